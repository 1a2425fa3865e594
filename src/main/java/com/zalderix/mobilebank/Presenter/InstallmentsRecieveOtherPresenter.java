/*
 * Forwards the installments-receive-other request to GprsService.InstallmentsRecieveOther when
 * ServiceSettings.connectiontype is "gprs". Any other value makes the call a no-op that gives the
 * caller no feedback.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsRecieveOtherModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class InstallmentsRecieveOtherPresenter {
    public void payinstallmentother(RequestInstallmentsRecieveOtherModel installmentsRecieveOtherModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.InstallmentsRecieveOther(installmentsRecieveOtherModel);

        }
    }
}
