package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient (billing is a service, not served here). It answers
 * unpaid: a purchase flow opens (OK) and buys nothing, its listener then hears USER_CANCELED on the
 * main thread; a product already owned answers ITEM_ALREADY_OWNED at once. The user owns no
 * purchase unless a test's own call puts one in with addTestPurchase.
 */
public final class BillingClient {

    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the user now owns this purchase. */
    public static void addTestPurchase(Purchase purchase) {
        synchronized (ownedPurchases) {
            ownedPurchases.add(purchase);
        }
    }

    /** For tests only: the user owns no purchase again. */
    public static void clearTestPurchases() {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
        }
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (isOwned(params.sku)) {
            return new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED);
        }
        final BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (ownedPurchases) {
            return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(ownedPurchases));
        }
    }

    private static boolean isOwned(String sku) {
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.g() != null && purchase.g().equals(sku)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static final class BillingResponseCode {

        public static final int OK = 0;
        static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {

        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
