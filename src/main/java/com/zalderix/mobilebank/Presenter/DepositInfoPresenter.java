/*
 * Forwards a deposit-info request to GprsService.GetDepositInfo when the shared connection type is
 * "gprs"; under any other setting, including the empty default, nothing is sent.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestDepositInfoModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class DepositInfoPresenter {
    public void GetDepositInfo(RequestDepositInfoModel depositInfoModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GetDepositInfo(depositInfoModel);

        }
    }
}
