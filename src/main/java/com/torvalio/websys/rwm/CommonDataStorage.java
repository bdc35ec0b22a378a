/*
 * Stores and reads string values in the private SharedPreferences file named by KEY, so any screen
 * with a Context can share values such as session details by property name.
 */
package com.torvalio.websys.rwm;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonDataStorage {

    public static String KEY = "SESSION";

    public static void saveUserName(String propertyName, String PropertyValue, Context context) {
        SharedPreferences userDetails = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userDetails.edit();
        edit.putString(propertyName, PropertyValue);
        // commit() writes synchronously on the calling thread before returning.
        edit.commit();
    }

    public static String getUserName(String propertyName, Context context) {
        SharedPreferences userDetails = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // A missing property yields the empty string, never null, because that is the default
        // passed here.
        return userDetails.getString(propertyName, "");
    }
}
