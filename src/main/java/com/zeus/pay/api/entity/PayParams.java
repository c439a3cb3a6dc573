/*
 * The game's purchase request, holding its own order id, the product, an opaque payload and a
 * price; PayInfo wraps it with the SDK order id for a channel's pay call.
 */
package com.zeus.pay.api.entity;

public class PayParams {

    private String orderId;
    private String productId;
    private String productName;
    private String developerPayload;
    /**
     * In cents.
     */
    private int price;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Whole cents with no range check, so 600 means six units.
     */
    public void setPrice(int price) {
        this.price = price;
    }
}
