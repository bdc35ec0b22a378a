/*
 * Lets a signed-in user change their password. onCreate sends anyone without a stored email to the
 * login screen. The change button's handler reads the three fields, validates them and calls the
 * password service off the UI thread, showing the service's reply as a toast. The EditText fields
 * are looked up on each tap and checkValidation reads them, so they must be assigned before it
 * runs.
 */
package com.torvalio.websys.rwm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ActivityChangePassword extends AppCompatActivity {
    private EditText etOldPasword;
    private EditText etNewPasword;
    private EditText etConfirmPasword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String UserEmail = CommonDataStorage.getUserName("email",this);
        // An empty stored name means no one is signed in, so the login screen is started in place
        // of this screen.
        if (UserEmail.equals(""))
        {
            Intent fpLogin = new Intent(this, ActivityLogin.class);
            startActivity(fpLogin);
            // super.onCreate still has to run before finish, since Android requires it in every
            // onCreate. The return then skips the layout setup.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the bar gets no items. The up arrow is handled in
        // onOptionsItemSelected.
        return true;
    }


    public void GoToDashboard(View view) {
        Intent fpLogin = new Intent(this, ActivityDashboard.class);
        startActivity(fpLogin);
    }

    public void ChangeYourPassword(View view)
    {
        etOldPasword =(EditText) findViewById(R.id.txtOldPassword);
        etNewPasword =(EditText) findViewById(R.id.txtNewPassword);
        etConfirmPasword =(EditText) findViewById(R.id.txtConfirmPassword);
        final String email = CommonDataStorage.getUserName("email",this);
        boolean status=checkValidation();
        if(status)
        {

            Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
            // Both passwords are trimmed before sending, so spaces typed at either end are not
            // part of the new password. The confirm field is only compared during validation and
            // is not sent.
            final String oldPassword = etOldPasword.getText().toString().trim();
            final String newPassword = etNewPasword.getText().toString().trim();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... arg) {
                    return ServiceCallAPI.ChangePassword(email,oldPassword,newPassword);
                }
                @Override
                protected void onPostExecute(String resTxt) {
                    Toast.makeText(ActivityChangePassword.this, resTxt, Toast.LENGTH_LONG).show();
                }
            }.execute();
        }
        else
        {
            Toast.makeText(this, "Please enter mandatory fields value", Toast.LENGTH_LONG).show();
        }
    }


    private boolean checkValidation() {
        // Each check runs even after an earlier one fails, rather than returning early, so every
        // field is validated on one tap. The result is false if any check fails.
        boolean ret = true;
        if (!Validation.isPassword(etOldPasword, false))
            ret = false;

        if (!Validation.isPassword(etNewPasword, false))
            ret = false;

        if (!Validation.isPassword(etConfirmPasword, false))
            ret = false;

        if (!Validation.isValueMatched(etNewPasword,etConfirmPasword,"Confirm Password not matched"))
            ret = false;

        return ret;
    }
}
