/*
 * Screen for requesting a forgotten password by email. SendPassword reads and validates the email
 * field, shows a progress dialog, then calls ServiceCallAPI.RetrievePasword on an AsyncTask
 * background thread. Back on the UI thread it dismisses the dialog and toasts the reply text.
 * GoToLogin opens ActivityLogin, and the up arrow finishes the activity.
 */
package com.torvalio.websys.rwm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ForgetPassword extends AppCompatActivity {

    private EditText etEmailAddrss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show the up arrow
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is the action bar's up arrow; finishing returns to the previous screen
            // instead of starting a new one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so returning true allows a menu that has no items.
        return true;
    }


    public void GoToLogin(View view) {
        Intent fpLogin = new Intent(this, ActivityLogin.class);
        startActivity(fpLogin);
    }

    public void SendPassword(View view) {

        // The field is looked up on each press because onCreate never assigns it, and
        // checkValidation reads it, so this must come first.
        etEmailAddrss=(EditText) findViewById(R.id.editText3);

        // isEmailAddress with required set already rejects blank input and puts an error on the
        // field; the trimmed-empty test is a second guard.
        if (!checkValidation() || etEmailAddrss.getText().toString().trim().equals("")  ) {
            Toast.makeText(this, "Please enter mandatory fields value", Toast.LENGTH_LONG).show();
            return;
        }

        final ProgressDialog pDialog = ProgressDialog.show(this, "", "Please wait...", true);
        // The email is read here on the UI thread and captured as final, because doInBackground
        // runs off the UI thread and must not touch views.
        final String email = etEmailAddrss.getText().toString().trim();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... arg) {
                return ServiceCallAPI.RetrievePasword(email);
            }
            @Override
            protected void onPostExecute(String resTxt) {
                // The reply is lowercased before comparing with a lowercase literal, so the match
                // ignores case; both branches dismiss the dialog and show the same text.
                if (resTxt.toLowerCase().equals("password sent to your email successfully.")) {
                    pDialog.dismiss();
                    Toast.makeText(ForgetPassword.this, resTxt, Toast.LENGTH_LONG).show();
                } else {
                    pDialog.dismiss();
                    Toast.makeText(ForgetPassword.this, resTxt, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();


    }

    private boolean checkValidation() {
        boolean ret = true;
        // Passing true makes a blank field invalid as well as a malformed address.
        if (!Validation.isEmailAddress(etEmailAddrss, true)) ret = false;

        return ret;
    }
}
