/*
 * Runs on main's UI thread after the no-ads purchase; it hides the ad row, empties and hides the
 * ad container, and shows a success toast. The toast is its only difference from
 * RemoveAdsRunnable.
 */
package belralio.app.privategallerylite;

import android.view.View;
import android.widget.Toast;

final class PurchaseRunnable implements Runnable {
	final PurchaseListener listener;
	
	PurchaseRunnable(PurchaseListener purchaselistener) {
		super();
		listener = purchaselistener;
	}

	@Override
    public final void run() {
		listener.activity.adRow.setVisibility(View.GONE);
		listener.activity.adContainer.removeAllViews();
		listener.activity.adContainer.setVisibility(View.GONE);
		Toast.makeText(listener.activity.context, String.format("Successfully purchased"), Toast.LENGTH_SHORT).show();
	}
}
