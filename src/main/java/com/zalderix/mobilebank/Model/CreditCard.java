/*
 * Mutable card holder whose string fields start as "0" or empty; flag is 0 after the no-argument
 * constructor and 1 after the int one.
 */
package com.zalderix.mobilebank.Model;

public class CreditCard {

    public String balance = "0";
    public String cardNumber = "";
    public String ownerName = "";
    public String expDate = "";
    public int flag = 0;

    public CreditCard() { }

    public CreditCard(int t) {
        this.flag = 1;
    }
}
