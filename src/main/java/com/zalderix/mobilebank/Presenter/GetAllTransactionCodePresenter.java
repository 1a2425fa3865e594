/*
 * Requests the full list of transaction codes through GprsService.getalltransactioncode only when
 * the connection type is "gprs". Otherwise it returns without sending anything, and in no case
 * does it return a result.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestGetAllTransactionCodeModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class GetAllTransactionCodePresenter {
    public void GetAllTransactionCode(RequestGetAllTransactionCodeModel requestGetAllTransactionCodeModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.getalltransactioncode(requestGetAllTransactionCodeModel);

        }
    }
}
