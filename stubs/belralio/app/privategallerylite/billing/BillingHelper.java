// Stand-in for the store's billing service. There is no store here: setup succeeds, the
// inventory holds nothing and a purchase fails, unless a test marks a SKU owned itself.
package belralio.app.privategallerylite.billing;

import android.app.Activity;
import android.content.Context;

public final class BillingHelper {

	private final Inventory inventory = new Inventory();

	public BillingHelper(Context context, String publicKey) {
	}

	/** For tests only: the store then reports the SKU as owned. */
	public void markOwned(String sku) {
		inventory.purchases.put(sku, new Purchase(sku));
	}

	public void startSetup(SetupFinishedListener listener) {
		listener.onSetupFinished(new BillingResult(true));
	}

	public void queryInventoryAsync(InventoryQueryListener listener) {
		listener.onQueryInventoryFinished(new BillingResult(true), inventory);
	}

	public void launchPurchase(Activity activity, String sku, String itemType, PurchaseFinishedListener listener, String payload) {
		Purchase purchase = inventory.getPurchase(sku);
		listener.onPurchaseFinished(new BillingResult(purchase != null), purchase);
	}
}
