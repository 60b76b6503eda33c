// Stand-in for a store purchase.
package belralio.app.privategallerylite.billing;

public final class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
