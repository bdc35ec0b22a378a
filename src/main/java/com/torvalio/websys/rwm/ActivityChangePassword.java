package com.torvalio.websys.rwm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Screen for changing the signed-in user's password. The account is identified by the stored
 * "email" value.
 */
public class ActivityChangePassword extends AppCompatActivity {
    private EditText etOldPasword;
    private EditText etNewPasword;
    private EditText etConfirmPasword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String userId = CommonDataStorage.getUserName("email",this);
        // An empty stored name means no one is signed in, so the login screen is started. This
        // screen still goes on to build its own layout.
        if (userId.equals(""))
        {
            Intent fpLogin = new Intent(this, ActivityLogin.class);
            startActivity(fpLogin);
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
        return true;
    }


    public void GoToDashboard(View view) {
        Intent fpLogin = new Intent(this, ActivityDashboard.class);
        startActivity(fpLogin);
    }

    /**
     * The fields are looked up on each tap, before checkValidation runs, because checkValidation
     * reads them. The old and new passwords are trimmed before they are sent, and the service's
     * reply text is shown unchanged.
     */
    public void ChangeYourPassword(View view)
    {
        etOldPasword =(EditText) findViewById(R.id.txtOldPassword);
        etNewPasword =(EditText) findViewById(R.id.txtNewPassword);
        etConfirmPasword =(EditText) findViewById(R.id.txtConfirmPassword);
        String email = CommonDataStorage.getUserName("email",this);
        boolean status=checkValidation();
        if(status)
        {

            Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
            String resTxt=ServiceCallAPI.ChangePassword(email,etOldPasword.getText().toString().trim(),etNewPasword.getText().toString().trim());
            Toast.makeText(this, resTxt, Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this, "Please enter mandatory fields value", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * No check returns early, so each field gets its own validation result. The method gives true
     * only when all three fields pass and the new password matches the confirmation.
     */
    private boolean checkValidation() {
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
