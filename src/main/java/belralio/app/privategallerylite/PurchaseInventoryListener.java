/*
 * Handles the billing inventory query that ShopSetupListener starts. A failed query shows a toast.
 * A successful query resets ImageUtils.debugMode to false. If the no-ads product is owned, it sets
 * the flag true, saves "IsNoAds" and hides the ads on the UI thread through RemoveAdsRunnable.
 */
package belralio.app.privategallerylite;

import android.widget.Toast;

import belralio.app.privategallerylite.billing.BillingResult;
import belralio.app.privategallerylite.billing.Inventory;
import belralio.app.privategallerylite.billing.InventoryQueryListener;
import belralio.app.privategallerylite.billing.Purchase;

final class PurchaseInventoryListener implements InventoryQueryListener {
	final main activity;
	
	PurchaseInventoryListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if(result.isFailure()){
        	Toast.makeText(activity.context, "Failed to query inventory", Toast.LENGTH_SHORT).show();
        } else {
        	// Cleared before the check, so a successful query without the purchase leaves
        	// debugMode false.
        	ImageUtils.debugMode = false;
            Purchase noAdsPurchase = inventory.getPurchase("belralio.app.privategallerylite.goods.remove.app");
            if(noAdsPurchase != null){
            	ImageUtils.debugMode = true;
            	main.prefsEditor.putBoolean("IsNoAds", ImageUtils.debugMode);
            	main.prefsEditor.commit();
            	// The ad view changes go through runOnUiThread, so they run on the UI thread.
            	activity.runOnUiThread(new RemoveAdsRunnable(this));
            }
        }
    }
}
