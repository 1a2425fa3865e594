/*
 * Passes the latest-version request to GprsService.GetLatestVersion only when
 * ServiceSettings.connectiontype is "gprs"; otherwise it does nothing and returns nothing.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestGetLastestVersion;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class VersionPresenter {
    public void getlatestversion(RequestGetLastestVersion form) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GetLatestVersion(form);

        }
    }
}
