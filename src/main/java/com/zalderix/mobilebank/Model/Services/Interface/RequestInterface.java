/*
 * Declares the banking service's HTTP endpoints as a Retrofit interface, so Retrofit can generate
 * an implementation whose methods return unexecuted Call objects. Every endpoint but one is a GET
 * whose whole input is a single string sent as the query parameter p, which Retrofit URL-encodes.
 * The card-number lookup instead POSTs a request object as the body. The paths have no leading
 * slash, so they resolve against whatever base URL the Retrofit instance is built with. Nothing is
 * sent until the caller executes or enqueues the returned Call, and each Call can run only once.
 */
package com.zalderix.mobilebank.Model.Services.Interface;

import com.zalderix.mobilebank.Model.RequestModels.RequestScanCard;
import com.zalderix.mobilebank.Model.ResponseModels.ConfirmCodeAuthorizeResponse;
import com.zalderix.mobilebank.Model.ResponseModels.DepositFundFlowResponse;
import com.zalderix.mobilebank.Model.ResponseModels.DepositInfoResponse;
import com.zalderix.mobilebank.Model.ResponseModels.DepositListResponse;
import com.zalderix.mobilebank.Model.ResponseModels.GetCardNumber;
import com.zalderix.mobilebank.Model.ResponseModels.GetLatestVersionResponse;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentsPayResponseModel;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentsResponse;
import com.zalderix.mobilebank.Model.ResponseModels.LoanInfoResponse;
import com.zalderix.mobilebank.Model.ResponseModels.LoanListResponse;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseCardTransfer;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseChangePassWord;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGenerateNoLoginToken;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetAllTransactionCodeModel;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetCardBalance;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetCardInfo;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseGetCardList;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseInstallmentsReceiveByCard;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseRegisterFingerPrint;
import com.zalderix.mobilebank.Model.ResponseModels.ResponseReportCardTransaction;
import com.zalderix.mobilebank.Model.ResponseModels.TransferResponse;
import com.zalderix.mobilebank.Model.ResponseModels.TransmittalResponse;
import com.zalderix.mobilebank.Model.UserModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestInterface {

    /**
     * Returns the same UserModel type as LoginBio, so both login routes decode their reply into
     * one model.
     */
    @GET("mobile/Login2Step")
    Call<UserModel> login(
            @Query("p") String json);

    /**
     * The only POST: Retrofit turns the RequestScanCard into the request body with the converter
     * registered on the Retrofit instance, and rejects the method if no converter can handle that
     * type.
     */
    @POST("card/cardNumber")
    Call<GetCardNumber> GET_CARD_NUMBER(@Body RequestScanCard requestScanCard);

    /**
     * Authorize and resend both decode into ConfirmCodeAuthorizeResponse, so callers can handle
     * either reply the same way.
     */
    @GET("mobile/ConfirmCodeAuthorize")
    Call<ConfirmCodeAuthorizeResponse> ConfirmCodeAuthorize(
            @Query("p") String json);

    @GET("mobile/ConfirmCodeReSend")
    Call<ConfirmCodeAuthorizeResponse> ConfirmCodeReSend(
            @Query("p") String json);

    @GET("mobile/GenerateNoLoginToken")
    Call<ResponseGenerateNoLoginToken> GENERATE_NO_LOGIN_TOKEN(
            @Query("p") String json);


    @GET("mobile/LoginBio")
    Call<UserModel> LoginBio(
            @Query("p") String json);


    @GET("mobile/ChangePassword")
    Call<ResponseChangePassWord> ChangePassword(
            @Query("p") String json);

    @GET("mobile/RegisterForBioAuth")
    Call<ResponseRegisterFingerPrint> RegisterForBioAuth(
            @Query("p") String json);


    @GET("mobile/GetCardBalance")
    Call<ResponseGetCardBalance> GetCardBalance(
            @Query("p") String json);

    @GET("mobile/GetDepositInfo")
    Call<DepositInfoResponse> GetDepositInfo(
            @Query("p") String json);

    @GET("mobile/InstallmentsReceiveByCard")
    Call<ResponseInstallmentsReceiveByCard> InstallmentsReceiveByCard(
            @Query("p") String json);

    @GET("mobile/TransferCard")
    Call<ResponseCardTransfer> TransferCard(
            @Query("p") String json);


    @GET("mobile/ReportCardTransactions")
    Call<ResponseReportCardTransaction> ReportCardTransactions(
            @Query("p") String json);


    @GET("mobile/GetDepositList")
    Call<DepositListResponse> GetDepositList(
            @Query("p") String json);

    @GET("mobile/GetFundFlowDeposit")
    Call<DepositFundFlowResponse> GetFundFlowDeposit(
            @Query("p") String json);

    /**
     * The Java name differs from the path: this method hits mobile/Transfer, and
     * GetTransmittalDeposit below hits mobile/TransferToOthers.
     */
    @GET("mobile/Transfer")
    Call<TransferResponse> GetTransferDeposit(
            @Query("p") String json);

    @GET("mobile/TransferToOthers")
    Call<TransmittalResponse> GetTransmittalDeposit(
            @Query("p") String json);

    @GET("mobile/GetLatestVersion")
    Call<GetLatestVersionResponse> GetLatestVersion(
            @Query("p") String json);

    /**
     * InstallmentsReceive and InstallmentsReceiveOther share InstallmentsPayResponseModel as their
     * reply type.
     */
    @GET("mobile/InstallmentsReceive")
    Call<InstallmentsPayResponseModel> InstallmentsReceive(
            @Query("p") String json);

    @GET("mobile/InstallmentsReceiveOther")
    Call<InstallmentsPayResponseModel> InstallmentsReceiveOther(
            @Query("p") String json);

    @GET("mobile/GetInstallmentsLoan")
    Call<InstallmentsResponse> GetInstallmentsLoan(
            @Query("p") String json);

    @GET("mobile/GetLoanList")
    Call<LoanListResponse> GetLoanList(
            @Query("p") String json);

    @GET("mobile/GetLoanInfo")
    Call<LoanInfoResponse> GetLoanInfo(
            @Query("p") String json);

    @GET("mobile/GetCardInformation")
    Call<ResponseGetCardInfo> GetCardInformation(
            @Query("p") String json);

    /**
     * Called GetAllTransactionCode in Java but mapped to the mobile/GetListOfOperationCode path.
     */
    @GET("mobile/GetListOfOperationCode")
    Call<ResponseGetAllTransactionCodeModel> GetAllTransactionCode(
            @Query("p") String json);

    @GET("mobile/CardList")
    Call<ResponseGetCardList> GetCardList(
            @Query("p") String json);


}
