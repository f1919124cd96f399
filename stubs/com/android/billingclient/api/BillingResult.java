package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult (billing is a service, not served here): the
 * response code of a billing call (see BillingClient.BillingResponseCode) and a debug message.
 */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
