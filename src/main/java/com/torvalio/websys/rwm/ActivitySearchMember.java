/*
 * Runs the member search described by the filters ActivitySearchCriteria saved in
 * CommonDataStorage. The matches are shown in a ListView through CustomListAdapter, or a toast
 * appears when there are none. Age text is parsed to ints, with blank meaning 0, and the other
 * filters are passed on as text. Its click handlers match ActivityNotification's: view a member,
 * send an interest, or send an email, each taking the member's email from the clicked view's tag.
 */
package com.torvalio.websys.rwm;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ActivitySearchMember extends AppCompatActivity {
    PopUpDialogFragment dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read the stored login email
        String UserEmail = CommonDataStorage.getUserName("email",this);
        // If returned value is blank no user is logged in
        if (UserEmail.equals("")) {
            Intent fpLogin = new Intent(this, ActivityLogin.class);
            startActivity(fpLogin);
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_member);
        dialog = new PopUpDialogFragment();

        /* Validate has image or not */
        String NoImage=CommonDataStorage.getUserName("HasImage",this);
        // This is the same check as on the criteria screen: only a stored false, in any case,
        // shows the picture alert.
        if(NoImage.toLowerCase().equals("false"))
            dialog.dialogBoxWithAlert(ActivitySearchMember.this,"Alert","Please upload you picture to get better resonse.");

        String email=CommonDataStorage.getUserName("email",ActivitySearchMember.this);
        int intAgeFrom=0,intAgeTo=0;
        String AgeFrom=CommonDataStorage.getUserName("AgeFrom",this);
        String AgeTo =CommonDataStorage.getUserName("AgeTo",this);
        String BodyType =CommonDataStorage.getUserName("BodyType",this);
        String Complexion =CommonDataStorage.getUserName("Complexion",this);
        String PhysicalStatus =CommonDataStorage.getUserName("PhysicalStatus",this);
        // Blank age text becomes 0, so AgeFrom "21" and AgeTo "" give 21 and 0. Any other text
        // goes to Integer.parseInt, which throws NumberFormatException for input such as "21.5" or
        // " 21".
        if(!AgeFrom.equals("")) intAgeFrom=Integer.parseInt(AgeFrom);
        if(!AgeTo.equals("")) intAgeTo=Integer.parseInt(AgeTo);

        // The search is called directly in onCreate and its returned list is used at once, unlike
        // ActivityNotification, which fetches its list in an AsyncTask.
        ArrayList<MemberDetails> objMemberList =ServiceCallAPI.GetAllMemberListBySearchCriteria(email,intAgeFrom,intAgeTo,BodyType,Complexion,PhysicalStatus);
        if(objMemberList.size()>0) {
            ListView listView = (ListView) findViewById(R.id.MemberProfilelist);
            CustomListAdapter adapter = new CustomListAdapter(ActivitySearchMember.this, objMemberList);
            listView.setAdapter(adapter);
        }
        else {
            Toast.makeText(ActivitySearchMember.this, "No data found", Toast.LENGTH_LONG).show();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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

    /**
     * The clicked view's tag must hold the member's email; it is stored as MemberEmail for
     * ActivityViewMember to load.
     */
    public void GoToViewMember(View view)
    {
        String MemberEmail=view.getTag().toString().trim();
        CommonDataStorage.saveUserName("MemberEmail",MemberEmail,this);
        Intent fpViewMember = new Intent(this, ActivityViewMember.class);
        startActivity(fpViewMember);
    }
    public void SentInterestToMember(View view)
    {
        final String email=CommonDataStorage.getUserName("email",ActivitySearchMember.this);
        final String toEmailId=view.getTag().toString().trim();
        // Sends an interest from the logged-in user to the tagged member in the background, then
        // shows the service's reply as a toast.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg) {
                return ServiceCallAPI.SendMemberInterest(email,toEmailId);
            }
            @Override
            protected void onPostExecute(String resTxt) {
                Toast.makeText(ActivitySearchMember.this, resTxt, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }
    public void SentEmailToMember(View view)
    {
        String toEmailId=view.getTag().toString().trim();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens a mail app through a mailto URI addressed to the tagged email.
        Uri data = Uri.parse("mailto:"+toEmailId);
        intent.setData(data);
        startActivity(intent);
    }
}
