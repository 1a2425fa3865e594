/*
 * Forwards a transmittal request to GprsService.Transmittal behind the same "gprs" connection-type
 * check as the other presenters; no result is returned to the caller.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestTranmittalModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class TransmittalPresenter {
    public void Transmittal(RequestTranmittalModel requestModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.Transmittal(requestModel);

        }
    }
}
