/*
 * Sends the deposit-list request through GprsService.GetDepositList only under the "gprs"
 * connection type; whatever the setting, the void method gives the caller no result.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestDepositListModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class DepositListPresenter {
    public void getdepositlist(RequestDepositListModel depositListModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GetDepositList(depositListModel);

        }
    }
}
