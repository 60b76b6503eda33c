/*
 * After billing setup succeeds, starts the asynchronous inventory query handled by main's
 * inventoryListener; after a failed setup, no query is made.
 */
package belralio.app.privategallerylite;

import belralio.app.privategallerylite.billing.BillingResult;
import belralio.app.privategallerylite.billing.SetupFinishedListener;

final class ShopSetupListener implements SetupFinishedListener {

	final main activity;

	ShopSetupListener(main activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onSetupFinished(BillingResult result) {
		if(result.isSuccess()){
			activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
		}
	}
}
