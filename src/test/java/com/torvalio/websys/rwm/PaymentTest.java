/*
 * Robolectric tests of the membership screen: the three packages it lists, and paying for one
 * through the PayUmoney SDK's PaymentActivity. Before each test Asha and Ravi register, Asha is
 * signed in, and the dashboard is kept in a field, because the membership screen is reached from
 * its drawer and a payment's effect is later checked on its list. pay() clicks a package button
 * and checks that the payment screen was started for a result. The test then hands a result back
 * with receiveResult and checks the alert and the server's answer on Ravi's contacts.
 */
package com.torvalio.websys.rwm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import com.payUMoney.sdk.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTestCase {
    private ActivityDashboard dashboard;

    @Before
    public void signedInMember() {
        register("asha@example.com", "secret", "Asha", "1/1/1998");
        register("ravi@example.com", "secret", "Ravi", "1/1/1995");
        signedIn("asha@example.com");
        launch();
        dashboard = next(ActivityDashboard.class);
    }

    private ActivityMemberPackage membership() {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_manage, 0);
        return next(ActivityMemberPackage.class);
    }

    /** Taps a package's pay button and gives the payment screen that it opens. */
    private static Intent pay(ActivityMemberPackage screen, int button) {
        screen.findViewById(button).performClick();
        Intent payment = nextIntent();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // 1001 equals PayUmoneySdkInitilizer.PAYU_SDK_PAYMENT_REQUEST_CODE, so the launch went
        // through that SDK call.
        assertEquals(1001, started.requestCode);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        return payment;
    }

    @Test
    public void membershipScreenShowsThePackages() {
        ActivityMemberPackage screen = membership();
        assertEquals("Silver", text(screen, R.id.txtCharges1));
        assertEquals("499.0", text(screen, R.id.txtCharges2));
        assertEquals("View 20 contacts in 3 months", text(screen, R.id.txtbenefit));
        assertEquals("Gold", text(screen, R.id.txtCharges3));
        assertEquals("View 50 contacts in 6 months", text(screen, R.id.txtbenefit2));
        assertEquals("Platinum", text(screen, R.id.txtCharges5));
        assertEquals("1999.0", text(screen, R.id.txtCharges6));
        assertEquals("View 150 contacts in 12 months", text(screen, R.id.txtbenefit3));
    }

    @Test
    public void payForAMembershipThenViewContacts() {
        ActivityMemberPackage screen = membership();
        // Before any payment the server refuses to confirm an unknown payment id, so this call
        // alone cannot grant a membership.
        assertEquals("The payment could not be confirmed.",
                ServiceCallAPI.UpdatePaymentStatus("pay-1", "asha@example.com", "2"));

        Intent payment = pay(screen, R.id.btnPayment2);
        Map<?, ?> params = (Map<?, ?>) payment.getSerializableExtra(PaymentActivity.PARAMS);
        assertEquals("Gold", params.get("productName"));
        // The builder keeps each value as String.valueOf text, so the Gold price 999.0 arrives as
        // the string 999.0.
        assertEquals("999.0", params.get("amount"));
        assertEquals("asha@example.com", params.get("email"));
        // Running PaymentActivity on the same intent yields its own result, RESULT_CANCELED, which
        // is passed back to the membership screen and read as a user cancel.
        ShadowActivity standIn = shadowOf(Robolectric.buildActivity(PaymentActivity.class, payment).setup().get());
        shadowOf(screen).receiveResult(payment, standIn.getResultCode(), standIn.getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, standIn.getResultCode());
        assertEquals("Payment was cancel by user.", alert());
        // 403 shows that contacts stay locked after the cancelled payment.
        assertEquals("403", ServiceCallAPI.ViewMemberContacts("asha@example.com", "ravi@example.com").ResponseCode);

        // A RESULT_OK carrying a paymentId is what the screen treats as paid, and it answers with
        // a Success dialog.
        shadowOf(screen).receiveResult(pay(screen, R.id.btnPayment2), Activity.RESULT_OK,
                new Intent().putExtra("paymentId", "pay-7731"));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Success", shadowOf(success).getTitle().toString());
        assertEquals("Payment successful. Your membership is now active.", alert());

        // The dashboard lists only Ravi, the one other member.
        until(() -> ((ListView) dashboard.findViewById(R.id.Profilelist)).getChildCount() == 1);
        ((ListView) dashboard.findViewById(R.id.Profilelist)).getChildAt(0).findViewById(R.id.btnViewMemberProfile).performClick();
        ActivityViewMember ravi = next(ActivityViewMember.class);
        ravi.findViewById(R.id.txtMyEmail).performClick();
        until(() -> "ravi@example.com".equals(text(ravi, R.id.txtMyEmail)));
        assertEquals("9847000000", text(ravi, R.id.txtMobile));
        // Total counts viewed contacts: one, after revealing Ravi's.
        assertEquals("1", ServiceCallAPI.ViewMemberContacts("asha@example.com", "ravi@example.com").Total);
    }
}
