package belralio.app.privategallerylite;
// SKELETON: to be written (issue 6)
import android.os.AsyncTask;
final class CopyFilesTask extends AsyncTask<Void, Integer, Void> {
	CopyFilesTask(newrecords activity, byte unused) {}
	protected Void doInBackground(Void... params) { return null; }
}
