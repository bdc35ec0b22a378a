/* Stand-in for the Facebook sign-in SDK: the signed-in account's token. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    /**
     * Unlike Facebook's AccessToken, this one carries the account's email and name.
     */
    final String email;
    final String name;

    AccessToken(String token, String email, String name) {
        this.token = token;
        this.email = email;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
