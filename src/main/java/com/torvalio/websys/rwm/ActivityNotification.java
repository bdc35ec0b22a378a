/*
 * Lists the members who have sent the logged-in user an interest and shows them through
 * CustomListAdapter, or shows a toast when there are none. The list is fetched in the background
 * using the user's email. Three public click handlers act on one member, whose email is held in
 * the clicked view's tag: one stores it under MemberEmail and opens ActivityViewMember, one sends
 * an interest in the background, and one opens a mail app. A blank stored email sends the user to
 * the login screen before any of this runs.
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

public class ActivityNotification extends AppCompatActivity {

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
        final String email=CommonDataStorage.getUserName("email",ActivityNotification.this);
        // The interest list is fetched in doInBackground, off the UI thread. onPostExecute runs on
        // the UI thread, which is where the ListView can be touched.
        new AsyncTask<Void, Void, ArrayList<MemberDetails>>() {
            @Override
            protected ArrayList<MemberDetails> doInBackground(Void... arg) {
                return ServiceCallAPI.GetAllMemberInterest(email);
            }
            @Override
            protected void onPostExecute(ArrayList<MemberDetails> objMemberList) {
                // An empty list sets no adapter, so the list stays blank and only the toast
                // appears.
                if(objMemberList.size()>0) {
                    ListView listView = (ListView) findViewById(R.id.MemberProfilelist);
                    CustomListAdapter adapter = new CustomListAdapter(ActivityNotification.this, objMemberList);
                    listView.setAdapter(adapter);
                }
                else {
                    Toast.makeText(ActivityNotification.this, "No Interest received", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();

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
     * Public, with a single View parameter, so it can be named in an android:onClick attribute.
     * The view's tag must hold the member's email; it is trimmed and passed on through the
     * MemberEmail key that ActivityViewMember reads.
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
        final String email=CommonDataStorage.getUserName("email",ActivityNotification.this);
        final String toEmailId=view.getTag().toString().trim();
        // The sender is the logged-in user and the recipient comes from the tag; whatever text the
        // service returns is shown as a long toast.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg) {
                return ServiceCallAPI.SendMemberInterest(email,toEmailId);
            }
            @Override
            protected void onPostExecute(String resTxt) {
                Toast.makeText(ActivityNotification.this, resTxt, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }
    public void SentEmailToMember(View view)
    {
        String toEmailId=view.getTag().toString().trim();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW with a mailto URI lets the system pick a mail app with the address already
        // filled in.
        Uri data = Uri.parse("mailto:"+toEmailId);
        intent.setData(data);
        startActivity(intent);

    }
}
