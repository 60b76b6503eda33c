// Stand-in for the store's purchase callback.
package belralio.app.privategallerylite.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
