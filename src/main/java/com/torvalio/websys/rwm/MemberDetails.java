/*
 * Plain data holder for one member row shown by CustomListAdapter.
 */
package com.torvalio.websys.rwm;

public class MemberDetails {
   public String Name;
   public String CasteDetail;
    public String location;
    public String EmailId;
    public String ProfImage;
}
