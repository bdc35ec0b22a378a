package com.torvalio.websys.rwm;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the screens' alerts: a title, a message and an OK button that closes it.
 */
public class PopUpDialogFragment {

    public void dialogBoxWithAlert(Context context, String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.create().show();
    }
}
