// Stand-in for the store's inventory: the purchases the user owns, by SKU.
package belralio.app.privategallerylite.billing;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {

	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
