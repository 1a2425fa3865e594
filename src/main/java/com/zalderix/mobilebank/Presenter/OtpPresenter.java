/*
 * Sends one-time-code verification and resend requests through GprsService when
 * ServiceSettings.connectiontype is "gprs". Both methods are void, so no server reply passes
 * through here, and they stay idle under any other connection type.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.ConfirmCodeAuthorizeModel;
import com.zalderix.mobilebank.Model.RequestModels.ConfirmCodeResendModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class OtpPresenter {
    public void verifyotp(ConfirmCodeAuthorizeModel confirmCodeAuthorizeModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.ConfirmCodeAuthorize(confirmCodeAuthorizeModel);

        }
    }

    public void resendotp(ConfirmCodeResendModel confirmCodeResendModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.otpresend(confirmCodeResendModel);

        }
    }

}
