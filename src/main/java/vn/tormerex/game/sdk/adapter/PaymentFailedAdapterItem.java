/*
 * Holds one failed card payment as plain strings; PaymentFailedAdapter builds its row text from
 * cardType, serial, pin and time, while id is carried along but not shown in the row.
 */
package vn.tormerex.game.sdk.adapter;

/**
 * A failed card payment, as PaymentFailedDB keeps it.
 */
public class PaymentFailedAdapterItem {
    public String id;
    public String cardType;
    public String serial;
    public String pin;
    public String time;

    public PaymentFailedAdapterItem(String id, String cardType, String serial, String pin, String time) {
        this.id = id;
        this.cardType = cardType;
        this.serial = serial;
        this.pin = pin;
        this.time = time;
    }
}
