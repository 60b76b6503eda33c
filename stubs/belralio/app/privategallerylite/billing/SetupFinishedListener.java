// Stand-in for the store's setup callback.
package belralio.app.privategallerylite.billing;

public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
