/*
 * Hands a transfer request to GprsService.Transfer when the shared connection type equals "gprs";
 * under any other setting the void method sends nothing.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestTransferModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class TransferPresenter {
    public void Transfer(RequestTransferModel requestModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.Transfer(requestModel);

        }
    }
}
