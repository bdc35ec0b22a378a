/*
 * Runs the new-account form. onCreate starts RegisterAsyncTask, which fetches the profile-for,
 * caste, country, religion and mother-tongue lists from ServiceCallAPI and then binds them; gender
 * and marital status come from array resources. Each service-backed spinner's listener copies the
 * chosen item's value into an FK_ field, and choosing a country also fetches and binds that
 * country's states. The date of birth is kept in day, month and year, which start at today and are
 * updated by the picker that setDate opens. On submit, RegisterNewUser copies the form into the
 * instance fields and checkValidation tests them; the registration call then runs off the UI
 * thread and its reply is handled on the UI thread.
 */
package com.torvalio.websys.rwm;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

public class ActivityCreateAccount extends AppCompatActivity  {

    Spinner ddlCaste;
    Spinner ddlCountry;
    Spinner ddlMothertongue;
    Spinner ddlReligion;
    Spinner profile_selection;
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    private EditText etDOB;
    Spinner ddlGender;
    /**
     * FK_ProfileForId and the FK_ ids below start at 0 and are set only by spinner listeners.
     * checkValidation rejects any id that is not above 0, so a chosen item whose value is 0 blocks
     * registration.
     */
    int FK_ProfileForId = 0;
    /**
     * RegisterNewUser fills these String fields just before checkValidation reads them, and the
     * registration task reads them again when it runs.
     */
    String Gender = "";
    String userName = "";
    String password = "";
    String FirstName = "";
    String MiddleName = "";
    String LastName = "";
    String confirmpassword = "";
    String Mobile = "";
    String EmailId = "";
    private int FK_CasteId;
    private int FK_LivingCountryId;
    private int FK_MotherTongueid;
    private int FK_ReligionId;
    private int FK_StateId;
    /**
     * MaritalStatus and Occupation stay null until RegisterNewUser sets them, so checkValidation
     * must only run after that.
     */
    private String MaritalStatus;
    private String Occupation;
    PopUpDialogFragment dialog;
    private ImageButton ib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // The task fetches the lists off the UI thread, so the spinners are filled after onCreate
        // returns.
        RegisterAsyncTask reistrationTask = new RegisterAsyncTask();
        reistrationTask.execute();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The dialog fragment is used only as a helper for the error alerts in RegisterNewUser.
        dialog = new PopUpDialogFragment();
        ib=(ImageButton)findViewById(R.id.imageButton1);

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so adding 1 stores month as 1-12, the same scale the
        // picker listener uses. For example, a Calendar.MONTH of 0 is stored and shown as 1.
        month = cal.get(Calendar.MONTH) + 1;
        year = cal.get(Calendar.YEAR);

        etDOB =(EditText) findViewById(R.id.txtDOB);
        // showDate prints the fields as day/month/year with no zero padding, so day 7 and month 3
        // give text that starts 7/3/.
        showDate(year, month, day);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * 999 is only an id for the deprecated showDialog. onCreateDialog ignores the id and always
     * builds the date picker.
     */
    public void setDate(View view) {
        showDialog(999);
    }


    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when a date is picked, store it (month as 1-12) and show it in the text field
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            day = selectedDay;
            // The picker reports months from 0, so 1 is added to keep month on the same scale as
            // onCreate. A selectedMonth of 11 becomes month 12.
            month = selectedMonth+1;
            year = selectedYear;

