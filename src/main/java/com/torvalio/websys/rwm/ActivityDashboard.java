/*
 * Checks for a stored login email on start, builds the navigation drawer and fills a member list,
 * a notification count and the drawer header from ServiceCallAPI calls made in AsyncTasks. When no
 * email is stored, the activity sends the user to ActivityLogin and closes itself. The drawer's
 * menu items open other screens or log out, and logging out clears the same stored email that
 * onCreate checks. The public methods that take a View are click handlers that read a member email
 * from the clicked view's tag. LoadProfileAsyncTask registers this activity as the drawer listener
 * and then fills the list once its background calls return.
 */
package com.torvalio.websys.rwm;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The activity is also the NavigationView listener, but it is registered only when
 * LoadProfileAsyncTask.onPreExecute runs.
 */
public class ActivityDashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

      //Get UserEmail ID form shared preferance
      String UserEmail = CommonDataStorage.getUserName("email", ActivityDashboard.this);
        // An empty stored email means there is no session.
        if(UserEmail.equals(""))
        {
            Intent fpLogin = new Intent(this, ActivityLogin.class);
            startActivity(fpLogin);
            // super.onCreate must be called even on this early exit, because Android throws if
            // onCreate returns without calling it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_sidebar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState sets the toolbar indicator to match the drawer's current open or closed state,
        // so it has to run after the toggle is created.
        toggle.syncState();

        // The member list and the notification count load in the background. Drawer item clicks
        // are handled once onPreExecute has registered the listener.
        LoadProfileAsyncTask memberProfileTask = new LoadProfileAsyncTask();
        memberProfileTask.execute();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        final String email=CommonDataStorage.getUserName("email", this);

        // These header views are looked up through the activity, not through the NavigationView
        // header, so they must already be in the activity's view hierarchy when the menu is
        // created.
        final ImageView myImage = (ImageView) findViewById(R.id.myProfileImageView);

        final TextView txtMemberName = (TextView) findViewById(R.id.txtMemberName);
        final TextView txtMyEmail = (TextView) findViewById(R.id.txtMyEmail);

        // The header fills in later, when the profile call returns. Menu inflation below does not
        // wait for it.
        new AsyncTask<Void, Void, MemberDetails>() {
            @Override
            protected MemberDetails doInBackground(Void... arg) {
                return ServiceCallAPI.GetMyProfile(email);
            }
            @Override
            protected void onPostExecute(MemberDetails objMember) {
                txtMemberName.setText(objMember.Name);
                txtMyEmail.setText(email);
                Picasso.with(ActivityDashboard.this).load(objMember.ProfImage).into(myImage);
            }
        }.execute();

        // Returning true makes the inflated options menu visible.
        getMenuInflater().inflate(R.menu.activity_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent fpView = new Intent(this, ActivityChangePassword.class);
            startActivity(fpView);
        }

        // The two checks are independent. After either screen opens, the item is still passed to
        // super, and super's return value becomes this method's result.
        if (id == R.id.action_update_profile) {
            Intent fpView = new Intent(this, ActivityUpdateProfile.class);
            startActivity(fpView);
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_overview) {

            Intent fpView = new Intent(this, ActivityMyProfile.class);
            startActivity(fpView);

        } else if (id == R.id.nav_search) {


            Intent fpView = new Intent(this, ActivitySearchCriteria.class);
            startActivity(fpView);



        } else if (id == R.id.nav_manage) {
            Intent fpView = new Intent(this, ActivityMemberPackage.class);
            startActivity(fpView);
        }


        else if (id == R.id.nav_Notification) {

            // item is final so the callback can retitle the same drawer entry. For example, a
            // response of "4" gives the title "Notifications 4".
            final String email = CommonDataStorage.getUserName("email", this);
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... arg) {
                    return ServiceCallAPI.GetUserInterestNotificationCount(email);
                }
                @Override
                protected void onPostExecute(String response) {
                    item.setTitle("Notifications " + response);
                }
            }.execute();

            // The notification screen opens right away and does not wait for the count, so the
            // retitle happens after the screen is already showing.
            Intent fpView = new Intent(this, ActivityNotification.class);
            startActivity(fpView);

        }

        else if (id == R.id.nav_logout) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Profile profile = Profile.getCurrentProfile();

            // The Facebook SDK logout runs only when both a current token and a current profile
            // exist.
            if(accessToken!= null && profile != null) {
                LoginManager.getInstance().logOut();
            }
            // Setting the email to an empty string is what makes onCreate send the user back to
            // login on the next launch.
            CommonDataStorage.saveUserName("email", "", ActivityDashboard.this);
            Intent fpView = new Intent(this, ActivityLogin.class);
            fpView.putExtra("finish", true);
            // CLEAR_TASK with NEW_TASK starts login in a fresh task, so Back cannot return to the
            // dashboard.
            fpView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(fpView);
            finish();
        }

        // Every branch closes the drawer, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void GoToViewMember(View view){
        // The clicked view's tag is taken to hold the member's email. A view with no tag fails
        // here with a NullPointerException.
        String tag = view.getTag().toString().trim();

        // The chosen member is handed over through stored data under "MemberEmail", not through an
        // Intent extra.
        CommonDataStorage.saveUserName("MemberEmail", tag, ActivityDashboard.this);
        Intent fpViewMember = new Intent(ActivityDashboard.this, ActivityViewMember.class);
        startActivity(fpViewMember);
    }

    public void SentInterestToMember(View view){
        final String fromEmailId = CommonDataStorage.getUserName("email", ActivityDashboard.this);
        final String toEmailId = view.getTag().toString().trim();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg) {
                return ServiceCallAPI.SendMemberInterest(fromEmailId, toEmailId);
            }
            @Override
            protected void onPostExecute(String resTxt) {
                // Whatever text the service returns is shown to the user unchanged.
                Toast.makeText(ActivityDashboard.this, resTxt, Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    public void SentEmailToMember(View view){
        String toEmailId = view.getTag().toString().trim();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The tag's email address becomes a mailto URI, and ACTION_VIEW passes it to whichever app
        // handles that scheme.
        Uri data = Uri.parse("mailto:" + toEmailId );
        intent.setData(data);
        startActivity(intent);
    }

    private class LoadProfileAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * doInBackground writes these fields and onPostExecute reads them on the UI thread.
         */
        NavigationView navigationView;
        String response;
        ArrayList<MemberDetails> objMemberList;
        @Override
        protected void onPreExecute() {
            // The listener is registered on the UI thread before any background work starts.
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(ActivityDashboard.this);
        }
        @Override
        protected Void doInBackground(Void... arg) {
            try {
                String EmailId = CommonDataStorage.getUserName("email", ActivityDashboard.this);

                response =  ServiceCallAPI.GetUserInterestNotificationCount(EmailId);
                objMemberList = ServiceCallAPI.GetAllMemberList(EmailId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            //Re-Load NotificationMenu
            if(!response.equals("")) {
                // The count is appended only when the response is non-empty, so an empty response
                // leaves the menu title unchanged.
                navigationView.getMenu().findItem(R.id.nav_Notification).setTitle("Notifications " + response);
            }

            ListView listView = (ListView) findViewById(R.id.Profilelist);
            // The adapter is given the list exactly as GetAllMemberList returned it.
            CustomListAdapter adapter = new CustomListAdapter(ActivityDashboard.this, objMemberList);
            listView.setAdapter(adapter);
            super.onPostExecute(result);
        }
    }
}
