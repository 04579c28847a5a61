/*
 * Holds two strings, price and point, set once by the constructor and read through public fields.
 */
package vn.tormerex.game.sdk.adapter;

public class PaymentPackageCardAdapterItem {
    public String price;
    public String point;

    public PaymentPackageCardAdapterItem(String price, String point) {
        this.price = price;
        this.point = point;
    }
}
