/*
 * Plain holder of a charge id, name, amount, benefits and active flag.
 */
package com.torvalio.websys.rwm;

public class MemberPackage {
    public Integer ChargesId;
    public String ChargesName;
    public Double Charges;
    public String Benefits;
    public boolean  IsActive;
}
