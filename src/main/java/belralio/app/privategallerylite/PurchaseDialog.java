/*
 * Builds and at once shows an upgrade dialog from a custom layout. It has two clickable options,
 * labelled with prices from BillingConstants, plus a Cancel button. PurchaseClickListener reads
 * activity, billing, product and the built dialog when an option is clicked.
 */
package belralio.app.privategallerylite;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import belralio.app.privategallerylite.billing.BillingHelper;
import belralio.app.privategallerylite.billing.PurchaseFinishedListener;

public final class PurchaseDialog {
	
	Activity activity;
	AlertDialog dialog;
	BillingHelper billing;
	PurchaseFinishedListener product;
	/**
	 * Created during field initialization, before the constructor body runs, so it receives this
	 * while the other fields are still unset. It reads them only on a click, after construction
	 * has finished.
	 */
	private View.OnClickListener clickListener = new PurchaseClickListener(this);
	
	PurchaseDialog(Activity activity, BillingHelper billing, PurchaseFinishedListener product) {
		this.activity = activity;	
		this.billing = billing;
		this.product = product;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		LayoutInflater inflater = LayoutInflater.from(this.activity);
		View v = inflater.inflate(R.layout.dialog_consumable_layout, null);
	
		v.findViewById(R.id.layout_consumable_google).setOnClickListener(clickListener);
        TextView textViewWalletNoAds = (TextView) v.findViewById(R.id.TextViewWalletNoAds);
        textViewWalletNoAds.setText(BillingConstants.priceLow);      
		v.findViewById(R.id.layout_consumable_google_full).setOnClickListener(clickListener);     
        TextView textViewWalletFull = (TextView) v.findViewById(R.id.TextViewWalletFull);
        textViewWalletFull.setText(BillingConstants.priceHigh);	
     
		builder.setView(v);		
	
		builder.setTitle(new StringBuilder().append(BillingConstants.productTitle).append(" or Buy full version").toString());		
		// A null listener makes Cancel simply close the dialog.
		builder.setNegativeButton("Cancel", null);	
		this.dialog = builder.create();
		this.dialog.show();
	}
}
