/*
 * A mutable price option for one purchase duration, holding an original price, a present price and
 * a discount factor. The constructor sets every field except the discount.
 */
package app.device;

/**
 * discount starts at 1.0 until setDiscount is called. All fields stay public and can be changed
 * directly.
 */
public class PricePlan {
    /**
     * Nothing here derives discount from originalPrice or presentPrice, so each can change without
     * affecting the others.
     */
    public float discount = 1.0f;
    public int priceId;
    public float originalPrice;
    public float presentPrice;
    public int purchaseDuration;

    public PricePlan(int priceId, float originalPrice, float presentPrice, int purchaseDuration) {
        this.priceId = priceId;
        this.originalPrice = originalPrice;
        this.presentPrice = presentPrice;
        this.purchaseDuration = purchaseDuration;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getPurchaseDuration() {
        return purchaseDuration;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPresentPrice() {
        return presentPrice;
    }

    public int getPriceId() {
        return priceId;
    }
}
