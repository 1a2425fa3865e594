/*
 * Mutable holder for one card transaction row: balance, card number, credit and debit amounts,
 * operation code and title, reference number, date, ID and time. All ten values are strings in
 * package-private fields, so callers outside this package use the accessors. No amount or date is
 * parsed here.
 */
package com.zalderix.mobilebank.Model.ResponseModels;

import android.support.annotation.Keep;

@Keep
public class CardTransaction {
    String Balance;
    String CardNumber;
    /**
     * Credit and Debit are separate strings. Nothing here decides which one is set for a row or
     * whether the other is empty.
     */
    String Credit;
    String Debit;
    String OperationCode;
    String OperationTitle;
    String ReferenceNumber;
    /**
     * Date and time are split across TransactionDate and TransactionTime and are never combined or
     * parsed in this class.
     */
    String TransactionDate;
    String TransactionId;
    String TransactionTime;

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public String getDebit() {
        return Debit;
    }

    public void setDebit(String debit) {
        Debit = debit;
    }

    public String getOperationCode() {
        return OperationCode;
    }

    public void setOperationCode(String operationCode) {
        OperationCode = operationCode;
    }

    public String getOperationTitle() {
        return OperationTitle;
    }

    public void setOperationTitle(String operationTitle) {
        OperationTitle = operationTitle;
    }

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        ReferenceNumber = referenceNumber;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getTransactionTime() {
        return TransactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        TransactionTime = transactionTime;
    }
}
