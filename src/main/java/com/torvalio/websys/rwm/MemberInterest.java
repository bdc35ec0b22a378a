/*
 * Plain holder of five public string fields with no behaviour.
 */
package com.torvalio.websys.rwm;

public class MemberInterest {
    public String ResponseCode;
    public String Total;
    public String Mobile;
    public String Email;
    public String Message;
}
