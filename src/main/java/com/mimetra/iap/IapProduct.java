/*
 * Mutable product record filled by chained setters, e.g. new
 * IapProduct().setSku(s).setAmount(100).setType(ProductType.Consume); fields left unset stay null
 * or 0.
 */
package com.mimetra.iap;

/**
 * One in-app product: its sku, the coins it grants, consumable or subscription, and its price
 * tier.
 */
public class IapProduct {

    public enum ProductType {
        Consume, Subscription
    }

    public String sku;
    public int amount;
    public ProductType type;
    public int tier;

    public IapProduct setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public IapProduct setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public IapProduct setType(ProductType type) {
        this.type = type;
        return this;
    }

    public IapProduct setTier(int tier) {
        this.tier = tier;
        return this;
    }
}
