/*
 * Describes one loan entry as fourteen public String fields with matching accessors, and is the
 * element type of the list in LoanListResponse. Amounts, dates and status codes are kept as the
 * text that was stored. Nothing here parses, validates or relates them, so a field that was never
 * filled stays null.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class LoanList {
    /**
     * The fields are declared in alphabetical order and the accessors below follow a different
     * order; adding a field means writing both its declaration and its own getter and setter to
     * keep the pattern.
     */
    public String BranchCode;
    public String CIF;
    public String ContractDate;
    public String DossierStatus;
    /**
     * ID, LoanRequestID and OkayLoanID are three separate strings, and none of them is derived
     * from another here.
     */
    public String ID;
    public String LoanNumber;
    public String LoanRequestID;
    public String LoanTitle;
    public String OkBranchName;
    /**
     * OkayAmount and RemainAmount are independent text values, and this class never derives one
     * from the other.
     */
    public String OkayAmount;
    public String OkayLoanID;
    public String PonyDate;
    public String RemainAmount;
    public String UsedNumber;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getRemainAmount() {
        return RemainAmount;
    }

    public void setRemainAmount(String value) {
        this.RemainAmount = value;
    }

    public String getPonyDate() {
        return PonyDate;
    }

    public void setPonyDate(String value) {
        this.PonyDate = value;
    }

    public String getOkayAmount() {
        return OkayAmount;
    }

    public void setOkayAmount(String value) {
        this.OkayAmount = value;
    }

    public String getContractDate() {
        return ContractDate;
    }

    public void setContractDate(String value) {
        this.ContractDate = value;
    }

    public String getOkBranchName() {
        return OkBranchName;
    }

    public void setOkBranchName(String value) {
        this.OkBranchName = value;
    }

    public String getLoanTitle() {
        return LoanTitle;
    }

    public void setLoanTitle(String value) {
        this.LoanTitle = value;
    }

    public String getLoanNumber() {
        return LoanNumber;
    }

    public void setLoanNumber(String value) {
        this.LoanNumber = value;
    }

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String value) {
        this.BranchCode = value;
    }

    public String getLoanRequestID() {
        return LoanRequestID;
    }

    public void setLoanRequestID(String value) {
        this.LoanRequestID = value;
    }

    public String getOkayLoanID() {
        return OkayLoanID;
    }

    public void setOkayLoanID(String value) {
        this.OkayLoanID = value;
    }

    public String getCIF() {
        return CIF;
    }

    public void setCIF(String value) {
        this.CIF = value;
    }

    public String getUsedNumber() {
        return UsedNumber;
    }

    public void setUsedNumber(String value) {
        this.UsedNumber = value;
    }

    public String getDossierStatus() {
        return DossierStatus;
    }

    public void setDossierStatus(String value) {
        this.DossierStatus = value;
    }
}
