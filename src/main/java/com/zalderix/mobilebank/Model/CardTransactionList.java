/*
 * Builds a fixed list of TransactionCodeModel entries for cards, each a display name and a code
 * held as a string. getTransactionCodeModel rebuilds and returns the list on each call, replacing
 * whatever setTransactionCodeModel stored, so a list passed to the setter is never what the getter
 * returns.
 */
package com.zalderix.mobilebank.Model;

import com.zalderix.mobilebank.Model.ResponseModels.TransactionCodeModel;

import java.util.ArrayList;

public class CardTransactionList {

    /**
     * Package-private and shared by both methods; the getter overwrites it, so it holds whatever
     * the last call left there.
     */
    ArrayList<TransactionCodeModel> transactionCodeModels = new ArrayList<>();

    public ArrayList<TransactionCodeModel> getTransactionCodeModel() {
        // Built afresh on each call, so a second call does not append the entries again.
        transactionCodeModels = new ArrayList<>();
        // The entry with code "0" goes first, and the other five follow in rising code order: 29,
        // 30, 32, 34, 39.
        TransactionCodeModel All = new TransactionCodeModel();
        All.setName("همه");
        All.setCode("0");
        transactionCodeModels.add(All);
        TransactionCodeModel Transfer_Card_to_Card = new TransactionCodeModel();
        Transfer_Card_to_Card.setName("انتقال وجه در خودپرداز");
        Transfer_Card_to_Card.setCode("29");
        transactionCodeModels.add(Transfer_Card_to_Card);
        TransactionCodeModel Transfer_Card_to_Account = new TransactionCodeModel();
        Transfer_Card_to_Account.setName("انتقال وجه از طریق شتاب");
        Transfer_Card_to_Account.setCode("30");
        transactionCodeModels.add(Transfer_Card_to_Account);
        TransactionCodeModel Transfer_Mobile_to_Card = new TransactionCodeModel();
        Transfer_Mobile_to_Card.setName("انتقال وجه در موبایل بانک");
        Transfer_Mobile_to_Card.setCode("32");
        transactionCodeModels.add(Transfer_Mobile_to_Card);
        TransactionCodeModel Buy_Charge_via_Card = new TransactionCodeModel();
        Buy_Charge_via_Card.setName("خرید شارژ در خودپرداز");
        Buy_Charge_via_Card.setCode("34");
        transactionCodeModels.add(Buy_Charge_via_Card);
        TransactionCodeModel pay_Installments_via_Card = new TransactionCodeModel();
        pay_Installments_via_Card.setName("پرداخت قسط در خودپرداز");
        pay_Installments_via_Card.setCode("39");
        transactionCodeModels.add(pay_Installments_via_Card);
        return transactionCodeModels;
    }

    public void setTransactionCodeModel(ArrayList<TransactionCodeModel> transactionCodeModels) {
        // Keeps the caller's reference, not a copy, so the caller's later edits to that list show
        // here until the next getter call.
        this.transactionCodeModels = transactionCodeModels;
    }
}
