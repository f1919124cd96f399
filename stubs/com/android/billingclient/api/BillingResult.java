package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult (billing is a service, not served here): the
 * response code of a billing call (see BillingClient.BillingResponseCode).
 */
public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
