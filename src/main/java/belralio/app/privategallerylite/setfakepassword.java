/*
 * Lets the user set or clear the fake password stored under FakePasswdText in the app's private
 * shared preferences. onCreate ticks the checkbox when a value is stored and otherwise disables
 * both fields. The set button saves matching, non-empty entries, or removes the key when the box
 * is unticked. While the lock is on, the screen finishes itself on start or resume unless
 * navigatingInApp is set, which its buttons and the back key do before it closes.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public class setfakepassword extends Activity {
	
	private CheckBox useFakePasswordCheckBox;
	EditText firstPasswordField;
	EditText confirmPasswordField;
	
	private SharedPreferences prefs; 
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * Records that onStart already called finish, so onResume does not call it again.
	 */
	private Boolean wasFinishedOnStart = false;
	
	public void buttonPreferenceCancelOnclick(View v) {
		// Set before finishing, so the lock-aware screen that resumes next treats this as in-app
		// navigation.
		ImageUtils.navigatingInApp = true;
		finish();
	}
	
	public void buttonPreferenceSetPasswdOnclick(View v) {
		ImageUtils.navigatingInApp = true;
		
		try {
			String passwd1 = firstPasswordField.getText().toString();
			String passwd2 = confirmPasswordField.getText().toString();
			
			if (useFakePasswordCheckBox.isChecked() == true) {		
				// Both entries must match and be non-empty. For example, "ab" and "ab" is saved,
				// while "ab" and "abc", or two empty fields, show the warning and clear both
				// fields.
				if (passwd1.equals(passwd2) && passwd1.length() > 0 && passwd2.length() > 0) {
					prefsEditor.putString("FakePasswdText", passwd1);
					prefsEditor.commit();
					
					finish();
				} else {
					String msg = getResources().getString(R.string.RepeatPassword);
					
					AlertDialog alert = new AlertDialog.Builder(setfakepassword.this).create();
					alert.setTitle(getResources().getString(R.string.Warning));
					alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new FakePasswordDialogListener(setfakepassword.this));
					alert.setMessage(msg);
					alert.show();
					
					firstPasswordField.setText("");
					confirmPasswordField.setText("");
				}
			} else {
				// An unticked box removes the key instead of storing an empty value, and onCreate
				// reads a missing key as "not set".
				prefsEditor.remove("FakePasswdText");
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
	    setContentView(R.layout.setfakepassword);
	    	    
	    prefs = getSharedPreferences(ImageUtils.prefsName, MODE_PRIVATE);
	    prefsEditor = prefs.edit();
	    
        firstPasswordField = (EditText)findViewById(R.id.editTextPreferenceSetFakePasswd1);
        confirmPasswordField = (EditText)findViewById(R.id.editTextPreferenceSetFakePasswd2);
        
        useFakePasswordCheckBox = (CheckBox)findViewById(R.id.checkBoxUseFakePassword);
        
	    if (prefs.getString("FakePasswdText", "").length() > 0) {
			useFakePasswordCheckBox.setChecked(true);
		}
    	
    	// With no fake password stored, both fields start disabled; later clicks on the checkbox
    	// go to the listener attached below.
    	if (useFakePasswordCheckBox.isChecked() == false) {
			firstPasswordField.setEnabled(false);
			confirmPasswordField.setEnabled(false);
		}
    	
    	useFakePasswordCheckBox.setOnClickListener(new FakePasswordCheckListener(setfakepassword.this));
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
		// The flag is cleared on each resume that passes the check, so every later return to this
		// screen must set it again.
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
		// onStart runs before onResume, so a locked return finishes here first, and
		// wasFinishedOnStart stops onResume from finishing a second time.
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
