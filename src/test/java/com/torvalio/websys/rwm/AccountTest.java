package com.torvalio.websys.rwm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.facebook.login.widget.LoginButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    private static void logIn(ActivityLogin login, String email, String password) {
        type(login, R.id.txtEmailID, email);
        type(login, R.id.txtPassword, password);
        tap(login, "Login");
    }

    @Test
    public void createAccount() throws Exception {
        ActivityLogin login = launch();
        CountDownLatch gate = hold();
        tap(login, "Create account");
        ActivityCreateAccount form = next(ActivityCreateAccount.class);
        settle();
        assertNull(((Spinner) form.findViewById(R.id.ddlReligion)).getAdapter());
        gate.countDown();
        until(() -> ((Spinner) form.findViewById(R.id.ddlState)).getAdapter() != null);
        assertEquals(5, ((Spinner) form.findViewById(R.id.profile_selection)).getCount());
        assertEquals("Hindu", ((Spinner) form.findViewById(R.id.ddlReligion)).getSelectedItem().toString());
        assertEquals("Kerala", ((Spinner) form.findViewById(R.id.ddlState)).getItemAtPosition(0).toString());

        gate = hold();
        ((Spinner) form.findViewById(R.id.ddlCountry)).setSelection(1, false);
        settle();
        assertEquals("Kerala", ((Spinner) form.findViewById(R.id.ddlState)).getSelectedItem().toString());
        gate.countDown();
        until(() -> "California".equals(((Spinner) form.findViewById(R.id.ddlState)).getSelectedItem().toString()));
        assertEquals(2, ((Spinner) form.findViewById(R.id.ddlState)).getCount());

        type(form, R.id.editText4, "ravi@example.com");
        type(form, R.id.editText5, "secret");
        type(form, R.id.editText6, "secret");
        type(form, R.id.txtLastName, "Menon");
        type(form, R.id.editText8, "9847011111");
        type(form, R.id.txtOccupation, "Teacher");
        tap(form, "Register");
        assertEquals("Please enter your first name", toast());
        AlertDialog invalid = ShadowAlertDialog.getLatestAlertDialog();

        type(form, R.id.txtFirstName, "Ravi");
        gate = hold();
        tap(form, "Register");
        settle();
        assertSame(invalid, ShadowAlertDialog.getLatestAlertDialog());
        gate.countDown();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != invalid);
        assertEquals("Registration successful. Please login to find partner.", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(ActivityLogin.class);
        assertEquals("NoImage", ServiceCallAPI.ValidateUser("ravi@example.com", "secret", "device"));
        assertEquals("4", ServiceCallAPI.GetMyProfileDetails("ravi@example.com").FK_StateId);

        tap(form, "Register");
        assertEquals("This email id is already registered.", alert());
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        register("asha@example.com", "secret", "Asha", "1/2/1995");
        ActivityLogin login = launch();
        tap(login, "Login");
        assertEquals("Please enter mandatory fields value", alert());

        logIn(login, "asha@example.com", "wrong");
        assertEquals("Invalid email id or password.", alert());

        service.stop();
        logIn(login, "asha@example.com", "secret");
        assertEquals("The service could not be reached. Please try again.", alert());

        startService();
        register("asha@example.com", "secret", "Asha", "1/2/1995");
        CountDownLatch gate = hold();
        logIn(login, "asha@example.com", "secret");
        settle();
        assertTrue(waiting());
        gate.countDown();
        next(ActivityUpdateProfile.class);
        assertEquals("asha@example.com", CommonDataStorage.getUserName("email", app()));
        assertEquals("False", CommonDataStorage.getUserName("HasImage", app()));
    }

    /** Taps the Facebook button and answers its sign-in as the sign-in screen would. */
    private static void signIn(ActivityLogin login, int resultCode, Intent account) {
        login.findViewById(R.id.facebook_login).performClick();
        Intent signIn = nextIntent();
        assertEquals(LoginButton.SIGN_IN, signIn.getAction());
        shadowOf(login).receiveResult(signIn, resultCode, account);
    }

    @Test
    public void logInWithFacebook() throws Exception {
        register("asha@example.com", "secret", "Asha", "1/2/1995");
        ActivityLogin login = launch();
        signIn(login, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook login has been canceled", toast());

        signIn(login, Activity.RESULT_OK, new Intent().putExtra("email", "nobody@example.com"));
        until(() -> toast().startsWith("No member"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        CountDownLatch gate = hold();
        signIn(login, Activity.RESULT_OK, new Intent().putExtra("email", "asha@example.com").putExtra("name", "Asha Nair"));
        until(AppTestCase::waiting);
        gate.countDown();
        next(ActivityDashboard.class);
        assertEquals("asha@example.com", CommonDataStorage.getUserName("email", app()));
    }

    @Test
    public void forgottenPassword() throws Exception {
        register("asha@example.com", "secret", "Asha", "1/2/1995");
        tap(launch(), "Forgot password?");
        ForgetPassword screen = next(ForgetPassword.class);
        type(screen, R.id.editText3, "asha@example");
        tap(screen, "Send password");
        assertEquals("Please enter mandatory fields value", toast());

        type(screen, R.id.editText3, "asha@example.com");
        CountDownLatch gate = hold();
        tap(screen, "Send password");
        settle();
        assertTrue(waiting());
        gate.countDown();
        toasted("Password sent to your email successfully.");
    }

    @Test
    public void changePassword() throws Exception {
        register("asha@example.com", "secret", "Asha", "1/2/1995");
        signedIn("asha@example.com");
        launch();
        ActivityDashboard dashboard = next(ActivityDashboard.class);
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        ActivityChangePassword screen = next(ActivityChangePassword.class);

        type(screen, R.id.txtOldPassword, "secret");
        type(screen, R.id.txtNewPassword, "better");
        type(screen, R.id.txtConfirmPassword, "bettr");
        tap(screen, "Change password");
        assertEquals("Please enter mandatory fields value", toast());

        type(screen, R.id.txtOldPassword, "wrong");
        type(screen, R.id.txtConfirmPassword, "better");
        tap(screen, "Change password");
        toasted("Old password is not correct.");

        type(screen, R.id.txtOldPassword, "secret");
        CountDownLatch gate = hold();
        tap(screen, "Change password");
        settle();
        assertEquals("Please wait...", toast());
        gate.countDown();
        toasted("Password changed successfully.");
        assertEquals("NoImage", ServiceCallAPI.ValidateUser("asha@example.com", "better", "device"));
    }
}
