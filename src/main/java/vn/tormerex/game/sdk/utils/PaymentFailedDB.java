package vn.tormerex.game.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Card payments that failed: card type, serial, pin and time.
 */
public class PaymentFailedDB extends SQLiteOpenHelper {
    public PaymentFailedDB(Context context) {
        super(context, "payment_failed.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE payment_failed (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_type TEXT, serial TEXT, pin TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every row: _id, card_type, serial, pin, time. */
    public Cursor vGet() {
        return getReadableDatabase().query("payment_failed", null, null, null, null, null, "_id");
    }
}
