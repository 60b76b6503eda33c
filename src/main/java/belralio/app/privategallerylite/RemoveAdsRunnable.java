/*
 * Hides main's ad row and empties and hides its ad container; it runs when an inventory query
 * finds the no-ads purchase and shows no message.
 */
package belralio.app.privategallerylite;

import android.view.View;

final class RemoveAdsRunnable implements Runnable {
	final PurchaseInventoryListener listener;
	
	RemoveAdsRunnable(PurchaseInventoryListener listener) {
		super();
		this.listener = listener;
	}

	@Override
    public final void run() {
		listener.activity.adRow.setVisibility(View.GONE);
		listener.activity.adContainer.removeAllViews();
		listener.activity.adContainer.setVisibility(View.GONE);
	}
}
