/*
 * Starts password login and no-login-token generation by passing the form to GprsService when the
 * connection type is "gprs". Only that value leads to a service call, and the methods return
 * nothing, so the outcome is not reported back through this class.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.LoginRequestModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestGenerateNoLoginToken;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class SignInPresenter {
    public void login(LoginRequestModel form) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.login(form);

        } else if (ServiceSettings.connectiontype.equals("sms")) {


        }
    }

    public void generatetoken(RequestGenerateNoLoginToken form) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GenerateNoLoginToken(form);


        } else if (ServiceSettings.connectiontype.equals("sms")) {


        }
    }
}
