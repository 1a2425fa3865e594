/*
 * Collects a card's details in public fields with matching accessors. These are the status and
 * message, Pin1, Pin2 and Cvv2, the expiry in three forms, the card status and card type each as a
 * code plus a text form, and the Cif. They also include the account numbers both as a list and as
 * one string, the issue and activation dates, the issuer branch, the branch user, localName,
 * localLname and an error code. Each accessor reads or writes its own field directly, and nothing
 * links related fields, which stay null until set.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ResponseGetCardInfo {
    public Boolean Status;
    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        this.Status = status;
    }

    public String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    /**
     * Pin1, Pin2 and Cvv2 are kept as Strings, so any leading zeros stay exactly as they were set.
     */
    public String Pin1;

    public String getPin1() {
        return Pin1;
    }

    public void setPin1(String value) {
        this.Pin1 = value;
    }

    public String Pin2;

    public String getPin2() {
        return Pin2;
    }

    public void setPin2(String value) {
        this.Pin2 = value;
    }

    public String Cvv2;

    public String getCvv2() {
        return Cvv2;
    }

    public void setCvv2(String value) {
        this.Cvv2 = value;
    }

    /**
     * ExpireDateYYMM, ExpireDate and _ExpireDate are three separate fields, and setting one leaves
     * the others untouched, so a caller must read the one that was actually filled.
     */
    public String ExpireDateYYMM;

    public String getExpireDateYYMM() {
        return ExpireDateYYMM;
    }

    public void setExpireDateYYMM(String value) {
        this.ExpireDateYYMM = value;
    }

    /**
     * CardStatus and CardStatusStr are stored independently, and this class never derives the text
     * form from the code; the same holds for CardType and CardTypeStr.
     */
    public String CardStatus;

    public String getCardStatus() {
        return CardStatus;
    }

    public void setCardStatus(String value) {
        this.CardStatus = value;
    }

    public String CardStatusStr;

    public String getCardStatusStr() {
        return CardStatusStr;
    }

    public void setCardStatusStr(String value) {
        this.CardStatusStr = value;
    }

    public String Cif;

    public String getCif() {
        return Cif;
    }

    public void setCif(String value) {
        this.Cif = value;
    }

    /**
     * AccountNumbers holds separate entries, while AccountNumberList is a single string, and the
     * two are not kept in sync. The getter returns the stored ArrayList itself, so edits a caller
     * makes to it change this object.
     */
    public ArrayList<String> AccountNumbers;

    public ArrayList<String> getAccountNumbers() {
        return AccountNumbers;
    }

    public void setAccountNumbers(ArrayList<String> value) {
        this.AccountNumbers = value;
    }

    public String AccountNumberList;

    public String getAccountNumberList() {
        return AccountNumberList;
    }

    public void setAccountNumberList(String value) {
        this.AccountNumberList = value;
    }

    public String CardType;

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String value) {
        this.CardType = value;
    }

    public String CardTypeStr;

    public String getCardTypeStr() {
        return CardTypeStr;
    }

    public void setCardTypeStr(String value) {
        this.CardTypeStr = value;
    }

    public String IssueDate;

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String value) {
        this.IssueDate = value;
    }

    /**
     * Fields with a leading underscore, such as _IssueDate, are distinct from IssueDate and
     * _ActivationDate is distinct from ActivationDate. Their accessors get_IssueDate and
     * set_IssueDate keep the underscore, which matters to anything that resolves them by name.
     */
    public String _IssueDate;

    public String get_IssueDate() {
        return _IssueDate;
    }

    public void set_IssueDate(String value) {
        this._IssueDate = value;
    }

    public String ActivationDate;

    public String getActivationDate() {
        return ActivationDate;
    }

    public void setActivationDate(String value) {
        this.ActivationDate = value;
    }

    public String _ActivationDate;

    public String get_ActivationDate() {
        return _ActivationDate;
    }

    public void set_ActivationDate(String value) {
        this._ActivationDate = value;
    }

    public String ExpireDate;

    public String getExpireDate() {
        return ExpireDate;
    }

    public void setExpireDate(String value) {
        this.ExpireDate = value;
    }

    public String _ExpireDate;

    public String get_ExpireDate() {
        return _ExpireDate;
    }

    public void set_ExpireDate(String value) {
        this._ExpireDate = value;
    }

    public String IssuerBranchCode;

    public String getIssuerBranchCode() {
        return IssuerBranchCode;
    }

    public void setIssuerBranchCode(String value) {
        this.IssuerBranchCode = value;
    }

    public String BranchUserName;

    public String getBranchUserName() {
        return BranchUserName;
    }

    public void setBranchUserName(String value) {
        this.BranchUserName = value;
    }

    /**
     * localName and localLname start with a lower-case letter, unlike most fields here, so
     * matching by name must use that case.
     */
    public String localName;
    public String getLocalName()
    {
        return localName;
    }
    public void setLocalName(String localName)
    {
        this.localName = localName;
    }

    public String localLname;
    public String getLocalLname()
    {
        return localLname;
    }
    public void setLocalLname(String localLname)
    {
        this.localLname = localLname;
    }

    /**
     * ErorCode is spelled this way in the field and in both accessors, while the setter's
     * parameter is named errorCode; the parameter's name has no effect outside the method.
     */
    public String ErorCode;
    public String getErorCode(){return ErorCode;}
    public void setErorCode(String errorCode)
    {
        this.ErorCode = errorCode;
    }
}
