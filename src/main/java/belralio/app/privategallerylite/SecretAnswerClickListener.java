/*
 * Compares the typed secret answer with the "SecretAnswer" preference. On a match, it shows the
 * stored "PasswdText" value through login.showMessage; otherwise it shows the answer-incorrect
 * message.
 */
package belralio.app.privategallerylite;

import android.content.DialogInterface;
import android.widget.EditText;

final class SecretAnswerClickListener implements DialogInterface.OnClickListener {
	
	final login activity;
	private final EditText secretQuestionAnswer;

	SecretAnswerClickListener(login loginact, EditText edittext) {
		super();
		activity = loginact;
		secretQuestionAnswer = edittext;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
        	// An empty answer shows no message at all.
        	if(secretQuestionAnswer.getText().length()>0){
		        if(secretQuestionAnswer.getText().toString().equals(activity.prefs.getString("SecretAnswer", ""))){
		        	activity.showMessage(activity.getResources().getString(R.string.Password) +
		        			": " + activity.prefs.getString("PasswdText", ""));
		        } else {
		        	activity.showMessage(activity.getResources().getString(R.string.AnswerIncorrect)+"!");
		        }
        	}
		} catch(Exception e) {
			// Any exception, such as a missing string resource, is printed, and the click
			// otherwise does nothing.
			e.printStackTrace();
		}
	}
}
