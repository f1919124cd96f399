package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase (billing is a service, not served here), with the members
 * the app calls under the names it uses: g() the product (sku), b() the package name, d() the
 * purchase time in ms, getPurchaseToken() the token. The stand-in billing never makes one; only
 * a test creates one and hands it to BillingClient.addTestPurchase.
 */
public final class Purchase {

    private final String sku;
    private final String packageName;
    private final long purchaseTime;
    private final String purchaseToken;

    public Purchase(String sku, String packageName, long purchaseTime, String purchaseToken) {
        this.sku = sku;
        this.packageName = packageName;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    public String g() {
        return sku;
    }

    public String b() {
        return packageName;
    }

    public long d() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** The answer of BillingClient.queryPurchases: a response code and the purchases owned. */
    public static final class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = Collections.unmodifiableList(purchasesList);
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
