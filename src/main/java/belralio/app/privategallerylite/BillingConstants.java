/*
 * Holds fixed strings only, read-only for the whole run and visible only inside the package.
 */
package belralio.app.privategallerylite;

/**
 * Texts of the remove-ads dialog.
 */
final class BillingConstants {

	static final String productTitle = "Remove ads";
	static final String priceLow = "Remove ads from the app";
	static final String priceHigh = "Buy the full version";
}
