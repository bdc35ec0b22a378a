/*
 * Robolectric tests of where launching lands: login when nobody is signed in, the dashboard for a
 * signed-in member, and each member screen finishing and sending the user to login when nobody is
 * signed in.
 */
package com.torvalio.websys.rwm;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsSplashThenLogin() {
        ActivityLogin login = launch();
        assertEquals("", text(login, R.id.txtEmailID));
    }

    @Test
    public void signedInMemberGoesPastLogin() {
        register("asha@example.com", "secret", "Asha", "1/2/1995");
        signedIn("asha@example.com");
        launch();
        next(ActivityDashboard.class);

        // With HasImage stored as False, the same signed-in launch goes to ActivityUpdateProfile
        // instead.
        CommonDataStorage.saveUserName("HasImage", "False", app());
        launch();
        next(ActivityUpdateProfile.class);
    }

    @Test
    public void screensSendNoSignedInMemberToLogin() {
        for (Class<? extends Activity> screen : Arrays.asList(ActivityDashboard.class, ActivityViewMember.class,
                ActivityNotification.class, ActivityChangePassword.class, ActivityMyProfile.class,
                ActivitySearchCriteria.class, ActivitySearchMember.class, ActivityUpdateProfile.class)) {
            // create() alone is enough: each screen is already finishing and has started
            // ActivityLogin.
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).create().get().isFinishing());
            assertEquals(ActivityLogin.class.getName(), nextIntent().getComponent().getClassName());
        }
    }
}
