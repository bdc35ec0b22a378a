/*
 * Plain public-field holder of a profile's values, every one typed as String, including the FK_
 * ids and HaveDosh, which UpdateProfile types as Integer. It carries no behaviour, and each field
 * stays null until set.
 */
package com.torvalio.websys.rwm;

public class MyProfileDetails {
    public String FirstName;
    public String MiddleName;
    public String LastName;
    public String FamilyStatus;
    public String Gender;
    public String EmailId;
    public String Mobile;
    public String DateOfBirth;
    public String College;
    public String FamilyValues;
    public String AboutYourself;
    public String AnnualIncome;
    public String BodyType;
    public String Complexion;
    public String DrinkingHabits;
    public String EmployedIn;
    public String FamilyType;
    public String Gothra;
    public String EatingHabits;
    public String HaveDosh;
    public String MaritalStatus;
    public String PhysicalStatus;
    public String SmokingHabits;
    public String Occupation;
    public String profileImage;
    /**
     * These ids are held as text, so moving them into UpdateProfile's Integer fields needs
     * parsing, and Integer.parseInt throws on an empty or non-numeric string.
     */
    public String FK_CasteId;
    public String FK_CityId;
    public String FK_Eduction;
    public String FK_HeightId;
    public String FK_LivingCountryId;
    public String FK_MotherTongueid;
    public String FK_ProfileForId;
    public String FK_RaasiId;
    public String FK_ReligionId;
    public String FK_StarId;
    public String FK_StateId;
    public String FK_WeightId;
    public String FK_ZodiacId;
}
