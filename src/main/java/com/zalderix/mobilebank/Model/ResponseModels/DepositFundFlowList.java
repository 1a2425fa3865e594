/*
 * Mutable holder for one row of a deposit fund-flow list: ID, BranchAmel and its code, date and
 * clock time, BedeAmount, BesAmount, MandeAmount, description, serial number, and operation code
 * and name. All twelve values are public string fields with matching accessors, and none is
 * parsed, formatted or checked here.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class DepositFundFlowList {
    public String ID;
    public String BranchAmel;
    /**
     * BranchAmel and BranchAmelCode are independent fields, so setting one does not update the
     * other.
     */
    public String BranchAmelCode;
    /**
     * Date and Clock are kept apart and never combined or parsed here.
     */
    public String Date;
    public String Clock;
    /**
     * BedeAmount, BesAmount and MandeAmount are three separate strings. Nothing here computes one
     * from the others, so they agree only if the source supplies them that way.
     */
    public String BedeAmount;
    public String BesAmount;
    public String MandeAmount;
    public String Description;
    public String SerialNumber;
    public String OperationCode;
    /**
     * OperationName and OperationCode are stored side by side with no lookup between them.
     */
    public String OperationName;

    public String getOperationName() {
        return OperationName;
    }

    public void setOperationName(String operationName) {
        OperationName = operationName;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getOperationCode() {
        return OperationCode;
    }

    public void setOperationCode(String operationCode) {
        OperationCode = operationCode;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBranchAmel() {
        return BranchAmel;
    }

    public void setBranchAmel(String branchAmel) {
        BranchAmel = branchAmel;
    }

    public String getBranchAmelCode() {
        return BranchAmelCode;
    }

    public void setBranchAmelCode(String branchAmelCode) {
        BranchAmelCode = branchAmelCode;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getClock() {
        return Clock;
    }

    public void setClock(String clock) {
        Clock = clock;
    }

    public String getBedeAmount() {
        return BedeAmount;
    }

    public void setBedeAmount(String bedeAmount) {
        BedeAmount = bedeAmount;
    }

    public String getBesAmount() {
        return BesAmount;
    }

    public void setBesAmount(String besAmount) {
        BesAmount = besAmount;
    }

    public String getMandeAmount() {
        return MandeAmount;
    }

    public void setMandeAmount(String mandeAmount) {
        MandeAmount = mandeAmount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
