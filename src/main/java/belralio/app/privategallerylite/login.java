/*
 * Checks the entered password against the ones stored in shared preferences and opens the main
 * screen on success. A match with the stored fake password sets the shared fake-mode flag. A match
 * with the real password, or having no real password stored, clears that flag. Any other entry
 * shows a warning and clears the field, and both successful paths set the in-app navigation flag
 * before leaving. Unless the no-ads flag is set, an AdView is added at the bottom, and a
 * forgot-password dialog shows the stored secret question and hands the typed answer to its own
 * listener.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class login extends Activity {

    private EditText passwordField;
    private TableRow adRow;
    private AdView adView;
    SharedPreferences prefs;
    LinearLayout localAdContainer;
	LinearLayout adContainer;

	/**
	 * Calling finish after starting main removes the login screen, so pressing back from main does
	 * not return here.
	 */
	private void openMain()
	{
		Intent intent = new Intent();
		intent.setClass(this, main.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Shows msg in a single-button warning dialog whose listener only dismisses it.
	 */
	public final void showMessage(String msg)
	{
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle(getResources().getString(R.string.Warning));
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int i)
	        {
				switch (i)
				{
			    case DialogInterface.BUTTON_POSITIVE:
			         dialog.dismiss();	
				}
	        }
		});
		
		alert.setMessage(msg);
    	alert.show();
	}
	
	public void advLocal_click(View v)
    {
    	Uri marketUri = Uri.parse("market://details?id=" + "com.example.notes");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		startActivity(marketIntent);
    }
	
    public void buttonLoginOnclick(View v) {
    	try{
	    	// Both stored passwords default to empty when they were never set.
	    	String sCurrentPassword = prefs.getString("PasswdText","");
	    	String sCurrentFakePassword = prefs.getString("FakePasswdText","");
	        String sLoginPassword = passwordField.getText().toString();
	           
	        // An empty entry is ignored without a message, which also keeps an empty fake password
	        // from ever matching.
	        if (sLoginPassword.length() <= 0)
	        	return;
	        
	        // The fake password is checked first, so if it equals the real one, logging in always
	        // enters fake mode.
	        if (sCurrentFakePassword.equals(sLoginPassword)){
	        	ImageUtils.fakeMode = true;
	        	// Set before openMain so the next screen treats the move as navigation inside the
	        	// app.
	        	ImageUtils.navigatingInApp = true;
	        	openMain(); 
	        	}
	        else if (sCurrentPassword.equals(sLoginPassword)||(sCurrentPassword.length() == 0))
	        {
	        	ImageUtils.fakeMode = false;
	        	ImageUtils.navigatingInApp = true;
		    	openMain();
	        }
	        else
	        {
	        	showMessage(getResources().getString(R.string.RepeatPassword));
	        	passwordField.setText("");
	        }
	        
    	} catch (Exception e)
    	{
    		// Any exception is shown in the dialog with its message, and the field is cleared so
    		// the user can try again.
    		showMessage("(from catch):" + e.getMessage());
    		passwordField.setText("");
    		e.printStackTrace();
    	}

    }
    
    @Override
    public void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	
    	// Read first because the no-ads flag below comes from these preferences.
    	prefs = getSharedPreferences(ImageUtils.prefsName, Activity.MODE_PRIVATE);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        passwordField = (EditText) findViewById(R.id.editTextLoginPassword);
        adRow = (TableRow)findViewById(R.id.TableRowADVBottom);
        ImageUtils.debugMode = prefs.getBoolean("IsNoAds", false);
        // A true value means no ads, so the bottom ad row is emptied and hidden.
        if (ImageUtils.debugMode){
	    	adRow.removeAllViews();
	    	adRow.setVisibility(View.GONE);
        }else {
	       	localAdContainer = (LinearLayout) findViewById(R.id.linearLayoutLocalAdv);
	    	// Advertisement section
	        adContainer = (LinearLayout) findViewById(R.id.advLayout);
	      	// Create the adView
	        adView = new AdView(this, AdSize.b,"YOUR_ADMOB_PUBLISHER_ID");
	       	// Set Ad listener
	    	adView.setAdListener(new LoginAdListener(this));
	    	adContainer.addView(adView);
	       	// Initiate a generic request to load it with an ad
	    	AdRequest request = new AdRequest();
	    	adView.loadAd(request);
        }
    }

	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onPause() {
    	super.onPause();
    }
	
	@Override
	public void onResume(){
    	super.onResume();      
    }

    @Override
    public void onStop() {
    	super.onStop();    
    }

    /**
     * Builds the forgot-password dialog from the rememberpassword layout. OK passes the answer
     * field to SecretAnswerClickListener, and the negative button uses the Cancel string.
     */
    public void textFrgotPasswordonClick(View v){
    	LayoutInflater factoryAnswer = LayoutInflater.from(this);
        final View textRemAnswerPasswordTV = factoryAnswer.inflate(R.layout.rememberpassword, null);
        final EditText textRemAnswerPassword = (EditText)textRemAnswerPasswordTV.findViewById(R.id.editTextYourAnswer);
        AlertDialog.Builder builderAnswerRemPaswdDlg = new AlertDialog.Builder(this);
        AlertDialog alertDialogAnswerRemPaswd = builderAnswerRemPaswdDlg.create();
        alertDialogAnswerRemPaswd.setTitle(getResources().getString(R.string.AnswerThisQuestion));
        alertDialogAnswerRemPaswd.setView(textRemAnswerPasswordTV);
        alertDialogAnswerRemPaswd.setButton(DialogInterface.BUTTON_POSITIVE,"OK",new SecretAnswerClickListener(this, textRemAnswerPassword));
        
        alertDialogAnswerRemPaswd.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(R.string.CancelString),
                new LoginCancelClickListener(this));
    	
    	// The secret question defaults to empty, which gives a dialog with no question text.
    	String sCurrrensecretQuestion = prefs.getString("SecretQuestion","");
        // This later setTitle replaces the one set above, so the dialog is titled with
        // ForgotYourPasswordString.
        alertDialogAnswerRemPaswd.setTitle(getResources().getString(R.string.ForgotYourPasswordString));
    	alertDialogAnswerRemPaswd.setMessage(sCurrrensecretQuestion);
        alertDialogAnswerRemPaswd.show(); 
    }
}
