/*
 * Checks the upgrade screen against the billing library's test purchases. Only an owned
 * PREMIUM_SKU purchase stores its token and closes the screen, after which the settings hide their
 * premium card and bottom banner. Unpaid cases include a purchase of another product. resetBilling
 * runs both before and after each test, clearing the billing handler instance, the test purchases
 * and the static flags, so no purchase or flag crosses into another test.
 */
package com.dalsafen.photovault;

import static com.dalsafen.photovault.SettingsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.BaseActivity;
import com.dalsafen.photovault.ui.SettingActivity;
import com.dalsafen.photovault.ui.UpgradetoPremium;
import com.dalsafen.photovault.util.BillingHandler;
import com.dalsafen.photovault.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Upgrade to premium, on the billing stand-in (it answers unpaid unless a test puts a purchase in). */
public class PremiumTest extends AppTest {

    @Before
    @After
    public void resetBilling() {
        BillingHandler.instance = null;
        BillingClient.clearTestPurchases();
        BaseActivity.billingResultOk = false;
        Constants.purchaseDialogShown = false;
    }

    @Test
    public void upgradeBuysOnlyWhatBillingAnswers() {
        // The premium screen is built from the exact intent the settings row started.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        click(settings.get(), R.id.get_premium);
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        UpgradetoPremium premium = Robolectric.buildActivity(UpgradetoPremium.class, intent).setup().get();

        // the feature list comes from the arrays icons/title/description
        String[] titles = premium.getResources().getStringArray(R.array.title);
        // One list row per entry of the title array.
        assertEquals(titles.length, premium.recyclerView.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position that is not laid out; setup
        // has laid out the first row.
        View first = premium.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(premium.getResources().getStringArray(R.array.description)[0],
                ((TextView) first.findViewById(R.id.des)).getText().toString());

        // unpaid (nothing owned, or only another product): no token, the screen stays
        BillingClient.addTestPurchase(new Purchase("another_product", premium.getPackageName(), 1L, "other-token"));
        // Both upgrade buttons are tapped, and neither stores a token, so purchaseToken still
        // reads as the empty string.
        click(premium, R.id.upgradeto_premium);
        click(premium, R.id.upgradeto_premium1);
        assertEquals("", PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken));
        assertFalse(premium.isFinishing());
        // bottomv stays visible while the user is unpaid.
        assertEquals(View.VISIBLE, premium.bottomv.getVisibility());

        // owned premium: its token is kept, the screen closes and the settings' banners hide
        BillingClient.addTestPurchase(new Purchase(BillingHandler.PREMIUM_SKU, premium.getPackageName(), 2L, "premium-token"));
        click(premium, R.id.upgradeto_premium1);
        assertEquals("premium-token", PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken));
        assertTrue(premium.isFinishing());
        // The settings screen reads the token again on resume, hiding both the premium card and
        // the bottom banner.
        settings.pause().resume();
        assertEquals(View.GONE, settings.get().cardGetPremium.getVisibility());
        assertEquals(View.GONE, settings.get().findViewById(R.id.banner_bottom).getVisibility());
    }

    @Test
    public void continueTrialGoesBack() {
        UpgradetoPremium premium = Robolectric.buildActivity(UpgradetoPremium.class,
                new Intent(RuntimeEnvironment.getApplication(), UpgradetoPremium.class)).setup().get();
        // Continue trial sets purchaseDialogShown and finishes; no purchase is involved.
        click(premium, R.id.continuetrial);
        assertTrue(Constants.purchaseDialogShown);
        assertTrue(premium.isFinishing());
    }
}
