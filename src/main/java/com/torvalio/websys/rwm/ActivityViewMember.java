/*
 * Shows another member's profile, chosen by the MemberEmail key that the list screens store before
 * opening this one. The profile is fetched in an AsyncTask and written to the views by
 * GetMyProfile, which hides email and mobile behind a placeholder. Touching either of those views
 * calls ViewMemberEmailandMobile, which asks the service for the contacts on behalf of the
 * logged-in user. It shows them only when the response code is 200 and otherwise shows the
 * service's message. A blank stored login email sends the user to the login screen first.
 */
package com.torvalio.websys.rwm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

public class ActivityViewMember extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read the stored login email
        String UserEmail = CommonDataStorage.getUserName("email",this);
        // If returned value is blank no user is logged in
        if (UserEmail.equals("")) {
            // super.onCreate still runs before finish, because Android rejects an onCreate that
            // returns without calling it.
            Intent fpLogin = new Intent(this, ActivityLogin.class);
            startActivity(fpLogin);
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_member);

        // The profile is fetched off the UI thread. GetMyProfile runs after setContentView,
        // because it looks up its views in the activity_view_member layout.
        new AsyncTask<Void, Void, MyProfileDetails>() {
            @Override
            protected MyProfileDetails doInBackground(Void... arg) {
                // This reads MemberEmail, the member picked on a list screen, not the logged-in
                // user's email; the same GetMyProfileDetails call serves the own-profile screen.
                return ServiceCallAPI.GetMyProfileDetails(CommonDataStorage.getUserName("MemberEmail", ActivityViewMember.this));
            }
            @Override
            protected void onPostExecute(MyProfileDetails objMember) {
                // onPostExecute runs on the UI thread, so GetMyProfile can set views directly.
                GetMyProfile(objMember);
            }
        }.execute();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These are final because the click listeners below capture them. They exist as soon as
        // setContentView has run, so listeners can be attached before the profile arrives.
        final TextView tvEmail = (TextView)findViewById(R.id.txtMyEmail);
        final TextView tvMobile = (TextView)findViewById(R.id.txtMobile);
        // Touching either field reveals both, since ViewMemberEmailandMobile fills email and
        // mobile together.
        tvEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewMemberEmailandMobile();
            }
        });
        tvMobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewMemberEmailandMobile();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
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
        return true;
    }

    /* Method to get member Details */
    private void GetMyProfile(MyProfileDetails objMember)
    {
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

        // The name parts are joined with single spaces as on the own-profile screen, so an empty
        // middle name leaves two spaces.
        txtMemberName.setText(objMember.FirstName +" "+objMember.MiddleName +" "+objMember.LastName);
        txtAge.setText(objMember.DateOfBirth);
        // Contacts are not shown with the profile; the placeholder invites a touch that requests
        // them. If that request finishes before this method runs, these two lines put the
        // placeholder back over the revealed values.
        txtMobile.setText("Touch to view");
        txtMyEmail.setText("Touch to view");
        txtComplexion.setText(objMember.Complexion);
        // FK_ReligionId fills both txtReligion and txtMyReligion, and the FK_ fields are shown as
        // received.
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
        // Picasso sets the photo asynchronously, after all the text fields have been filled.
        Picasso.with(this).load(objMember.profileImage).into(myImage);
    }
    /**
     * This is called by both click listeners set in onCreate. Each call starts a new AsyncTask, so
     * repeated touches send repeated requests.
     */
    public void ViewMemberEmailandMobile()
    {
        final TextView tvEmail = (TextView)findViewById(R.id.txtMyEmail);
        final TextView tvMobile = (TextView)findViewById(R.id.txtMobile);
        final String FromEmail=CommonDataStorage.getUserName("email",ActivityViewMember.this);
        // FromEmail is the viewer and ToEmail the member being viewed; both are read from storage
        // at the moment of the touch.
        final String ToEmail=CommonDataStorage.getUserName("MemberEmail",ActivityViewMember.this);

        new AsyncTask<Void, Void, MemberInterest>() {
            @Override
            protected MemberInterest doInBackground(Void... arg) {
                return ServiceCallAPI.ViewMemberContacts(FromEmail,ToEmail);
            }
            @Override
            protected void onPostExecute(MemberInterest obj) {
                // ResponseCode is compared as the string "200". Any other value shows the
                // service's Message as a toast and leaves the placeholders in place.
                if(obj.ResponseCode.equals("200")){
                    tvEmail.setText(obj.Email) ;
                    tvMobile.setText(obj.Mobile);
                }
                else{
                    Toast.makeText(ActivityViewMember.this, obj.Message, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
