package belralio.app.privategallerylite;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * Dialog that adds one category under a name typed by the user.
 */
public final class AddCategoryDialog extends Dialog implements View.OnClickListener {
	
	private Button saveButton;
	private Button cancelButton;
	private EditText nameText;
	private GalleryDatabase store;
	/**
	 * Static, so the owner can select the added category after this dialog is dismissed.
	 */
	public static String categoryName;
	
	public AddCategoryDialog(Context context, GalleryDatabase store){
		super(context);
		this.store = store;
		
		// Must come before setContentView, because Android rejects a window feature requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_category_dialog_black);
		
		cancelButton = (Button)findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(this);
		saveButton = (Button)findViewById(R.id.buttonSave);
		saveButton.setOnClickListener(this);
		nameText = (EditText)findViewById(R.id.editTextCategory);
	}

	@Override
    public final void onClick(View view) {
		if( view == saveButton ){
			// Set before the length check, so the dismiss listeners also find an empty name here.
			categoryName = nameText.getText().toString();
			// An empty name adds nothing, as on the settings screen.
			if (categoryName.length() > 0) {
				// Opens and closes the store around the insert, as DeleteCategoryDialog does.
				store.open();
				store.insertCategory(categoryName, ImageUtils.fakeMode);
				store.close();
			}
		}
		// Both buttons end here, so either one runs the owner's dismiss listener.
		dismiss();
	}
}
