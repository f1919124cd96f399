package com.dalsafen.photovault.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.util.List;

/**
 * The app's one link to the billing client. startPurchase hands the premium purchase flow to the
 * callback (BaseActivity launches it); a purchase found in an answer stores its token in
 * PhotoVaultPref.purchaseToken, which is what the app reads as premium, and the callback is told.
 */
public class BillingHandler implements PurchasesUpdatedListener {

    public static final String PREMIUM_SKU = "premium_upgrade";
    public static final String TAG = "BillingHandler";

    public static BillingHandler instance;

    public BillingClient billingClient;
    public BillingHandlerCallBack callBack;

    public interface BillingHandlerCallBack {
        void onBillingRefresh();

        void launchBillingFlow(BillingClient billingClient, BillingFlowParams billingFlowParams);
    }

    private BillingHandler(Activity activity) {
        billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).build();
    }

    public static BillingHandler getInstance(Activity activity) {
        if (instance == null) {
            instance = new BillingHandler(activity);
        }
        return instance;
    }

    public void setCallBack(BillingHandlerCallBack callBack) {
        this.callBack = callBack;
    }

    public void startPurchase() {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSku(PREMIUM_SKU).build();
        if (callBack != null) {
            callBack.launchBillingFlow(billingClient, billingFlowParams);
        }
    }

    /**
     * Everything the user owns, or null when billing gives no answer.
     */
    public List<Purchase> getPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return null;
        }
        return result.getPurchasesList();
    }

    /**
     * Stores the premium purchase's token. newPurchase is true for the purchases a flow has just
     * made; false means purchases is everything the user owns, so without a premium purchase in
     * it the stored token is cleared.
     */
    public void handlePurchases(List<Purchase> purchases, boolean newPurchase) {
        String token = null;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (PREMIUM_SKU.equals(purchase.g()) && !TextUtils.isEmpty(purchase.getPurchaseToken())) {
                    token = purchase.getPurchaseToken();
                }
            }
        }
        if (token != null) {
            PhotoVaultPref.getInstance().putString(PhotoVaultPref.purchaseToken, token);
        } else if (purchases != null && !newPurchase) {
            PhotoVaultPref.getInstance().putString(PhotoVaultPref.purchaseToken, "");
        }
        Log.d(TAG, "handlePurchases premium=" + !TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken)));
        if (callBack != null) {
            callBack.onBillingRefresh();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases, true);
        }
    }
}
