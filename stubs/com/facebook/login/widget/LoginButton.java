/*
 * Stand-in for the Facebook sign-in SDK: a Button that, clicked, starts the sign-in for a result
 * (REQUEST_CODE) that nobody here answers; the activity hands the result to its CallbackManager.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    public static final int REQUEST_CODE = 4201;
    public static final String SIGN_IN = "com.facebook.login.widget.LoginButton.SIGN_IN";

    private final ArrayList<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every click starts a sign-in, whereas Facebook's button offers to log out when an
        // account is already signed in.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                while (!(context instanceof Activity))
                    context = ((ContextWrapper) context).getBaseContext();
                ((Activity) context).startActivityForResult(
                        new Intent(SIGN_IN).putStringArrayListExtra("permissions", permissions), REQUEST_CODE);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }
}
