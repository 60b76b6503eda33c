/*
 * Handles the end of a purchase flow; a failure shows "Error purchasing" and stops. A completed
 * purchase of the no-ads product sets ImageUtils.debugMode and saves "IsNoAds", then runs
 * PurchaseRunnable on the UI thread to hide the ads and confirm.
 */
package belralio.app.privategallerylite;

import android.widget.Toast;

import belralio.app.privategallerylite.billing.BillingResult;
import belralio.app.privategallerylite.billing.Purchase;
import belralio.app.privategallerylite.billing.PurchaseFinishedListener;

final class PurchaseListener implements PurchaseFinishedListener {
	final main activity;

	PurchaseListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onPurchaseFinished(BillingResult result, Purchase purchase) {
		if(result.isFailure()){
        	Toast.makeText(activity.context, "Error purchasing", Toast.LENGTH_SHORT).show();
        	return;
        }
		// purchase is only read after the failure check has returned; any other product id is
		// ignored without feedback.
		if(purchase.getSku().equals("belralio.app.privategallerylite.goods.remove.app")){
			ImageUtils.debugMode = true;
			main.prefsEditor.putBoolean("IsNoAds", ImageUtils.debugMode);
			main.prefsEditor.commit();
			activity.runOnUiThread(new PurchaseRunnable(this));
		}
    }
}
