/*
 * Robolectric tests that drive a signed-in member, Asha, through the dashboard and drawer, the
 * buttons on member rows, her profile and picture upload, search, notifications and sign-out.
 * members() registers three members before each test and describes two of them, and most tests
 * then enter through dashboard(). ServiceCallAPI is called directly, both to arrange server state
 * and to check what the screens changed. After hold(), a test asserts the screen while the latch
 * is closed, then counts it down and waits with until() or toasted() for the loaded state.
 */
package com.torvalio.websys.rwm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends AppTestCase {
    /**
     * Birth dates fall on the first of January of a year counted back from now, so ages never
     * drift with the run date: Ravi is 30, Asha 27 and Meena 25, which the 28 to 35 age search
     * relies on.
     */
    private static final int YEAR = LocalDate.now().getYear();

    @Before
    public void members() {
        register("asha@example.com", "secret", "Asha", "1/1/" + (YEAR - 27));
        register("ravi@example.com", "secret", "Ravi", "1/1/" + (YEAR - 30));
        register("meena@example.com", "secret", "Meena", "1/1/" + (YEAR - 25));
        // Ravi and Meena share the Fair complexion but differ in body type, and Asha stays
        // undescribed; the search test depends on this split.
        describe("ravi@example.com", "Athletic", "Fair");
        describe("meena@example.com", "Slim", "Fair");
    }

    private static void describe(String email, String bodyType, String complexion) {
        UpdateProfile profile = new UpdateProfile();
        profile.EmailId = email;
        profile.BodyType = bodyType;
        profile.Complexion = complexion;
        profile.PhysicalStatus = "Normal";
        assertEquals("Profile updated successfully.", ServiceCallAPI.UpdateProfile(profile));
    }

    /** Asha, still signed in, opens the app and gets the dashboard with its list loaded. */
    private static ActivityDashboard dashboard() {
        signedIn("asha@example.com");
        launch();
        ActivityDashboard dashboard = next(ActivityDashboard.class);
        // Two child rows are Ravi and Meena, since Asha is not listed to herself. Counting
        // laid-out views rather than adapter items ensures the row buttons exist to click.
        until(() -> list(dashboard, R.id.Profilelist).getChildCount() == 2);
        return dashboard;
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * performIdentifierAction fires the drawer entry as a tap would, so the dashboard's own
     * navigation handling starts the matching screen.
     */
    private static void drawer(ActivityDashboard dashboard, int item) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    private static String nextScreen() {
        // Gives names such as .ActivityMyProfile, because getShortClassName drops the app's
        // package.
        return nextIntent().getComponent().getShortClassName();
    }

    @Test
    public void dashboardListsMembersAndOpensEachScreen() throws Exception {
        // The first member sends and the second receives, so Asha begins with two interests and
        // her drawer reads Notifications 2.
        ServiceCallAPI.SendMemberInterest("ravi@example.com", "asha@example.com");
        ServiceCallAPI.SendMemberInterest("meena@example.com", "asha@example.com");
        signedIn("asha@example.com");
        launch();
        CountDownLatch gate = hold();
        ActivityDashboard dashboard = next(ActivityDashboard.class);
        settle();
        assertNull(list(dashboard, R.id.Profilelist).getAdapter());
        assertEquals("", text(dashboard, R.id.txtMemberName));
        gate.countDown();
        // Waits for both the rows and the member name, since the checks below read both.
        until(() -> list(dashboard, R.id.Profilelist).getChildCount() == 2 && !text(dashboard, R.id.txtMemberName).isEmpty());
        ListView list = list(dashboard, R.id.Profilelist);
        assertEquals("Ravi Nair", ((MemberDetails) list.getItemAtPosition(0)).Name);
        assertEquals("Hindu, Nair", text(dashboard, R.id.txtCasteDetail));
        assertEquals("Kerala, India", text(dashboard, R.id.txtlocation));
        assertEquals("Meena Nair", ((MemberDetails) list.getItemAtPosition(1)).Name);
        NavigationView navigation = (NavigationView) dashboard.findViewById(R.id.nav_view);
        assertEquals("Notifications 2", navigation.getMenu().findItem(R.id.nav_Notification).getTitle().toString());
        assertEquals("Asha Nair", text(dashboard, R.id.txtMemberName));
        assertEquals("asha@example.com", text(dashboard, R.id.txtMyEmail));

        // Each tap is checked at once against the intent it started, so a tap and its check must
        // stay together.
        drawer(dashboard, R.id.nav_overview);
        assertEquals(".ActivityMyProfile", nextScreen());
        drawer(dashboard, R.id.nav_search);
        assertEquals(".ActivitySearchCriteria", nextScreen());
        drawer(dashboard, R.id.nav_manage);
        assertEquals(".ActivityMemberPackage", nextScreen());
        drawer(dashboard, R.id.nav_Notification);
        assertEquals(".ActivityNotification", nextScreen());
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        assertEquals(".ActivityChangePassword", nextScreen());
        shadowOf(dashboard).clickMenuItem(R.id.action_update_profile);
        assertEquals(".ActivityUpdateProfile", nextScreen());
    }

    @Test
    public void memberRowButtons() throws Exception {
        View ravi = list(dashboard(), R.id.Profilelist).getChildAt(0);
        CountDownLatch gate = hold();
        ravi.findViewById(R.id.btnSentInterestToMember).performClick();
        settle();
        // With the latch closed no toast has appeared, so the next toast is this click's reply.
        assertNull(toast());
        gate.countDown();
        toasted("Interest sent successfully.");
        // A repeat click is refused, and Ravi's count shows the server kept one interest, not two.
        ravi.findViewById(R.id.btnSentInterestToMember).performClick();
        toasted("You have already sent interest to this member.");
        assertEquals("1", ServiceCallAPI.GetUserInterestNotificationCount("ravi@example.com"));

        ravi.findViewById(R.id.btnSentEmailToMember).performClick();
        Intent mail = nextIntent();
        // The email button sends nothing itself; it opens a mailto ACTION_VIEW intent for whatever
        // mail app handles it.
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:ravi@example.com", mail.getDataString());

        gate = hold();
        ravi.findViewById(R.id.btnViewMemberProfile).performClick();
        ActivityViewMember member = next(ActivityViewMember.class);
        settle();
        assertEquals("", text(member, R.id.txtName));
        gate.countDown();
        until(() -> "Ravi  Nair".equals(text(member, R.id.txtName)));
        assertEquals("Athletic", text(member, R.id.txtBdType));
        assertEquals("Touch to view", text(member, R.id.txtMyEmail));
        assertEquals("Touch to view", text(member, R.id.txtMobile));
        gate = hold();
        member.findViewById(R.id.txtMyEmail).performClick();
        settle();
        // toast() still gives the earlier refusal, so the tap's reply has not arrived while the
        // latch holds.
        assertEquals("You have already sent interest to this member.", toast());
        gate.countDown();
        toasted("A paid membership is needed to view contact details.");
        // Without a paid membership the tap only toasts, and the email stays hidden.
        assertEquals("Touch to view", text(member, R.id.txtMyEmail));
    }

    @Test
    public void myProfileAndUpdateProfileWithPicture() throws Exception {
        ActivityDashboard dashboard = dashboard();
        drawer(dashboard, R.id.nav_overview);
        ActivityMyProfile profile = next(ActivityMyProfile.class);
        // Asha was never described, so these are the values her account began with.
        assertEquals("Asha  Nair", text(profile, R.id.txtName));
        assertEquals("asha@example.com", text(profile, R.id.txtMyEmail));
        assertEquals("9847000000", text(profile, R.id.txtMobile));
        assertEquals("Engineer", text(profile, R.id.txtOccupation));

        tap(profile, "Update profile");
        ActivityUpdateProfile update = next(ActivityUpdateProfile.class);
        assertEquals("Asha", text(update, R.id.txtFirstName));
        type(update, R.id.txtOccupation, "Doctor");
        type(update, R.id.txtGothram, "Kashyapa");
        ((Spinner) update.findViewById(R.id.ddlBodyType)).setSelection(3);
        tap(update, "Save profile");
        assertEquals("Profile updated successfully.", toast());

        tap(update, "Upload picture");
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        Uri file = Uri.parse("content://pictures/asha.png");
        // The shadow content resolver serves these bytes for the URI, so the result fed in below
        // reads them as the picked file.
        shadowOf(app().getContentResolver()).registerInputStream(file, new ByteArrayInputStream(picture));
        shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals("Profile picture uploaded successfully.", toast());
        // The upload also stores HasImage as True on the device; StartTest shows that False sends
        // launch to ActivityUpdateProfile.
        assertEquals("True", CommonDataStorage.getUserName("HasImage", app()));
        assertEquals("true", ServiceCallAPI.ValidateUser("asha@example.com", "secret", "device"));

        // A new My Profile screen is built, so it shows the saved values, not the first screen's.
        drawer(dashboard, R.id.nav_overview);
        profile = next(ActivityMyProfile.class);
        assertEquals("Doctor", text(profile, R.id.txtOccupation));
        assertEquals("Kashyapa", text(profile, R.id.txtGothram));
        assertEquals("Athletic", text(profile, R.id.txtBdType));
        assertEquals("1", text(profile, R.id.txtReligion));
        // The image URL from the service serves back exactly the uploaded bytes.
        try (InputStream served = new URL(ServiceCallAPI.GetMyProfileDetails("asha@example.com").profileImage).openStream()) {
            assertArrayEquals(picture, served.readAllBytes());
        }
    }

    @Test
    public void searchMembers() throws Exception {
        drawer(dashboard(), R.id.nav_search);
        ActivitySearchCriteria criteria = next(ActivitySearchCriteria.class);
        // Ages 28 to 35 keep only Ravi at 30; Meena at 25 and Asha at 27 fall outside.
        type(criteria, R.id.txtAgeFrom, "28");
        type(criteria, R.id.txtAgeTo, "35");
        tap(criteria, "Search");
        ActivitySearchMember found = next(ActivitySearchMember.class);
        ListView list = list(found, R.id.MemberProfilelist);
        assertEquals(1, list.getCount());
        assertEquals("ravi@example.com", ((MemberDetails) list.getItemAtPosition(0)).EmailId);
        // getCount reads the adapter at once, but the row must be laid out before its button can
        // be clicked.
        until(() -> list(found, R.id.MemberProfilelist).getChildCount() == 1);
        CountDownLatch gate = hold();
        list.getChildAt(0).findViewById(R.id.btnSentInterestToMember).performClick();
        settle();
        assertNull(toast());
        gate.countDown();
        toasted("Interest sent successfully.");

        // The criteria screen is the same activity throughout, so its fields keep their values
        // between searches and must be cleared.
        type(criteria, R.id.txtAgeFrom, "");
        type(criteria, R.id.txtAgeTo, "");
        ((Spinner) criteria.findViewById(R.id.ddlBodyType)).setSelection(1);
        // Body type position 1 alone matches Meena only; Ravi is Athletic and Asha has no body
        // type.
        tap(criteria, "Search");
        list = list(next(ActivitySearchMember.class), R.id.MemberProfilelist);
        assertEquals(1, list.getCount());
        assertEquals("meena@example.com", ((MemberDetails) list.getItemAtPosition(0)).EmailId);

        ((Spinner) criteria.findViewById(R.id.ddlComplexion)).setSelection(4);
        // Adding complexion position 4 to the body type still selected leaves no match, so the
        // results screen only toasts.
        tap(criteria, "Search");
        next(ActivitySearchMember.class);
        assertEquals("No data found", toast());

        type(criteria, R.id.txtAgeFrom, "20");
        tap(criteria, "Clear");
        assertEquals("", text(criteria, R.id.txtAgeFrom));
        for (int id : Arrays.asList(R.id.ddlBodyType, R.id.ddlComplexion, R.id.ddlPhysicalStatus))
            assertEquals(0, ((Spinner) criteria.findViewById(id)).getSelectedItemPosition());
    }

    @Test
    public void notifications() throws Exception {
        ActivityDashboard dashboard = dashboard();
        drawer(dashboard, R.id.nav_Notification);
        next(ActivityNotification.class);
        toasted("No Interest received");

        ServiceCallAPI.SendMemberInterest("meena@example.com", "asha@example.com");
        CountDownLatch gate = hold();
        drawer(dashboard, R.id.nav_Notification);
        ListView list = list(next(ActivityNotification.class), R.id.MemberProfilelist);
        settle();
        MenuItem item = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_Notification);
        // The title still shows the 0 counted when the dashboard loaded, and the list has no
        // adapter while the latch holds.
        assertEquals("Notifications 0", item.getTitle().toString());
        assertNull(list.getAdapter());
        gate.countDown();
        // After release both the list and the drawer title update, so both are awaited together.
        until(() -> list.getCount() == 1 && "Notifications 1".equals(item.getTitle().toString()));
        assertEquals("Meena Nair", ((MemberDetails) list.getItemAtPosition(0)).Name);
    }

    @Test
    public void logOut() {
        drawer(dashboard(), R.id.nav_logout);
        next(ActivityLogin.class);
        assertEquals("", CommonDataStorage.getUserName("email", app()));
    }
}
