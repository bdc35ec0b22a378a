/*
 * Collects member search filters: two age fields and three spinners filled from string-array
 * resources. SearchMember writes the current values into CommonDataStorage under fixed keys and
 * then opens ActivitySearchMember, which reads those same keys, so storage is how the filter
 * passes between the two screens. ClearFilter resets the form. Users whose stored HasImage value
 * is false get an alert asking them to upload a picture.
 */
package com.torvalio.websys.rwm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

public class ActivitySearchCriteria extends AppCompatActivity {
    /**
     * Created in onCreate and used there only to show the missing-picture alert.
     */
    PopUpDialogFragment dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read the stored login email
        String UserEmail = CommonDataStorage.getUserName("email",this);
        // If returned value is blank no user is logged in
        if (UserEmail.equals("")) {
            Intent fpLogin = new Intent(this, ActivityLogin.class);
            startActivity(fpLogin);
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_criteria);
        dialog = new PopUpDialogFragment();

        /* Validate has image or not */
        String NoImage=CommonDataStorage.getUserName("HasImage",this);
        // Only a stored value of false, in any letter case, triggers the alert; true or a blank
        // value shows nothing.
        if(NoImage.toLowerCase().equals("false"))
            dialog.dialogBoxWithAlert(ActivitySearchCriteria.this,"Alert","Please upload you picture to get better resonse.");
        // The spinners are bound here, before SearchMember or ClearFilter can run, because both of
        // those read or set spinner positions.
        BindBodyType();
        BindComplexion();
        BindPhysicalStatus();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    private void BindBodyType()
    {
        Spinner spinner = (Spinner) findViewById(R.id.ddlBodyType);
        // Each spinner's entries come from a string-array resource, so position 0 is that array's
        // first item, which ClearFilter returns to.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.Body_Type, android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
    }
    private void BindComplexion()
    {
        Spinner spinner = (Spinner) findViewById(R.id.ddlComplexion);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.Complexion, android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
    }
    private void BindPhysicalStatus()
    {
        Spinner spinner = (Spinner) findViewById(R.id.ddlPhysicalStatus);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.Physical_Status, android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
    }

    public void SearchMember(View view)
    {
        EditText ageFrom= (EditText)findViewById(R.id.txtAgeFrom);
        EditText ageTo= (EditText)findViewById(R.id.txtAgeTo);
        Spinner ddlBodyType = (Spinner)findViewById(R.id.ddlBodyType);
        Spinner ddlComplexion = (Spinner)findViewById(R.id.ddlComplexion);
        Spinner ddlPhysicalStatus = (Spinner)findViewById(R.id.ddlPhysicalStatus);

        Intent fpView = new Intent(this, ActivitySearchMember.class);

        // Ages are saved exactly as typed, blank included; ActivitySearchMember turns blank into 0
        // and parses anything else with Integer.parseInt.
        CommonDataStorage.saveUserName("AgeFrom",ageFrom.getText().toString(),this);
        CommonDataStorage.saveUserName("AgeTo",ageTo.getText().toString(),this);
        // The selected entry's text is saved, not its position, so the search receives the label
        // shown in the spinner.
        CommonDataStorage.saveUserName("BodyType",ddlBodyType.getItemAtPosition(ddlBodyType.getSelectedItemPosition()).toString(),this);
        CommonDataStorage.saveUserName("Complexion",ddlComplexion.getItemAtPosition(ddlComplexion.getSelectedItemPosition()).toString(),this);
        CommonDataStorage.saveUserName("PhysicalStatus",ddlPhysicalStatus.getItemAtPosition(ddlPhysicalStatus.getSelectedItemPosition()).toString(),this);

        // The search screen is started only after all five values are saved, because it reads them
        // in its own onCreate.
        startActivity(fpView);
    }

    public void ClearFilter(View view)
    {
        EditText ageFrom= (EditText)findViewById(R.id.txtAgeFrom);
        EditText ageTo= (EditText)findViewById(R.id.txtAgeTo);
        Spinner ddlBodyType = (Spinner)findViewById(R.id.ddlBodyType);
        Spinner ddlComplexion = (Spinner)findViewById(R.id.ddlComplexion);
        Spinner ddlPhysicalStatus = (Spinner)findViewById(R.id.ddlPhysicalStatus);

        // Only the form is reset here; the values saved by an earlier search stay in storage until
        // SearchMember overwrites them.
        ageFrom.setText("");
        ageTo.setText("");
        ddlBodyType.setSelection(0);
        ddlComplexion.setSelection(0);
        ddlPhysicalStatus.setSelection(0);

    }
}
