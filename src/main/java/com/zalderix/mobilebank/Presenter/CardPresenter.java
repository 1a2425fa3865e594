/*
 * Forwards card requests to the matching static GprsService methods, passing each request object
 * through as given. Every method first checks the shared ServiceSettings.connectiontype and calls
 * the service only when it equals "gprs". For any other value, including the initial empty string,
 * the method does nothing. The methods return void, so this class hands no reply back to its
 * caller.
 */
package com.zalderix.mobilebank.Presenter;

import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardBalance;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardInfo;
import com.zalderix.mobilebank.Model.RequestModels.RequestGetCardList;
import com.zalderix.mobilebank.Model.RequestModels.RequestInstallmentsReceiveByCard;
import com.zalderix.mobilebank.Model.RequestModels.RequestReportCardTransactions;
import com.zalderix.mobilebank.Model.RequestModels.RequestTransferCard;
import com.zalderix.mobilebank.Model.Services.GprsService;
import com.zalderix.mobilebank.Model.Services.ServiceSettings;

public class CardPresenter {
    public void GetCardList(RequestGetCardList requestGetCardList) {
        // equals is called on connectiontype itself, so a null setting would throw
        // NullPointerException here instead of skipping the call.
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.getCardList(requestGetCardList);

        }
    }

    public void GetCardBalance(RequestGetCardBalance requestGetCardBalance) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.getCardBalance(requestGetCardBalance);

        }
    }

    public void GetCardInfo(RequestGetCardInfo requestGetCardInfo) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GetCardInfo(requestGetCardInfo);

        }
    }

    public void TransferCard(RequestTransferCard requestModel) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.CardTransfer(requestModel);

        }
    }

    public void ReportCardTransactions(RequestReportCardTransactions requestReportCardTransactions) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.GetReportCardTransactions(requestReportCardTransactions);

        }
    }

    /**
     * The names differ: PayInstallmentByCard forwards to GprsService.InstallmentsReceiveByCard.
     */
    public void PayInstallmentByCard(RequestInstallmentsReceiveByCard requestInstallmentsReceiveByCard) {
        if (ServiceSettings.connectiontype.equals("gprs")) {

            GprsService.InstallmentsReceiveByCard(requestInstallmentsReceiveByCard);

        }
    }

}
