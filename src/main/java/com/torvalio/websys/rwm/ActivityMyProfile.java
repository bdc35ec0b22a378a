/*
 * Shows the logged-in user's own profile. onCreate sends the user to the login screen when the
 * stored email is blank; otherwise it inflates the layout and calls GetMyProfile, which fetches
 * the profile by that email through ServiceCallAPI and copies each field into its TextView, with
 * Picasso loading the photo. The update button opens ActivityUpdateProfile, and the action bar's
 * up arrow finishes this screen. The login email kept in CommonDataStorage is the only state this
 * screen shares with the others.
 */
package com.torvalio.websys.rwm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ActivityMyProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read the stored login email
        String UserEmail = CommonDataStorage.getUserName("email",this);
        // If returned value is blank no user is logged in
        if (UserEmail.equals("")) {
            // The user goes to the login screen, and super.onCreate still runs before finish and
            // return, because Android throws SuperNotCalledException when an activity returns from
            // onCreate without calling it.
            Intent fpLogin = new Intent(this, ActivityLogin.class);
            startActivity(fpLogin);
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__my_profile);
        Button submitBtn = (Button)findViewById(R.id.btnUpdateProfile);

        // GetMyProfile has to follow setContentView, since it finds every view in
        // activity__my_profile; it uses the returned profile object at once, so the fields are set
        // before onCreate returns.
        GetMyProfile();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Fields are filled only in onCreate, so coming back here from the update screen
                // shows the values loaded when this activity was created.
                Intent fpView = new Intent(ActivityMyProfile.this, ActivityUpdateProfile.class);
                startActivity(fpView);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen and returns to the one below it;
            // every other item goes to the default handling.
            case android.R.id.home:
                finish();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show, but nothing is inflated into it, so it stays
        // empty.
        return true;
    }

    /* Method to get member Details */
    private void GetMyProfile()
    {
        String email=CommonDataStorage.getUserName("email",ActivityMyProfile.this);
        // The profile is looked up by the stored login email, the same value onCreate checked for
        // blank.
        MyProfileDetails objMember=ServiceCallAPI.GetMyProfileDetails(email);
        ImageView myImage=(ImageView)findViewById(R.id.imgMyImage);

        TextView  txtMemberName=(TextView)findViewById(R.id.txtName);
        TextView  txtAge=(TextView)findViewById(R.id.txtAge);
        TextView  txtMobile=(TextView)findViewById(R.id.txtMobile);
        TextView  txtMyEmail=(TextView)findViewById(R.id.txtMyEmail);
        TextView  txtComplexion =(TextView)findViewById(R.id.txtComplexion);
        TextView  txtReligion =(TextView)findViewById(R.id.txtReligion);
        TextView  txtBriefYourSelf=(TextView)findViewById(R.id.txtBriefYourSelf);

        TextView  txtProfileFor=(TextView)findViewById(R.id.txtProfileFor);
        TextView  txtBdType =(TextView)findViewById(R.id.txtBdType);
        TextView  txtPhysicalStatus =(TextView)findViewById(R.id.txtPhysicalStatus);
        TextView  txtMotherToungue =(TextView)findViewById(R.id.txtMotherToungue);
        TextView  txtMaritalStatus =(TextView)findViewById(R.id.txtMaritalStatus);
        TextView  txtEatinghabits =(TextView)findViewById(R.id.txtEatinghabits);
        TextView  txtDrinkingHabits =(TextView)findViewById(R.id.txtDrinkingHabits);
        TextView  txtSmokinghabits =(TextView)findViewById(R.id.txtSmokinghabits);

        /* Religion and Country information */
        TextView  txtMyReligion =(TextView)findViewById(R.id.txtMyReligion);
        TextView  txtCaste =(TextView)findViewById(R.id.txtCaste);
        TextView  txtGothram=(TextView)findViewById(R.id.txtGothram);
        TextView  txtCountry=(TextView)findViewById(R.id.txtCountry);
        TextView  txtCity =(TextView)findViewById(R.id.txtCity);
        TextView  txtState=(TextView)findViewById(R.id.txtState);

        /* Education and Career */
        TextView  txtCollege =(TextView)findViewById(R.id.txtCollege);
        TextView  txtOccupation =(TextView)findViewById(R.id.txtOccupation);
        TextView  txtEmployedin =(TextView)findViewById(R.id.txtEmployedin);
        TextView  txtAnnualIncome =(TextView)findViewById(R.id.txtAnnualIncome);

        /* Family Details */
        TextView  txtFamilyValues =(TextView)findViewById(R.id.txtFamilyValues);
        TextView  txtFamilyTypes =(TextView)findViewById(R.id.txtFamilyTypes);
        TextView  txtFamilyStatus =(TextView)findViewById(R.id.txtFamilyStatus);

        // The three name parts are joined with single spaces: first "A", middle "" and last "C"
        // give "A  C" with two spaces, and a null part shows as the text null, because Java string
        // concatenation converts null that way.
        txtMemberName.setText(objMember.FirstName +" "+objMember.MiddleName +" "+objMember.LastName);
        txtAge.setText(objMember.DateOfBirth);
        txtMobile.setText(objMember.Mobile);
        txtMyEmail.setText(objMember.EmailId);
        txtComplexion.setText(objMember.Complexion);
        // FK_ReligionId is shown both here and in txtMyReligion, and every FK_ field is displayed
        // exactly as received, with no lookup into names in this class.
        txtReligion.setText(objMember.FK_ReligionId);
        txtBriefYourSelf.setText( objMember.AboutYourself);
        txtProfileFor .setText( objMember.FK_ProfileForId);
        txtBdType.setText(objMember.BodyType);
        txtPhysicalStatus.setText(objMember.PhysicalStatus);
        txtMotherToungue.setText( objMember.FK_MotherTongueid);
        txtMaritalStatus.setText( objMember.MaritalStatus);
        txtEatinghabits.setText( objMember.EatingHabits);
        txtDrinkingHabits.setText( objMember.DrinkingHabits);
        txtSmokinghabits.setText( objMember.SmokingHabits);
        txtMyReligion.setText( objMember.FK_ReligionId);
        txtCaste.setText( objMember.FK_CasteId);
        txtGothram.setText( objMember.Gothra);
        txtCountry.setText( objMember.FK_LivingCountryId);
        txtCity.setText( objMember.FK_CityId);
        txtState.setText( objMember.FK_StateId);
        txtCollege.setText( objMember.College);
        txtOccupation.setText(objMember.Occupation);
        txtEmployedin.setText(objMember.EmployedIn);
        txtAnnualIncome .setText(objMember.AnnualIncome);
        txtFamilyValues.setText(objMember.FamilyValues);
        txtFamilyTypes.setText(objMember.FamilyType);
        txtFamilyStatus.setText(objMember.FamilyStatus);
        // Picasso loads the image URL in the background and sets it on myImage when it arrives,
        // after all the text fields are already set.
        Picasso.with(this).load(objMember.profileImage).into(myImage);
    }
}
