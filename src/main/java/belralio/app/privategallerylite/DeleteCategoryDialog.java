/*
 * Dialog for choosing one category from a spinner and deleting it from the store. The constructor
 * opens the store, lists the categories and closes it again. Delete reopens the store, removes the
 * chosen category by id and records its name in the static lastDeletedCategory. Both buttons end
 * by dismissing, which triggers any dismiss listener the caller set, such as
 * ChangeCategoryDeleteDismissListener.
 */
package belralio.app.privategallerylite;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public final class DeleteCategoryDialog extends Dialog implements View.OnClickListener {
	
	private Button deleteButton;
	private Button cancelButton;
	private Spinner categorySpinner;
	private GalleryDatabase store;
	private Context context;
	/**
	 * Static, so the deleted name stays readable after this dialog is gone.
	 */
	public static String lastDeletedCategory;
	
	public DeleteCategoryDialog(Context context, GalleryDatabase store){
		super(context);
		this.store = store;
		this.context = context;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_category_dialog_black);
		
		cancelButton = (Button)findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(this);
		deleteButton = (Button)findViewById(R.id.buttonDelete);
		deleteButton.setOnClickListener(this);
		categorySpinner = (Spinner)findViewById(R.id.spinnerCategory);
		store.open();
		CategoryList2 categoryList = store.listCategories(ImageUtils.fakeMode);
		// The store is left closed, so callers that keep using it must reopen it, as the
		// change-category dismiss listeners do.
		store.close();
		ArrayAdapter categoryAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, categoryList.getCategories());
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(categoryAdapter);
	}

	@Override
    public final void onClick(View view) {
		if( view == deleteButton ){
			CategoryItem curCategory = (CategoryItem)categorySpinner.getSelectedItem();
			lastDeletedCategory = curCategory.getName();
			store.open();
			store.deleteCategory(curCategory.getId());
			store.close();
		}
		// Reached for both Cancel and Delete.
		dismiss();
	}
}
