/*
 * Stand-in for the PayUmoney payment screen (billing): it shows what would be paid and answers
 * unpaid, RESULT_CANCELED, however it is left.
 */
package com.payUMoney.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class PaymentActivity extends Activity {
    public static final String PARAMS = "params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> params = (Map<?, ?>) getIntent().getSerializableExtra(PARAMS);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("No payment can be made here.\n" + params.get("productName") + ": " + params.get("amount"));
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
