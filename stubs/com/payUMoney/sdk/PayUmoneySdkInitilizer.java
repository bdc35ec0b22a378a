/*
 * Stand-in for the PayUmoney payment SDK (billing). It takes no payment: the payment screen it
 * opens, PaymentActivity, answers unpaid. Only a test's own result can say paid.
 */
package com.payUMoney.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class PayUmoneySdkInitilizer {
    public static final int PAYU_SDK_PAYMENT_REQUEST_CODE = 1001;

    public static void startPaymentActivityForResult(Activity activity, PaymentParam paymentParam) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.PARAMS, paymentParam.params);
        activity.startActivityForResult(intent, PAYU_SDK_PAYMENT_REQUEST_CODE);
    }

    public static class PaymentParam {
        final HashMap<String, String> params = new HashMap<>();

        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        public static class Builder {
            private final PaymentParam paymentParam = new PaymentParam();

            private Builder set(String name, Object value) {
                paymentParam.params.put(name, String.valueOf(value));
                return this;
            }

            public Builder setMerchantId(String value) { return set("merchantId", value); }
            public Builder setKey(String value) { return set("key", value); }
            public Builder setIsDebug(boolean value) { return set("isDebug", value); }
            public Builder setAmount(double value) { return set("amount", value); }
            public Builder setTnxId(String value) { return set("txnId", value); }
            public Builder setPhone(String value) { return set("phone", value); }
            public Builder setProductName(String value) { return set("productName", value); }
            public Builder setFirstName(String value) { return set("firstName", value); }
            public Builder setEmail(String value) { return set("email", value); }
            public Builder setsUrl(String value) { return set("surl", value); }
            public Builder setfUrl(String value) { return set("furl", value); }
            public Builder setUdf1(String value) { return set("udf1", value); }
            public Builder setUdf2(String value) { return set("udf2", value); }
            public Builder setUdf3(String value) { return set("udf3", value); }
            public Builder setUdf4(String value) { return set("udf4", value); }
            public Builder setUdf5(String value) { return set("udf5", value); }

            public PaymentParam build() {
                return paymentParam;
            }
        }
    }
}
