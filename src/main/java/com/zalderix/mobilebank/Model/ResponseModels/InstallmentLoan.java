/*
 * Holds one installment row of a loan as a plain data holder: eighteen public String fields, each
 * with a matching getter and setter that read or write that field directly, with no checks or
 * conversion. Instances are the elements of the list in InstallmentsResponse. Amounts, dates,
 * counts and the status are all text, so any arithmetic or date handling has to parse them
 * somewhere else, and a field that was never set stays null.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class InstallmentLoan {

    /**
     * The fields are public and also exposed through accessors, and both routes use the same
     * storage, so a direct write to a field is what the getter returns.
     */
    public String BranchAmelNameRpt;
    public String DatePayment;
    public String GainAmount;
    public String ID;
    public String InstallmentAmount;
    public String MainAmount;
    public String PaidAmount;
    /**
     * Penalty and PenaltyAmount are separate fields with their own accessors, and nothing here
     * keeps them in step.
     */
    public String Penalty;
    public String PenaltyAmount;
    public String RemainAmount;
    public String RemainGainAmount;
    public String RemainMainAmount;
    public String RemainPenaltyAmount;
    /**
     * RowCount is kept as text like every other field, so comparing it as a number needs parsing
     * first; as strings, "10" sorts before "9".
     */
    public String RowCount;
    public String Status;
    public String SumRemainAmountLoan;
    public String UsanceDate;
    public String Amount;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getRowCount() {
        return RowCount;
    }

    public void setRowCount(String value) {
        this.RowCount = value;
    }

    public String getRemainAmount() {
        return RemainAmount;
    }

    public void setRemainAmount(String value) {
        this.RemainAmount = value;
    }

    public String getInstallmentAmount() {
        return InstallmentAmount;
    }

    public void setInstallmentAmount(String value) {
        this.InstallmentAmount = value;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(String value) {
        this.PaidAmount = value;
    }

    public String getRemainPenaltyAmount() {
        return RemainPenaltyAmount;
    }

    public void setRemainPenaltyAmount(String value) {
        this.RemainPenaltyAmount = value;
    }

    public String getPenaltyAmount() {
        return PenaltyAmount;
    }

    public void setPenaltyAmount(String value) {
        this.PenaltyAmount = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getGainAmount() {
        return GainAmount;
    }

    public void setGainAmount(String value) {
        this.GainAmount = value;
    }

    public String getRemainGainAmount() {
        return RemainGainAmount;
    }

    public void setRemainGainAmount(String value) {
        this.RemainGainAmount = value;
    }

    public String getMainAmount() {
        return MainAmount;
    }

    public void setMainAmount(String value) {
        this.MainAmount = value;
    }

    public String getRemainMainAmount() {
        return RemainMainAmount;
    }

    public void setRemainMainAmount(String value) {
        this.RemainMainAmount = value;
    }

    public String getSumRemainAmountLoan() {
        return SumRemainAmountLoan;
    }

    public void setSumRemainAmountLoan(String value) {
        this.SumRemainAmountLoan = value;
    }

    public String getPenalty() {
        return Penalty;
    }

    public void setPenalty(String value) {
        this.Penalty = value;
    }

    public String getDatePayment() {
        return DatePayment;
    }

    public void setDatePayment(String value) {
        this.DatePayment = value;
    }

    public String getUsanceDate() {
        return UsanceDate;
    }

    public void setUsanceDate(String value) {
        this.UsanceDate = value;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String value) {
        this.Amount = value;
    }

    public String getBranchAmelNameRpt() {
        return BranchAmelNameRpt;
    }

    public void setBranchAmelNameRpt(String value) {
        this.BranchAmelNameRpt = value;
    }

}
