/*
 * getinstallment sends an InstallmentRequestModel to GprsService.InstallmentsRecieve, and
 * payinstallment sends a RequestInstallmentsPayModel to GprsService.Installmentpay. Both check
 * ServiceSettings.connectiontype first and do nothing unless it equals "gprs".
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.InstallmentRequestModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsPayModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class InstallmentsRecievePresenter {
    public void getinstallment(InstallmentRequestModel requestModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.InstallmentsRecieve(requestModel);

        }
    }

    public void payinstallment(RequestInstallmentsPayModel installmentRecieverequestModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.Installmentpay(installmentRecieverequestModel);

        }
    }
}
