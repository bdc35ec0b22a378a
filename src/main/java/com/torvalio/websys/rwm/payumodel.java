/*
 * Plain payment data holder; amount is a primitive double defaulting to 0.0, while every string
 * field defaults to null.
 */
package com.torvalio.websys.rwm;

public class payumodel {
    public String Key;
    public String Salt;
    public String MerchantKey;
    public String MerchantId;
    public String sURl;
    public String fUrl;
    public String firstName;
    public String email;
    public String phone;
    public String productInfo;
    public String Message;
    public String txnId;
    public double  amount;
}
