/*
 * Shows three membership packages taken from ServiceCallAPI.GetMembershipPackage and starts a
 * PayUmoney payment for the one whose button is pressed. MakePayment gets the transaction and
 * merchant details from the service and builds the SDK payment parameters. It also computes a
 * SHA-512 hex hash over a pipe-joined sequence of those values and sets it as the merchant hash
 * before launching the payment screen. The chosen membership id is saved in CommonDataStorage
 * before launch, and onActivityResult reads it back to report the payment status with the returned
 * payment id.
 */
package com.torvalio.websys.rwm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.payUMoney.sdk.PayUmoneySdkInitilizer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ActivityMemberPackage extends AppCompatActivity {

    /**
     * The six charge views work in pairs, a name and then an amount, for packages one to three in
     * order.
     */
    TextView Chargename1,Chargename2,Chargename3,Chargename4,Chargename5,Chargename6;
    PopUpDialogFragment dialog;

    TextView txtbenefit1,txtbenefit2,txtbenefit3 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_membership_package);

            dialog = new PopUpDialogFragment();

            String NoImage = CommonDataStorage.getUserName("HasImage", ActivityMemberPackage.this);
            // The alert appears only when the stored HasImage flag is "false", ignoring case.
            if (NoImage.toLowerCase().equals("false")) {
                dialog.dialogBoxWithAlert(ActivityMemberPackage.this, "Alert", "Please upload you picture to get better resonse.");
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Get UserEmail ID form shared preferance
            String UserEmail = CommonDataStorage.getUserName("email", ActivityMemberPackage.this);
            // Starting login does not stop this onCreate, which carries on building the package
            // screen.
            if (UserEmail.equals("")) {
                Intent fpLogin = new Intent(this, ActivityLogin.class);
                startActivity(fpLogin);
            }

            Chargename1 = ((TextView) findViewById(R.id.txtCharges1));
            Chargename2 = ((TextView) findViewById(R.id.txtCharges2));
            Chargename3 = ((TextView) findViewById(R.id.txtCharges3));
            Chargename4 = ((TextView) findViewById(R.id.txtCharges4));
            Chargename5 = ((TextView) findViewById(R.id.txtCharges5));
            Chargename6 = ((TextView) findViewById(R.id.txtCharges6));

            txtbenefit1 = (TextView) findViewById(R.id.txtbenefit);
            txtbenefit2 = (TextView) findViewById(R.id.txtbenefit2);
            txtbenefit3 = (TextView) findViewById(R.id.txtbenefit3);

            // get membership  package
            ArrayList<MemberPackage> objPackageList = ServiceCallAPI.GetMembershipPackage();
            // List entries 0, 1 and 2 go to pairs 1/2, 3/4 and 5/6 and to the three benefit views,
            // in that order.
            if(objPackageList.size()>0){

                MemberPackage objPackage = objPackageList.get(0);
                Chargename1.setText(objPackage.ChargesName.toString());
                Chargename2.setText(objPackage.Charges.toString());

                txtbenefit1.setText(objPackage.Benefits.toString());

                objPackage= objPackageList.get(1);
                Chargename3.setText(objPackage.ChargesName.toString());
                Chargename4.setText(objPackage.Charges.toString());

                txtbenefit2.setText(objPackage.Benefits.toString());

                objPackage= objPackageList.get(2);
                Chargename5.setText(objPackage.ChargesName.toString());
                Chargename6.setText(objPackage.Charges.toString());


                txtbenefit3.setText(objPackage.Benefits.toString());


            }
        }
        catch (Exception ex) {

           throw  ex;
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret=true;
        switch (item.getItemId()) {

            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                ret=super.onOptionsItemSelected(item);
        }
        return ret;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without inflating anything shows an empty options menu.
        return true;
    }

    public void PayWithPayu(View v){
        String EmailId = CommonDataStorage.getUserName("email", this);

        // Each payment button maps to a membership id from 1 to 3. A click from any other view id
        // does nothing.
        switch (v.getId()) {


            case R.id.btnPayment1:
                MakePayment(false,EmailId,1);
                break;
            case R.id.btnPayment2:
                MakePayment(false,EmailId,2);
                break;
            case R.id.btnPayment3:
                MakePayment(false,EmailId,3);
                break;
        }
    }

    public void MakePayment(boolean IsLive,String email,Integer MemberShipId) {


        // The id is stored before the payment screen opens, because onActivityResult must send it
        // with the status and the activity result does not carry it.
        CommonDataStorage.saveUserName("MemberShipId",MemberShipId.toString(),this);
        payumodel objPayU= new payumodel();
        objPayU=ServiceCallAPI.GetPaymentHash(email, MemberShipId);

        //Payment Infomration
        PayUmoneySdkInitilizer.PaymentParam.Builder builder = new PayUmoneySdkInitilizer.PaymentParam.Builder()
                .setMerchantId(objPayU.MerchantId)
                .setKey(objPayU.MerchantKey)
                    .setIsDebug(IsLive)
                    .setAmount(objPayU.amount)
                    .setTnxId(objPayU.txnId)
                    .setPhone(objPayU.phone)
                    .setProductName(objPayU.productInfo)
                    .setFirstName(objPayU.firstName)
                    .setEmail(objPayU.email)
                    .setsUrl(objPayU.sURl)
                    .setfUrl(objPayU.fUrl)
                    .setUdf1(MemberShipId.toString())
                    .setUdf2("")
                    .setUdf3("")
                    .setUdf4("")
                    .setUdf5("");

        // The values are joined in a fixed order: key, txnId, amount, productInfo, firstName,
        // email, udf1, four empty udf fields, then salt. udf1 is the same membership id given to
        // the builder. For membership 2 the end of the sequence reads "email|2|||||salt". Only
        // amount is not passed through checkNull.
        String hashSequence = checkNull(objPayU.MerchantKey)+"|"+checkNull(objPayU.txnId)+"|"+objPayU.amount+"|"+
                checkNull(objPayU.productInfo)+"|"+checkNull(objPayU.firstName)+"|"+checkNull(objPayU.email)+"|"+
                checkNull(MemberShipId.toString())+"|"+checkNull("")+"|"+checkNull("")+"|"+checkNull("")+"|"+
                checkNull("")+"|"+checkNull(objPayU.Salt);
        // The digest comes back as a lowercase hex string.
        String serverCalculatedHash = hashCal("SHA-512", hashSequence);
        PayUmoneySdkInitilizer.PaymentParam paymentParam = builder.build();

        // The hash is attached after build(), on the built PaymentParam.
        paymentParam.setMerchantHash(serverCalculatedHash);


        PayUmoneySdkInitilizer.startPaymentActivityForResult(ActivityMemberPackage.this, paymentParam);


    }

    private String checkNull(String value){
        // A null field becomes an empty segment between pipes instead of the text "null".
        return value == null ? "" : value;
    }


    private String getSHA(final String input) {
        String out = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(input.getBytes());
            byte[] mb = md.digest();
            for (int i = 0; i < mb.length; i++) {
                byte temp = mb[i];
                // The byte is sign-extended to an int, so -128 gives "ffffff80" and the substring
                // keeps "80". A byte of 5 gives "5", which the loop pads to "05".
                String s = Integer.toHexString(new Byte(temp));
                while (s.length() < 2) {
                    s = "0" + s;
                }
                s = s.substring(s.length() - 2);
                out += s;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Masking with 0xFF keeps each byte non-negative. For example, -1 becomes "ff" and 10 becomes
     * "a", which is padded to "0a". SHA-512 gives 64 bytes, so the result is 128 characters. An
     * unknown algorithm name returns an empty string.
     */
    public static String hashCal(String type,String input){
        byte[] hashseq=input.getBytes();
        StringBuffer hexString = new StringBuffer();
        try{
            MessageDigest algorithm = MessageDigest.getInstance(type);
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();


            for (int i=0;i<messageDigest.length;i++) {
                String hex=Integer.toHexString(0xFF & messageDigest[i]);
                if(hex.length()==1) hexString.append("0");
                hexString.append(hex);
            }

        }catch(NoSuchAlgorithmException nsae){ }

        return hexString.toString();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Result stays empty unless the status update runs, and an empty Result shows no dialog.
        String Result="";
        // Result of the PayUmoney payment screen
        if (requestCode == 1001) {

            // Only request code 1001 is handled. Results for any other request code are ignored.
            dialog = new PopUpDialogFragment();
            if (resultCode == RESULT_OK) {
                String EmailId = CommonDataStorage.getUserName("email", this);
                // This reads the membership id that MakePayment saved before the payment screen
                // was launched.
                String MemberShip = CommonDataStorage.getUserName("MemberShipId", this);
                // The "paymentId" extra is sent as the transaction id to UpdatePaymentStatus.
                String txnid= intentData.getStringExtra("paymentId");
                Result = ServiceCallAPI.UpdatePaymentStatus(txnid, EmailId, MemberShip);
                if(!Result.equals("")) {

                    dialog.dialogBoxWithAlert(ActivityMemberPackage.this, "Success", Result);

                }

            } else if (resultCode == RESULT_CANCELED) {

                dialog.dialogBoxWithAlert(ActivityMemberPackage.this, "Error", "Payment was cancel by user.");
            } else if (resultCode == 90) {
                dialog.dialogBoxWithAlert(ActivityMemberPackage.this, "Error", "Payment was failed. Please try again.");
            } else if (resultCode == 8) {
                dialog.dialogBoxWithAlert(ActivityMemberPackage.this, "Error", "User returned without login.");

            }
        }
    }
    }
