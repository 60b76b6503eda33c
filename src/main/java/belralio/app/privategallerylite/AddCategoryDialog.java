package belralio.app.privategallerylite;
// SKELETON: to be written (issue 6)
import android.app.Dialog;
import android.content.Context;
public final class AddCategoryDialog extends Dialog {
	public static String categoryName;
	public AddCategoryDialog(Context context, GalleryDatabase store) { super(context); }
}
