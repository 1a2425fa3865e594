/*
 * Passes a password-change request to GprsService.ChangePassWord, but only when
 * ServiceSettings.connectiontype equals "gprs"; otherwise the call is silently a no-op.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestChangePassWord;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class ChangePasswordPresenter {
    public void ChangePassword(RequestChangePassWord request) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.ChangePassWord(request);

        }
    }

}
