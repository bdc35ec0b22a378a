package com.torvalio.websys.rwm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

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

        CommonDataStorage.saveUserName("HasImage", "False", app());
        launch();
        next(ActivityUpdateProfile.class);
    }
}
