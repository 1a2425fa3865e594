/*
 * Mutable holder for one deposit entry: ID, RemovableAmount, RemainAmount, deposit code,
 * BranchAmel, date, title, AccountStatusLastStr, and three permission flags for transfer, withdraw
 * and settle. All fields are public with matching accessors. The amounts stay strings, and nothing
 * here derives one amount from another.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class DepositList {
    public String ID;
    /**
     * RemovableAmount and RemainAmount are independent strings. No code here keeps them in any
     * relation, such as one not exceeding the other.
     */
    public String RemovableAmount;
    public String RemainAmount;
    public String DepositCode;
    public String BranchAmel;
    public String Date;
    public String DepositTitle;
    public String AccountStatusLastStr;
    /**
     * The three flags are Boolean wrappers, so each may be null as well as true or false. A test
     * like if (getTransferAllowed()) throws NullPointerException when the flag was never set,
     * while Boolean.TRUE.equals(getTransferAllowed()) simply yields false.
     */
    public Boolean TransferAllowed;
    public Boolean WithdrawAllowed;
    public Boolean SettleAllowed;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRemovableAmount() {
        return RemovableAmount;
    }

    public void setRemovableAmount(String removableAmount) {
        RemovableAmount = removableAmount;
    }

    public String getRemainAmount() {
        return RemainAmount;
    }

    public void setRemainAmount(String remainAmount) {
        RemainAmount = remainAmount;
    }

    public String getDepositCode() {
        return DepositCode;
    }

    public void setDepositCode(String depositCode) {
        DepositCode = depositCode;
    }

    public String getBranchAmel() {
        return BranchAmel;
    }

    public void setBranchAmel(String branchAmel) {
        BranchAmel = branchAmel;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDepositTitle() {
        return DepositTitle;
    }

    public void setDepositTitle(String depositTitle) {
        DepositTitle = depositTitle;
    }

    public String getAccountStatusLastStr() {
        return AccountStatusLastStr;
    }

    public void setAccountStatusLastStr(String accountStatusLastStr) {
        AccountStatusLastStr = accountStatusLastStr;
    }

    public Boolean getTransferAllowed() {
        return TransferAllowed;
    }

    public void setTransferAllowed(Boolean transferAllowed) {
        TransferAllowed = transferAllowed;
    }

    public Boolean getWithdrawAllowed() {
        return WithdrawAllowed;
    }

    public void setWithdrawAllowed(Boolean withdrawAllowed) {
        WithdrawAllowed = withdrawAllowed;
    }

    public Boolean getSettleAllowed() {
        return SettleAllowed;
    }

    public void setSettleAllowed(Boolean settleAllowed) {
        SettleAllowed = settleAllowed;
    }
}
