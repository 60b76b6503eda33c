/*
 * Handles the two options of PurchaseDialog. One starts an in-app purchase through the dialog's
 * BillingHelper with its product listener; the other opens the store details page for the full
 * version. Either way, the dialog is then dismissed.
 */
package belralio.app.privategallerylite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
	
	final PurchaseDialog dialog;
	
	PurchaseClickListener(PurchaseDialog purchaseDialog) {
		this.dialog = purchaseDialog;	
	}

	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.layout_consumable_google: {
				dialog.billing.launchPurchase(dialog.activity, "belralio.app.privategallerylite.goods.remove.app", "inapp", dialog.product, "");			
				dialog.dialog.dismiss();
				break;
			}	
			case R.id.layout_consumable_google_full: {
				Uri marketUri = Uri.parse("market://details?id=" + ImageUtils.marketPackage);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				dialog.activity.startActivity(marketIntent);
				
				dialog.dialog.dismiss();
				break;
			}
		}
	}
}
