package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingFlowParams (billing is a service, not served here): which
 * product (sku) a purchase flow is for.
 */
public final class BillingFlowParams {

    final String sku;

    private BillingFlowParams(String sku) {
        this.sku = sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private String sku;

        private Builder() {
        }

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku);
        }
    }
}
