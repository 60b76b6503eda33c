/*
 * Untitled dialog that shows a message in the warning_dialog_black layout with one close button.
 * The dialog is the button's own listener, and any click dismisses it.
 */
package belralio.app.privategallerylite;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public final class WarningDialog extends Dialog implements View.OnClickListener {
	
	private Button closeButton;
	
	public WarningDialog(Context context, String message) {
		super(context);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warning_dialog_black);
		this.closeButton = (Button) findViewById(R.id.buttonClose);
		this.closeButton.setOnClickListener(this);
		
		TextView warning = (TextView) findViewById(R.id.textViewWarning);
		warning.setText(message);
	}
	
	@Override
	public final void onClick(View view) {
		dismiss();	
	}
}
