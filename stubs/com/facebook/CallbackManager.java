/*
 * Stand-in for the Facebook sign-in SDK. Nobody here answers the sign-in that LoginButton starts;
 * a test answers it through the activity's result: RESULT_OK with the extras "email" (and "name")
 * signs that account in and calls onSuccess, RESULT_CANCELED calls onCancel, any other onError.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.UUID;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginButton.REQUEST_CODE || loginCallback == null)
            return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("email") != null) {
            // The token here is a random UUID built from the result's extras, while Facebook's SDK
            // takes it from the login reply.
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), data.getStringExtra("email"), data.getStringExtra("name"));
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(token.name));
            loginCallback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else {
            loginCallback.onError(new FacebookException("The sign-in gave no account."));
        }
        return true;
    }
}
