/*
 * Dialog that assigns one category to every media file flagged in a selection array. The
 * constructor fills a spinner with categories from the store and titles the dialog with the number
 * of flagged files. Save writes the chosen category to each flagged file's record and keeps the
 * name in lastSelectedCategory. Add and Delete open child dialogs whose dismiss listeners replace
 * categoryList, categoryAdapter and the spinner's data, which is why those fields are
 * package-visible.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public final class ChangeCategoryDialog extends Dialog implements View.OnClickListener {
	
	private Button saveButton;
	private Button cancelButton;
	private TextView titleText;
	private Button addButton;
	private Button deleteButton;
	GalleryDatabase store;
	Spinner categorySpinner;
	ArrayAdapter categoryAdapter;
	Context context;
	private int baseWidth;
	/**
	 * One flag per entry in mediaFiles; when index i is true, mediaFiles.get(i) receives the
	 * chosen category on Save.
	 */
	private boolean[] selection;
	private CategoryList mediaFiles;
	CategoryList2 categoryList;
	/**
	 * Static, so the last saved category name stays readable after this dialog is gone.
	 */
	public static String lastSelectedCategory;
	
	public ChangeCategoryDialog(Context context, GalleryDatabase store, int baseWidth, boolean[] selection, CategoryList mediaFiles){
		super(context);
		this.store = store;
		this.context = context;
		this.baseWidth = baseWidth;
		this.selection = selection;
		this.mediaFiles = mediaFiles;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_category_dialog_black);
		
		cancelButton = (Button)findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(this);
		saveButton = (Button)findViewById(R.id.buttonSave);
		saveButton.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.titleText);
		// Counts the true flags; for example, {true, false, true} gives 2 and a title ending "for
		// 2 selected media files".
		Integer selectedCount = 0;
		for(boolean sel:selection){
			if(sel){
				selectedCount++;
			}
		}
		titleText.setText(titleText.getText() + " for " + selectedCount + " selected media files");
		
		addButton = (Button)findViewById(R.id.buttonAddCategory);
		addButton.setOnClickListener(this);
		
		deleteButton = (Button)findViewById(R.id.buttonDeleteCategory);
		deleteButton.setOnClickListener(this);

		categorySpinner = (Spinner)findViewById(R.id.spinnerCategory);
		// categoryList is the adapter's backing data; the dismiss listeners always replace the
		// list and the adapter together.
		categoryList = store.listCategories(ImageUtils.fakeMode);
		categoryAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, categoryList.getCategories());
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);
	}

	@Override
    public final void onClick(View view) {
		if( view == saveButton ){
			// The spinner is read once before the loop, so every flagged file gets the same
			// category name.
			lastSelectedCategory = ((CategoryItem)categorySpinner.getSelectedItem()).getName();
    		MediaItem mediaItem;
    		int len = selection.length;
            // selection and mediaFiles are matched by index, so every flagged index must also be a
            // valid position in mediaFiles.
            for(int i=0; i<len; i++){
            	if(selection[i]){
    	        	mediaItem = mediaFiles.get(i);
    	        	store.updateCategory(mediaItem.getId(), lastSelectedCategory);
            	}
            }
            dismiss();
		} else if( view == cancelButton ){
			dismiss();
		} else if( view == addButton ){
			AddCategoryDialog addDialog = new AddCategoryDialog(context, store);
	    	WindowManager.LayoutParams params = addDialog.getWindow().getAttributes();
	    	// Each of the three child dialogs is sized 40 pixels narrower than baseWidth and
	    	// centered.
	    	params.width = baseWidth - 40;
	    	params.gravity=Gravity.CENTER;
	    	// The cast requires the context given to the constructor to be an Activity; any other
	    	// context throws ClassCastException here.
	    	addDialog.setOwnerActivity((Activity)context);
	    	// The listener refreshes this dialog's spinner when the add dialog closes, whether or
	    	// not a category was added.
	    	addDialog.setOnDismissListener(new ChangeCategoryAddDismissListener(this));
			addDialog.show();
		} else if( view == deleteButton ){
			// Deletion is offered only while categoryList holds at least two entries, so deleting
			// from here cannot remove the last listed category.
			if(categoryList.getCount() > 1){
				DeleteCategoryDialog deleteDialog = new DeleteCategoryDialog(context, store);
		    	WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
		    	params.width = baseWidth - 40;
		    	params.gravity=Gravity.CENTER;
		    	deleteDialog.setOwnerActivity((Activity)context);
		    	deleteDialog.setOnDismissListener(new ChangeCategoryDeleteDismissListener(this));
				deleteDialog.show();
			} else {
				WarningDialog warningDialog = new WarningDialog(context, context.getResources().getString(R.string.WarningDeleteTasks));
		    	WindowManager.LayoutParams params = warningDialog.getWindow().getAttributes();
		    	params.width = baseWidth - 40;
		    	params.gravity=Gravity.CENTER;
		    	warningDialog.setOwnerActivity((Activity)context);
		    	warningDialog.show();
			}
		}
	}
}
