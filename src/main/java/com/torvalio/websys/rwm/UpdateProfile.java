/*
 * Public-field holder of the profile values to be updated; unlike MyProfileDetails, the FK_ ids
 * and HaveDosh are boxed Integers.
 */
package com.torvalio.websys.rwm;

public class UpdateProfile {
    public String  FirstName;
    public String MiddleName;
    public String LastName;

    public String EmailId;
    public String Mobile;
    public String DateOfBirth;

    public String   SmokingHabits;
    public String AnnualIncome;



    /**
     * Boxed Integer rather than int, so an id that was never set stays null instead of defaulting
     * to zero.
     */
    public Integer  FK_ZodiacId;
    public Integer  FK_RaasiId;
    public Integer   FK_StarId;
    public Integer  FK_HeightId;
    public Integer   FK_WeightId;
    public Integer  FK_Eduction;

    public String DrinkingHabits;

    public String   EmployedIn;
    public String  College;
    public String   Occupation;
    public String    BodyType;
    public String   Complexion;
    public String    PhysicalStatus;
    public String   EatingHabits;
    public String    FamilyStatus;
    public String   FamilyValues;
    public String    FamilyType;
    public String   MaritalStatus;
    /**
     * HaveDosh is numeric here but a String in MyProfileDetails, so copying between the two needs
     * a conversion.
     */
    public Integer   HaveDosh;
    public String  Gothra;

    public String   AboutYourself;
   public String     profileImage;

    public String  Gender;

    /**
     * Like the ids above, these may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer FK_ProfileForId;
    public Integer FK_ReligionId;
    public Integer FK_CasteId;
    public Integer  FK_LivingCountryId;
    public Integer   FK_StateId;
    public Integer    FK_CityId;
    public Integer   FK_MotherTongueid;
}
