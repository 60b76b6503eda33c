package belralio.app.privategallerylite;
// SKELETON: to be written (issue 6)
import android.app.ProgressDialog;
final class ImageSaveThread extends Thread {
	ImageSaveThread(newrecord activity, ProgressDialog dialog) {}
}
