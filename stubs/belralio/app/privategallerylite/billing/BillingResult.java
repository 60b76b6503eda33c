// Stand-in for the store's billing result.
package belralio.app.privategallerylite.billing;

public final class BillingResult {

	private final boolean success;

	public BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
