/*
 * Builds a fixed list of TransactionCodeModel entries, each a display name and a string code,
 * covering more codes than CardTransactionList. getTransactionCodeModel rebuilds the list on every
 * call and overwrites the field, so a list handed to setTransactionCodeModel lasts only until the
 * next get. Callers receive the field's own list, so their edits to it also last only until the
 * next rebuild.
 */
package com.zalderix.mobilebank.Model;

import com.zalderix.mobilebank.Model.ResponseModels.TransactionCodeModel;

import java.util.ArrayList;

public class TransactionList {
    /**
     * Package-private state shared by the getter and the setter; this initial empty list is
     * replaced before it is ever returned.
     */
    ArrayList<TransactionCodeModel> transactionCodeModels = new ArrayList<>();
    public ArrayList<TransactionCodeModel> getTransactionCodeModel() {
        // Built afresh on each call, so a second call does not append the entries again.
        transactionCodeModels = new ArrayList<>();
        // Fifteen entries come out in a fixed order that is not sorted by code: 0, 12, 11, 29, 30,
        // 31, 32, 34, 35, 38, 19, 20, 39, 40, 41. So index 1 holds code "12", index 2 holds "11",
        // and code "19" sits at index 10.
        TransactionCodeModel All = new TransactionCodeModel();
        All.setName("همه");
        All.setCode("0");
        transactionCodeModels.add(All);
        // Only the setName and setCode values reach the list; CRE holds code "12" and DEB holds
        // code "11".
        TransactionCodeModel CRE = new TransactionCodeModel();
        CRE.setName("برداشت نقدی");
        CRE.setCode("12");
        transactionCodeModels.add(CRE);
        TransactionCodeModel DEB = new TransactionCodeModel();
        DEB.setName("واریز نقدی");
        DEB.setCode("11");
        transactionCodeModels.add(DEB);
        // Codes 29, 30, 32, 34 and 39, like code 0 above, carry the same names as in
        // CardTransactionList, so an edit to one of them in one class must also be made in the
        // other to keep the two lists matching.
        TransactionCodeModel Transfer_Card_to_Card = new TransactionCodeModel();
        Transfer_Card_to_Card.setName("انتقال وجه در خودپرداز");
        Transfer_Card_to_Card.setCode("29");
        transactionCodeModels.add(Transfer_Card_to_Card);
        TransactionCodeModel Transfer_Card_to_Account = new TransactionCodeModel();
        Transfer_Card_to_Account.setName("انتقال وجه از طریق شتاب");
        Transfer_Card_to_Account.setCode("30");
        transactionCodeModels.add(Transfer_Card_to_Account);
        TransactionCodeModel Transfer_Card_to_Internet_Account = new TransactionCodeModel();
        Transfer_Card_to_Internet_Account.setName("انتقال وجه در اینترنت بانک");
        Transfer_Card_to_Internet_Account.setCode("31");
        transactionCodeModels.add(Transfer_Card_to_Internet_Account);
        TransactionCodeModel Transfer_Mobile_to_Card = new TransactionCodeModel();
        Transfer_Mobile_to_Card.setName("انتقال وجه در موبایل بانک");
        Transfer_Mobile_to_Card.setCode("32");
        transactionCodeModels.add(Transfer_Mobile_to_Card);
        TransactionCodeModel Buy_Charge_via_Card = new TransactionCodeModel();
        Buy_Charge_via_Card.setName("خرید شارژ در خودپرداز");
        Buy_Charge_via_Card.setCode("34");
        transactionCodeModels.add(Buy_Charge_via_Card);
        TransactionCodeModel Buy_Charge_via_Case = new TransactionCodeModel();
        Buy_Charge_via_Case.setName("خرید شارژ آنی");
        Buy_Charge_via_Case.setCode("35");
        transactionCodeModels.add(Buy_Charge_via_Case);
        TransactionCodeModel Deposit_via_Bank_Agent = new TransactionCodeModel();
        Deposit_via_Bank_Agent.setName("واریز با فیش بانکی");
        Deposit_via_Bank_Agent.setCode("38");
        transactionCodeModels.add(Deposit_via_Bank_Agent);
        // Here the order stops rising by code: 19 and 20 come after 38, and the list then resumes
        // at 39.
        TransactionCodeModel Receive_Installments = new TransactionCodeModel();
        Receive_Installments.setName("برداشت قسط");
        Receive_Installments.setCode("19");
        transactionCodeModels.add(Receive_Installments);
        TransactionCodeModel Receive_Profit = new TransactionCodeModel();
        Receive_Profit.setName("واریز سود");
        Receive_Profit.setCode("20");
        transactionCodeModels.add(Receive_Profit);
        TransactionCodeModel pay_Installments_via_Card = new TransactionCodeModel();
        pay_Installments_via_Card.setName("پرداخت قسط در خودپرداز");
        pay_Installments_via_Card.setCode("39");
        transactionCodeModels.add(pay_Installments_via_Card);
        TransactionCodeModel pay_Installments_via_Case = new TransactionCodeModel();
        pay_Installments_via_Case.setName("پرداخت قسط از طریق شتاب");
        pay_Installments_via_Case.setCode("40");
        transactionCodeModels.add(pay_Installments_via_Case);
        TransactionCodeModel pay_Installments_via_Internet = new TransactionCodeModel();
        pay_Installments_via_Internet.setName("پرداخت قسط از اینترنت بانک");
        pay_Installments_via_Internet.setCode("41");
        transactionCodeModels.add(pay_Installments_via_Internet);
        return transactionCodeModels;
    }

    public void setTransactionCodeModel(ArrayList<TransactionCodeModel> transactionCodeModels) {
        // Stores the given reference as it is; even a null set here is replaced by the next
        // getTransactionCodeModel call.
        this.transactionCodeModels = transactionCodeModels;
    }
}
