package com.torvalio.websys.rwm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import webservice.ReplacementService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the replacement web service, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    ReplacementService service;
    private HttpServer front;
    private CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void startService() throws Exception {
        service = new ReplacementService(0, "stubs/webservice/data.json");
        ServiceCallAPI.BASE_URL = "http://localhost:" + service.port() + "/api/";
    }

    @After
    public void stopService() {
        release();
        service.stop();
    }

    private void release() {
        gate.countDown();
        if (front != null) front.stop(0);
    }

    /**
     * From now on the app's calls reach the service through a gate that holds each one, at most 10 s,
     * until the returned latch is opened: what a screen shows before that, it shows while its call
     * is still under way.
     */
    CountDownLatch hold() throws IOException {
        release();
        CountDownLatch held = gate = new CountDownLatch(1);
        front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext(ReplacementService.BASE, exchange -> {
            try {
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            service.handle(exchange);
        });
        front.start();
        ServiceCallAPI.BASE_URL = "http://localhost:" + front.getAddress().getPort() + "/api/";
        return held;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a member as the create-account screen does: profile for Self, Hindu, Nair, Kerala, India. */
    static void register(String email, String password, String firstName, String dateOfBirth) {
        assertEquals("true", ServiceCallAPI.RegisterNewUser(email, password, firstName, "", "Nair", 1, "Female",
                dateOfBirth, 1, 1, 1, 1, "9847000000", email, 1, "Never Married", "Engineer"));
    }

    /** A member who logged in before and is still signed in. */
    static void signedIn(String email) {
        CommonDataStorage.saveUserName("email", email, app());
    }

    /** Runs the main looper, and lets its clock move, until the condition holds; at most 10 s. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next intent that the app starts an activity with. */
    static Intent nextIntent() {
        Intent[] intent = new Intent[1];
        until(() -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Creates and shows the next activity that the app starts, checking that it is of that class. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the app from the launcher: the splash, then the login screen. */
    static ActivityLogin launch() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        return next(ActivityLogin.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view that shows that text. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        until(() -> true);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper for 0.2 s, long enough for what a step posts to it to have run. */
    static void settle() {
        long end = System.currentTimeMillis() + 200;
        until(() -> System.currentTimeMillis() > end);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits, at most 10 s, for the latest toast to read text. */
    static void toasted(String text) {
        try {
            until(() -> text.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
    }

    /** Whether a "Please wait" progress dialog shows. */
    static boolean waiting() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** The latest alert, once one shows and no "Please wait" progress dialog stands in its place. */
    static String alert() {
        until(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
