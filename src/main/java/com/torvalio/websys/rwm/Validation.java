package com.torvalio.websys.rwm;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.regex.Pattern;

public class Validation{

	// Regular Expression
	// you can change the expression based on your need
	private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	// Empty check
	private static final String REQUIRED_MSG = "Please enter your email id";
	// Error Msg
	private static final String EMAIL_MSG = "invalid email id";

	private static final String Password_REQUIRED_MSG = "Please enter your password";


	// call this method when you need to check email validation
	public static boolean isEmailAddress(EditText editText, boolean required) {
		// The pattern is checked only when required is true. With required false, any text passes,
		// even blank.
		return isValid(editText, EMAIL_REGEX, EMAIL_MSG, required);
	}

	/**
	 * The required flag is ignored. Any non-blank text is accepted, and there is no pattern check.
	 */
	public static boolean isPassword(EditText editText, boolean required){
		return hasText(editText,Password_REQUIRED_MSG);
	}

	// return true if the input field is valid, based on the parameter passed
	public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {

		// The text is trimmed, so leading or trailing spaces never fail the pattern.
		String text = editText.getText().toString().trim();

		// clearing the error, if it was previously set by some other values
		editText.setError(null);

		// text required and editText is blank, so return false
		if ( required && !hasText(editText,errMsg) ) return false;

		// pattern doesn't match so returning false
		if (required && !Pattern.matches(regex, text)) {
			// Blank input has already failed above with this same errMsg, so this branch only sees
			// non-blank text that does not match.
			editText.setError(errMsg);
			return false;
		};

		return true;
	}


	// check the input field has any text or not
	// return true if it contains text otherwise false
	public static boolean hasText(EditText editText, String ErrorMessage) {

		String text = editText.getText().toString().trim();
		// Clears any earlier error so that a valid value leaves the field without one.
		editText.setError(null);

		// length 0 means there is no text
		if (text.length() == 0) {
			editText.setError(ErrorMessage);
			return false;
		}

		return true;
	}

	// check that a positive value was chosen in the spinner
	// return true if it is positive otherwise false
	public static boolean hasNumericValue(Spinner mySpinner, int num,  String ErrorMessage) {

		// Needs a selected view that is a TextView, so the spinner must not be empty. The message
		// replaces the shown text instead of being set as an error. A num of 0 or less counts as
		// no valid choice.
		TextView errorText = (TextView)mySpinner.getSelectedView();
		errorText.setError(null);

		// zero or negative means no valid selection
		if (num <= 0) {
			errorText.setText(ErrorMessage);
			return false;
		}

		return true;
	}

	public static boolean isValueMatched(EditText fromeditText, EditText toEditText, String ErrorMessage){

		// Both values are trimmed, then compared exactly and case-sensitively. Only the first
		// field gets the error.
		String text = fromeditText.getText().toString().trim();
		// clearing the error, if it was previously set by some other values
		fromeditText.setError(null);
		String toText = toEditText.getText().toString().trim();

		if(!text.equals(toText)){
			fromeditText.setError(ErrorMessage);
			return false;
		};

		return true;
	}

}
