/* Stand-in for the Facebook sign-in SDK: the signed-in account's profile. */
package com.facebook;

public class Profile {
    private static Profile current;

    /**
     * Only a name; Facebook's Profile also has an id and name parts.
     */
    private final String name;

    Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
