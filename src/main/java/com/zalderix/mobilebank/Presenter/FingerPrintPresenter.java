/*
 * Routes biometric registration and biometric login requests to GprsService, each behind the same
 * check that ServiceSettings.connectiontype equals "gprs". Neither method returns anything, and
 * under any other connection type both do nothing.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestLoginWithFingerPrint;
import com.zalderix.mobilebank.Model.RequestModels.RequestRegisterFingerPrint;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class FingerPrintPresenter {
    public void RegisterFingerPrint(RequestRegisterFingerPrint requestRegisterFingerPrint) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.RegisterFingerPrint(requestRegisterFingerPrint);

        }
    }

    /**
     * Login is forwarded to GprsService.LoginBio, whose name does not match this method's name.
     */
    public void LoginWithFingerPrint(RequestLoginWithFingerPrint requestLoginWithFingerPrint) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.LoginBio(requestLoginWithFingerPrint);

        }
    }
}
