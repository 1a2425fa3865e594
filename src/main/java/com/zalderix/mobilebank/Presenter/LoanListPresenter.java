/*
 * Forwards loan-list and loan-info requests to the matching static GprsService methods. Each
 * method checks that the shared connection type is "gprs" before sending; otherwise it returns
 * without making any request or producing any result.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestLoanInfoModel;
import com.zalderix.mobilebank.Model.RequestModels.RequestLoanListModel;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class LoanListPresenter {
    public void getloanlist(RequestLoanListModel loanListModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GetLoanList(loanListModel);

        }
    }

    public void getloaninfo(RequestLoanInfoModel loanInfoRequestModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.getloaninfo(loanInfoRequestModel);

        }
    }
}
