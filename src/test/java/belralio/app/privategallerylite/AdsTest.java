/*
 * Checks how ads and the remove-ads purchase behave on the login, gallery and pager screens. No
 * real ad arrives under Robolectric, so the local ad is what shows. The billing helper's markOwned
 * makes a purchase succeed or be found. The stored IsNoAds preference is the switch the screens
 * read on creation, and the tests read it back from the same preference file.
 */
package belralio.app.privategallerylite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * The product id passed to markOwned so that the remove-ads purchase is found as owned.
	 */
	static final String SKU = "belralio.app.privategallerylite.goods.remove.app";
	SharedPreferences prefs;

	@Before
	public void setUp() {
		ImageUtils.lockEnabled = ImageUtils.navigatingInApp = ImageUtils.fakeMode = false;
		ImageUtils.galleryChanged = ImageUtils.settingsChanged = ImageUtils.debugMode = false;
		// The same preference file the screens open, so values written or read here are the ones
		// the activities see.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ImageUtils.prefsName, 0);
	}

	/**
	 * Idles after setup so that work posted during creation, such as the ad listener and the
	 * billing setup, has run before the asserts.
	 */
	static <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Opens the purchase dialog from the remove-ads button and taps the row with the given id in
	 * it.
	 */
	static void choose(main a, int choice) {
		a.findViewById(R.id.buttonRemoveAds).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void localAdShownWhenNoAdReceived() {
		login l = start(login.class);
		assertEquals(View.VISIBLE, l.findViewById(R.id.linearLayoutLocalAdv).getVisibility());
		assertEquals(View.GONE, l.findViewById(R.id.advLayout).getVisibility());
		// With no ad received, the gallery hides the AdView and shows the local ad in its place,
		// while the row itself stays visible.
		main a = start(main.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutLocalAdv).getVisibility());
		assertEquals(View.GONE, a.adView.getVisibility());
		assertEquals(View.VISIBLE, a.adRow.getVisibility());
		assertFalse(prefs.contains("IsNoAds"));
		a.findViewById(R.id.linearLayoutLocalAdv).performClick();
		assertEquals("market://details?id=com.example.notes", shadowOf(a).getNextStartedActivity().getDataString());
		// A record is needed because the pager is opened on ids; insertRecord returns a long id,
		// cast to int for the extra.
		int id = (int) a.database.insertRecord("x.png", new byte[0], "Home", ImageUtils.typeImage, 0, false);
		images_pager p = Robolectric.buildActivity(images_pager.class, new Intent().putExtra("media_ids", new int[] {id})).setup().get();
		assertEquals(View.VISIBLE, p.localAdContainer.getVisibility());
		assertEquals(View.GONE, p.adContainer.getVisibility());
	}

	@Test
	public void storedNoAdsRemovesAdRow() {
		prefs.edit().putBoolean("IsNoAds", true).commit();
		assertEquals(View.GONE, start(login.class).findViewById(R.id.TableRowADVBottom).getVisibility());
		main a = start(main.class);
		assertEquals(View.GONE, a.adRow.getVisibility());
		// main builds an AdView only when IsNoAds is false, so with it stored true the field is
		// never set.
		assertNull(a.adView);
	}

	@Test
	public void removeAdsPurchase() {
		main a = start(main.class);
		choose(a, R.id.layout_consumable_google);
		// Nothing is owned yet, so the purchase fails with a toast and neither the preference nor
		// the ad row changes.
		assertEquals("Error purchasing", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("IsNoAds"));
		assertEquals(View.VISIBLE, a.adRow.getVisibility());
		a.billingHelper.markOwned(SKU);
		choose(a, R.id.layout_consumable_google);
		// Once the product is owned, the same choice stores IsNoAds as true and hides the ad row
		// at once, without a restart.
		assertTrue(prefs.getBoolean("IsNoAds", false));
		assertEquals(View.GONE, a.adRow.getVisibility());
	}

	@Test
	public void fullVersionOpensMarket() {
		main a = start(main.class);
		choose(a, R.id.layout_consumable_google_full);
		assertEquals("market://details?id=" + ImageUtils.marketPackage, shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void ownedPurchaseFoundOnStartRemovesAds() {
		main a = start(main.class);
		a.billingHelper.markOwned(SKU);
		// Setup is run again after marking the product owned, so its inventory query finds the
		// purchase and removes the ads as on a real start.
		a.billingHelper.startSetup(new ShopSetupListener(a));
		assertTrue(prefs.getBoolean("IsNoAds", false));
		assertEquals(View.GONE, a.adRow.getVisibility());
		assertEquals(View.GONE, a.adContainer.getVisibility());
	}
}
