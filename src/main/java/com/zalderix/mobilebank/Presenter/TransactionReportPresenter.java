/*
 * Passes a transaction-report request to GprsService.GetFundFlowdeposit, but only when
 * ServiceSettings.connectiontype is "gprs"; otherwise the call does nothing.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestTransactionReportModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class TransactionReportPresenter {
    public void TransactionReport(RequestTransactionReportModel requestModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GetFundFlowdeposit(requestModel);

        }
    }
}