            // The text uses the same day/month/year form as showDate, so the field looks the same
            // whether the date came from onCreate or the picker. Picking day 9 with selectedMonth
            // 0 shows 9/1/ followed by the year.
            etDOB.setText(selectedDay + "/" + (selectedMonth+1) + "/" + selectedYear);

        }
    };

    private void showDate(int year, int month, int day) {
        etDOB
                .setText(new StringBuilder().append(day).append("/")
                        .append(month).append("/").append(year));
    }


    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Views are looked up on every tap rather than cached, so the handler reads the current text
     * of each field.
     */
    public void RegisterNewUser(View view) {
        try {

        EditText txtuserName = (EditText) findViewById(R.id.editText4);
        EditText txpassword = (EditText) findViewById(R.id.editText5);
        EditText txconfirmpassword = (EditText) findViewById(R.id.editText6);
        EditText txFirstName = (EditText) findViewById(R.id.txtFirstName);
        EditText txMiddleName = (EditText) findViewById(R.id.txtMiddleName);
        EditText txLastName = (EditText) findViewById(R.id.txtLastName);
            EditText txtOccupation = (EditText) findViewById(R.id.txtOccupation);
            Spinner ddlMaritalStatus = (Spinner) findViewById(R.id.ddlMaritalStatus);

            String txDateOfBirth = "";

            // onCreate and the picker set day, month and year to values above 0, so the date text
            // is read here. If one were 0, the date would be sent as an empty string, and
            // checkValidation would refuse it anyway.
            if (day > 0 && month > 0 && year > 0) {
                txDateOfBirth = etDOB.getText().toString();
            }
            EditText txMobile =(EditText) findViewById(R.id.editText8);
            EditText txEmailId =(EditText) findViewById(R.id.editText4);

        Spinner txGender = (Spinner) findViewById(R.id.ddlGender);

        this.userName = txtuserName.getText().toString().trim();
        this.password = txpassword.getText().toString().trim();
        this.FirstName = txFirstName.getText().toString().trim();
        this.MiddleName = txMiddleName.getText().toString().trim();
        this.LastName = txLastName.getText().toString().trim();
        this.confirmpassword = txconfirmpassword.getText().toString().trim();
        // The gender string is the selected item's text from the Gender_List resource. Any
        // exception while reading these views lands in the catch at the end of the method.
        this.Gender = txGender.getItemAtPosition(txGender.getSelectedItemPosition()).toString();
            this.Occupation = txtOccupation.getText().toString().trim();
            this.MaritalStatus = ddlMaritalStatus.getItemAtPosition(ddlMaritalStatus.getSelectedItemPosition()).toString();

        this.Mobile = txMobile.getText().toString().trim();
            this.EmailId= txEmailId.getText().toString().trim();

        // checkValidation inspects only the instance fields assigned just above, so they must be
        // set first. It toasts the first problem it finds.
        boolean status=checkValidation();
        if (status) {

            // txDateOfBirth is reassigned above, so the anonymous task cannot capture it. This
            // final copy is what the background call sends.
            final String DateOfBirth = txDateOfBirth;
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... arg) {
                    // The call runs on a background thread and reads the instance fields when it
                    // executes. The FK_ ids are whatever the spinner listeners last stored, and
                    // the state id comes from the list bound for the chosen country.
                    return ServiceCallAPI.RegisterNewUser(userName,password,FirstName,MiddleName,LastName,FK_ProfileForId,Gender,DateOfBirth,FK_ReligionId,FK_MotherTongueid,FK_CasteId,FK_LivingCountryId,Mobile,EmailId,FK_StateId,MaritalStatus,Occupation);
                }
                @Override
                protected void onPostExecute(String result) {
                    // The reply is lower-cased before comparing, so True or TRUE also count as
                    // success. Any other text is treated as an error message and shown in the
                    // alert.
                    if (result.toLowerCase().equals("true")) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityCreateAccount.this);
                        alertDialogBuilder.setTitle("Registration successful");
                        alertDialogBuilder.setMessage("Registration successful. Please login to find partner.");

                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1)
                                    {
                                        // The login screen is started on top without finishing
                                        // this activity, so Back returns to the filled form.
                                        Intent fpView = new Intent(ActivityCreateAccount.this, ActivityLogin.class);
                                        startActivity(fpView);
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else
                    {
                        dialog.dialogBoxWithAlert(ActivityCreateAccount.this,"Error",result);
                    }
                }
            }.execute();
        } else {
            // This dialog appears in addition to the specific toast that checkValidation already
            // showed for the first failing field.
            dialog.dialogBoxWithAlert(this,"Error","There are few validation errors. Please check the data.");
        }

         } catch (Exception ex) {
            // Any exception from reading the fields gets the same message as failed validation.
            // The service call runs later, off the UI thread, and its reply is shown as it is.
            dialog.dialogBoxWithAlert(this,"Error","There are few validation errors. Please check the data.");
        }
    }
     public void BackToLogin(View view) {
         Intent fpView = new Intent(this, ActivityLogin.class);
         startActivity(fpView);
     }
    /**
     * The deprecated showDialog calls this only the first time an id is shown and reuses that
     * dialog afterwards. The picker is therefore built with the date values held at that first
     * call.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // month is kept as 1-12, the picker expects 0-11
        return new DatePickerDialog(this, datePickerListener, year, month - 1, day);
    }

    private void BindProfileCreationFor(CasteList[] profileForLists)
    {
        Spinner spinner =(Spinner) findViewById(R.id.profile_selection);
        // The adapter takes the CasteList array as its items. The listener below relies on each
        // item being a CasteList, whose getValue gives the id that is stored.
        SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item,profileForLists);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                try{
                    CasteList g = (CasteList) parent.getItemAtPosition(pos);
                    // The id is copied into the field on every selection. Nothing reads it until
                    // checkValidation and the registration call.
                    FK_ProfileForId = g.getValue();
                } catch(Exception ex){
                    throw ex;
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    private void BindGender()
    {
        // Gender and marital status come from array resources, not the service, so their spinners
        // get no listener. RegisterNewUser reads the selected text directly.
        Spinner spinner = (Spinner) findViewById(R.id.ddlGender);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.Gender_List, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void BindMaritalStatus()
    {
        Spinner spinner = (Spinner) findViewById(R.id.ddlMaritalStatus);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.marital_status, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void  BindReligion(CasteList[] ReligionLists) {
        Spinner spinner = (Spinner) findViewById(R.id.ddlReligion);
        SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, ReligionLists);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                try {
                    CasteList g = (CasteList) parent.getItemAtPosition(pos);
                    FK_ReligionId = g.getValue();
                } catch (Exception ex) {
                    throw ex;
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    private void BindCaste(CasteList[] casteLists)
    {
        Spinner spinner = (Spinner) findViewById(R.id.ddlCaste);

        SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item,casteLists);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener()
        { @Override
        public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
                CasteList g = (CasteList)parent.getItemAtPosition(pos);
                FK_CasteId = g.getValue();
            }
            @Override
            public void onNothingSelected(AdapterView parent) {
            } });
    }

    private void BindMotherTongue(CasteList[] MotherTongueLists)
    {
        Spinner spinner =(Spinner) findViewById(R.id.ddlMothertongue);
        SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item,MotherTongueLists);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // The mother-tongue id is set the same way. Later it is only checked against 0,
                // never against the fetched list.
                CasteList g = (CasteList) parent.getItemAtPosition(pos);
                FK_MotherTongueid = g.getValue();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    private void BindCountry(CasteList[] countryLists)
    {
        Spinner spinner = (Spinner) findViewById(R.id.ddlCountry);
        SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryLists);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                CasteList g = (CasteList) parent.getItemAtPosition(pos);
                // The country id is stored first, so checkValidation sees it even before the state
                // list arrives.
                FK_LivingCountryId = g.getValue();
                // The state list depends on the country id, so it is fetched again, off the UI
                // thread, and rebound on every country selection.
                new AsyncTask<Integer, Void, CasteList[]>() {
                    @Override
                    protected CasteList[] doInBackground(Integer... countryId) {
                        return ServiceCallAPI.GetMemberStateList(countryId[0]);
                    }
                    @Override
                    protected void onPostExecute(CasteList[] stateLists) {
                        // BindMemberStateList replaces the state spinner's adapter. Nothing here
                        // resets FK_StateId, so it keeps the earlier country's state until the new
                        // list reports a selection.
                        BindMemberStateList(stateLists);
                    }
                }.execute(FK_LivingCountryId);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    /**
     * The checks are nested in a fixed order: email, password, confirmation, match, profile-for,
     * gender, first name, last name, date, religion, mother tongue, caste, country, state, mobile,
     * marital status, occupation. Only the first failure is toasted, so a form with an empty
     * password and an empty mobile shows just the password message. The middle name is never
     * checked.
     */
    private boolean checkValidation() {
        boolean ret = true;

        // The text fields were trimmed in RegisterNewUser, so a field of only spaces equals the
        // empty string and fails here.
        if (!EmailId.equals("")) {

            if (!password.equals("")) {

                if (!confirmpassword.equals("")) {

                    // The passwords are compared exactly after trimming, so a difference in case
                    // makes them unequal.
                    if (password.equals(confirmpassword)) {

                        if (FK_ProfileForId > 0) {

                            if (!Gender.equals("")) {

                                if (!FirstName.equals("")) {
                                    if (!LastName.equals("")) {
                                        // Only the stored numbers are tested, not the text that is
                                        // sent, and no range is checked, so today's date passes.
                                        if (day > 0 && month > 0 && year > 0) {

                                            if (FK_ReligionId > 0) {

                                                if (FK_MotherTongueid > 0) {

                                                    if (FK_CasteId > 0) {

                                                        if (FK_LivingCountryId > 0) {
                                                            if (FK_StateId > 0) {


                                                                if (!Mobile.equals("")) {

                                                                    if (!MaritalStatus.equals("")) {

                                                                        // The empty branch means success: ret stays true
                                                                        // only when every check down to occupation passes.
                                                                        if (!Occupation.equals("")) {

                                                                        } else {
                                                                            Toast.makeText(this, "Please enter your occupation", Toast.LENGTH_LONG).show();
                                                                            ret = false;
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(this, "Please select your marital status", Toast.LENGTH_LONG).show();
                                                                        ret = false;
                                                                    }


                                                                } else {
                                                                    Toast.makeText(this, "Please enter your mobile", Toast.LENGTH_LONG).show();
                                                                    ret = false;
                                                                }

                                                            } else {
                                                                Toast.makeText(this, "Please select state", Toast.LENGTH_LONG).show();
                                                                ret = false;
                                                            }
                                                        } else {
                                                            Toast.makeText(this, "Please select country living in", Toast.LENGTH_LONG).show();
                                                            ret = false;
                                                        }
                                                    } else {
                                                        Toast.makeText(this, "Please select caste", Toast.LENGTH_LONG).show();
                                                        ret = false;
                                                    }
                                                } else {
                                                    Toast.makeText(this, "Please select mother tongue", Toast.LENGTH_LONG).show();
                                                    ret = false;
                                                }
                                            } else {
                                                Toast.makeText(this, "Please select religion", Toast.LENGTH_LONG).show();
                                                ret = false;
                                            }
                                        } else {
                                            Toast.makeText(this, "Please select date of birth", Toast.LENGTH_LONG).show();
                                            ret = false;
                                        }

                                    } else {
                                        Toast.makeText(this, "Please enter your last name", Toast.LENGTH_LONG).show();
                                        ret = false;
                                    }
                                } else {
                                    Toast.makeText(this, "Please enter your first name", Toast.LENGTH_LONG).show();
                                    ret = false;
                                }
                            } else {
                                Toast.makeText(this, "Please select gender", Toast.LENGTH_LONG).show();
                                ret = false;
                            }
                        } else {
                            Toast.makeText(this, "Please select profile for", Toast.LENGTH_LONG).show();
                            ret = false;
                        }
                    } else {
                        Toast.makeText(this, "Passwords not matched", Toast.LENGTH_LONG).show();
                        ret = false;
                    }
                } else {
                    Toast.makeText(this, "Pleas re-enter password", Toast.LENGTH_LONG).show();
                    ret = false;
                }
            } else {
                Toast.makeText(this, "Please enter password", Toast.LENGTH_LONG).show();
                ret = false;
            }
        } else {
            Toast.makeText(this, "Please enter emaild", Toast.LENGTH_LONG).show();
            ret = false;
        }
        return ret;
    }


    /**
     * Replaces the state spinner's adapter with the states of the chosen country. A new listener
     * is attached on each call, and it writes FK_StateId.
     */
    private void BindMemberStateList(CasteList[] stateLists) {
        Spinner spinner = (Spinner) findViewById(R.id.ddlState);
        SpinnerAdapter adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, stateLists);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                try {
                    // As with the other list listeners, the item is cast to CasteList. An item of
                    // another type would throw, and the catch passes the exception on unchanged.
                    CasteList g = (CasteList) parent.getItemAtPosition(pos);
                    FK_StateId = g.getValue();
                } catch (Exception ex) {
                    throw ex;
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    /**
     * The background step fetches the lists, and each Bind call then fills its spinner on the UI
     * thread.
     */
    private class RegisterAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * The five arrays are written in doInBackground and read in onPostExecute. Any array whose
         * fetch did not complete stays null.
         */
        CasteList[] profileForList, casteList, countryList, religionList, motherTongueList;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg) {
            // One try covers all five calls, so if one throws, the later calls are skipped. The
            // stack trace is printed, and onPostExecute still runs with those arrays left null.
            try {
                profileForList = ServiceCallAPI.GetProfileForList();
                casteList = ServiceCallAPI.GetCastList();
                countryList = ServiceCallAPI.GetCountryList();
                religionList = ServiceCallAPI.GetReligionList();
                motherTongueList = ServiceCallAPI.GetMotherToungeList();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            // the spinners are filled on the UI thread
            // BindCountry attaches the listener that later loads states. The state spinner has no
            // list until a country is selected.
            BindProfileCreationFor(profileForList);
            BindCaste(casteList);
            BindCountry(countryList);
            // BindGender and BindMaritalStatus use resources, so they fill their spinners even
            // when the service calls failed.
            BindGender();
            BindReligion(religionList);
            BindMaritalStatus();
            BindMotherTongue(motherTongueList);
        }
    }
}
