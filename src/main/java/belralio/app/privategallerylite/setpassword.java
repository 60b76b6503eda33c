/*
 * Lets the user set or clear the app password, together with a secret question and answer, in the
 * app's private shared preferences. onCreate fills the question spinner, ticks the checkbox when a
 * password is stored, and otherwise disables all four inputs. Saving also switches
 * ImageUtils.lockEnabled on, and unticking switches it off and removes all three keys. The screen
 * uses the same start and resume lock checks as the other screens, driven by the shared
 * navigatingInApp flag.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public class setpassword extends Activity {
	
	private CheckBox usePasswordCheckBox;
	EditText firstPasswordField;
	EditText confirmPasswordField;
	Spinner secretQuestionSpinner;
	EditText secretAnswerField;
	
	private SharedPreferences prefs; 
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * True once onStart has finished the screen, so onResume skips a second finish call.
	 */
	private Boolean wasFinishedOnStart = false;
	
	public void buttonPreferenceCancelOnclick(View v) {
		// Set before finishing, so the screen that resumes next does not close itself as if the
		// app had been left.
		ImageUtils.navigatingInApp = true;
		finish();
	}
	
	public void buttonPreferenceSetPasswdOnclick(View v) {
		ImageUtils.navigatingInApp = true;
		
		try {
			String passwd1 = firstPasswordField.getText().toString();
			String passwd2 = confirmPasswordField.getText().toString();
			String question = secretQuestionSpinner.getSelectedItem().toString();
			String answer = secretAnswerField.getText().toString();
			
			if (usePasswordCheckBox.isChecked() == true) {		
				// Saving requires matching, non-empty passwords plus a non-empty question and
				// answer. With matching passwords but an empty answer, the same password warning
				// still shows and both password fields are cleared.
				if (passwd1.equals(passwd2) && passwd1.length() > 0 && passwd2.length() > 0 && answer.length() > 0 && question.length() > 0) {
					prefsEditor.putString("PasswdText", passwd1);
					prefsEditor.putString("SecretQuestion", question);
					prefsEditor.putString("SecretAnswer", answer);
					prefsEditor.commit();
					
					// The lock takes effect at once, so the onStart and onResume checks apply from
					// the next screen change without a restart.
					ImageUtils.lockEnabled = true;
					
					finish();
				} else {
					String msg = getResources().getString(R.string.RepeatPassword);
					
					AlertDialog alert = new AlertDialog.Builder(setpassword.this).create();
					alert.setTitle(getResources().getString(R.string.Warning));
					alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new PasswordDialogListener(setpassword.this));
					alert.setMessage(msg);
					alert.show();
					
					firstPasswordField.setText("");
					confirmPasswordField.setText("");
				}
			} else {
				// Unticking turns the lock off and removes the password, question and answer
				// together in a single commit.
				ImageUtils.lockEnabled = false;
				prefsEditor.remove("PasswdText");
				prefsEditor.remove("SecretQuestion");
				prefsEditor.remove("SecretAnswer");
				prefsEditor.commit();
				
				finish();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.setpassword);
	    	    
	    prefs = getSharedPreferences(ImageUtils.prefsName, MODE_PRIVATE);
	    prefsEditor = prefs.edit();
	    
        secretQuestionSpinner = (Spinner)findViewById(R.id.spinnerSecretQuestionsList);
	    // The spinner entries come from the SecretQuestion string array, shown with the platform's
	    // simple spinner layouts.
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(setpassword.this, R.array.SecretQuestion, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    secretQuestionSpinner.setAdapter(adapter);
	    
        firstPasswordField = (EditText)findViewById(R.id.editTextPreferenceSetPasswd1);
        confirmPasswordField = (EditText)findViewById(R.id.editTextPreferenceSetPasswd2);
        secretAnswerField = (EditText)findViewById(R.id.editTextSecretAnswer);
        
        usePasswordCheckBox = (CheckBox)findViewById(R.id.checkBoxUsePassword);
        
	    if (prefs.getString("PasswdText", "").length() > 0) {
			usePasswordCheckBox.setChecked(true);
		}
    	
    	// With no password stored, the fields, spinner and answer all start disabled; the listener
    	// attached below receives later checkbox clicks.
    	if (usePasswordCheckBox.isChecked() == false) {
			firstPasswordField.setEnabled(false);
			confirmPasswordField.setEnabled(false);
			secretQuestionSpinner.setEnabled(false);
			secretAnswerField.setEnabled(false);
		}
    	
    	usePasswordCheckBox.setOnClickListener(new PasswordCheckListener(setpassword.this));
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ImageUtils.navigatingInApp = true;
		}
		return super.onKeyDown(keyCode, event);
	}
		
	@Override
	public void onPause() { 
		super.onPause();
	} 
	
	@Override
	public void onResume() {
		// If the lock is on and the return did not come from in-app navigation, the screen
		// finishes. Otherwise the flag is reset, so the next return must set it again.
		if (ImageUtils.lockEnabled == true && ImageUtils.navigatingInApp == false) {
			if (wasFinishedOnStart == false) {
				finish();
			}
		} else {
			ImageUtils.navigatingInApp = false;
		}
		
		super.onResume();		
	}
	
	@Override
	public void onStart() {
		// Runs before onResume on a return; finishing here and recording it keeps onResume from
		// calling finish again.
		if (ImageUtils.lockEnabled == true && ImageUtils.navigatingInApp == false) {
			wasFinishedOnStart = true;
			finish();
		}		
		
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
