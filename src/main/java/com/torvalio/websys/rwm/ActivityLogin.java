/*
 * Signs the user in either with an email and password or through Facebook, validating each through
 * ServiceCallAPI together with the device's Firebase token. On success the email is saved in
 * CommonDataStorage, and that stored email is what this screen and the dashboard check on start.
 * When an email is already stored, onCreate sends the user straight on, to ActivityUpdateProfile
 * if the stored "HasImage" flag is false and to ActivityDashboard otherwise. Manual login reads
 * and validates the fields in LoginAsyncTask.onPreExecute on the UI thread, calls ValidateUser in
 * the background, and branches on the resTxt it leaves behind.
 */
package com.torvalio.websys.rwm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;

import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {
    ProgressDialog progDailog;
    PopUpDialogFragment dialog;
    /**
     * resTxt is written by ValidateUser on the background thread and read by
     * LoginAsyncTask.onPostExecute. The Facebook callback's parameter of the same name shadows it.
     */
    String resTxt = "";
    CallbackManager callbackManager;
    LoginButton loginButton;
    /**
     * onSuccess stores the token here, and the validation task reads it later.
     */
    String fbAuthToken;

    public void GoToForgetPassword(View view){

        Intent fpView = new Intent(this, ForgetPassword.class);
        startActivity(fpView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String EmailId = CommonDataStorage.getUserName("email", ActivityLogin.this);
        String NoImage = CommonDataStorage.getUserName("HasImage", ActivityLogin.this);
        if (!EmailId.equals("")) {
            // The comparison lowercases the stored value first, so the "False" saved by
            // LoginAsyncTask matches.
            if(NoImage.toLowerCase().equals("false")) {
                Intent fpView = new Intent(this, ActivityUpdateProfile.class);
                startActivity(fpView);
            }
            else{
                // This activity is not finished after redirecting, so it stays beneath the next
                // screen and still builds its layout below.
                Intent fpView = new Intent(this, ActivityDashboard.class);
                startActivity(fpView);
            }
        }
        else {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Profile profile = Profile.getCurrentProfile();

            // With no stored email, any leftover Facebook session is logged out so the next login
            // starts fresh.
            if (accessToken != null && profile != null) {
                LoginManager.getInstance().logOut();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        callbackManager=CallbackManager.Factory.create();
        dialog = new PopUpDialogFragment();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll turns off StrictMode detection for this thread on API levels above
            // Gingerbread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        loginButton = (LoginButton) findViewById(R.id.facebook_login);
        // The "email" permission is needed because onCompleted reads the email field from the
        // Graph response.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                fbAuthToken = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    // The dialog is shown before getString so the catch block can
                                    // dismiss it. getString throws JSONException when the response
                                    // has no email field, for example when the user declined that
                                    // permission.
                                    progDailog = ProgressDialog.show(ActivityLogin.this, "", "Please wait", true);

                                    final String email = object.getString("email");
                                    final String DeviceToken = FirebaseInstanceId.getInstance().getToken();
                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(Void... arg) {
                                            return ServiceCallAPI.FacebookValidateUser(email, fbAuthToken, DeviceToken);
                                        }
                                        @Override
                                        protected void onPostExecute(String resTxt) {
                                            // The response is compared without regard to case. Any
                                            // text other than "true" is shown to the user as it
                                            // is.
                                            String flag = resTxt.toLowerCase();
                                            if (flag.equals("true")) {
                                                progDailog.dismiss();
                                                CommonDataStorage.saveUserName("email", email, ActivityLogin.this);
                                                Intent fpView = new Intent(ActivityLogin.this, ActivityDashboard.class);
                                                startActivity(fpView);
                                            } else {
                                                progDailog.dismiss();
                                                Toast.makeText(ActivityLogin.this, resTxt, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }.execute();

                                } catch (Exception e) {
                                    progDailog.dismiss();
                                    Toast.makeText(ActivityLogin.this, "There is some error with login. Please try again.", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Only these profile fields are requested from the Graph "me" endpoint.
                parameters.putString("fields", "id,name,link,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(ActivityLogin.this, "Facebook login has been canceled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(ActivityLogin.this, "There is some error with login. Please try again.", Toast.LENGTH_LONG).show();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LoginAsyncTask loginTask = new LoginAsyncTask();
                loginTask.execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Forwarding the result to callbackManager is what delivers the Facebook login outcome to
        // the registered callback.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    private EditText etEmailAddrss, etPasword;
    /**
     * fieldsValid is set on the UI thread in onPreExecute before ValidateUser reads it in the
     * background.
     */
    private boolean fieldsValid;
    public void CreateAccount(View view){
        Intent fpView = new Intent(this, ActivityCreateAccount.class);
        startActivity(fpView);
    }

    /** Runs off the UI thread: the fields are looked up and checked by LoginAsyncTask.onPreExecute. */
    public String ValidateUser(){
        String DeviceToken = FirebaseInstanceId.getInstance().getToken();

        // Invalid fields skip the service call. The message below then becomes resTxt and ends up
        // in the error dialog.
        if (fieldsValid)
            resTxt = ServiceCallAPI.ValidateUser(etEmailAddrss.getText().toString().trim(),
                    etPasword.getText().toString().trim(), DeviceToken);
        else
            resTxt = "Please enter mandatory fields value";

        return resTxt;
    }

    private boolean checkValidation() {
        boolean ret = true;

        // Both checks always run, so a bad email does not stop the password check from running.
        if (!Validation.isEmailAddress(etEmailAddrss, true)) ret = false;
        if (!Validation.isPassword(etPasword, false)) ret = false;

        return ret;
    }

    private class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            progDailog = ProgressDialog.show(ActivityLogin.this, "", "Please wait", true);
            // The fields are looked up here, before doInBackground, because ValidateUser relies on
            // them already being assigned.
            etEmailAddrss = (EditText) findViewById(R.id.txtEmailID);
            etPasword = (EditText) findViewById(R.id.txtPassword);
            fieldsValid = checkValidation();

            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg) {
            try {
                ValidateUser();
            } catch (Exception e) {
                // After an exception, resTxt keeps whatever it held before this attempt, and
                // onPostExecute branches on that value.
                progDailog.dismiss();
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {

            progDailog.dismiss();

            // "noimage" counts as a login but also stores HasImage as "False", so later launches
            // of onCreate route to ActivityUpdateProfile.
            if (resTxt.toLowerCase().equals("noimage")) {
                String EmailId = etEmailAddrss.getText().toString().trim();
                CommonDataStorage.saveUserName("email", EmailId, ActivityLogin.this);
                CommonDataStorage.saveUserName("HasImage", "False", ActivityLogin.this);
                Intent fpView = new Intent(ActivityLogin.this, ActivityUpdateProfile.class);
                startActivity(fpView);

            }
            else if(resTxt.toLowerCase().equals("true")) {
                //Login Success
                String EmailId = etEmailAddrss.getText().toString().trim();
                CommonDataStorage.saveUserName("email", EmailId, ActivityLogin.this);
                Intent fpView = new Intent(ActivityLogin.this, ActivityDashboard.class);
                startActivity(fpView);
            }
            else{
                // Every other result, including the mandatory-fields message, is shown in an alert
                // dialog.
                dialog.dialogBoxWithAlert(ActivityLogin.this, "Error", resTxt);
            }
            super.onPostExecute(result);
        }
    }

}
