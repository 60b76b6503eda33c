// Stand-in for the store's inventory callback.
package belralio.app.privategallerylite.billing;

public interface InventoryQueryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
