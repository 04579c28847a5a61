package vn.tormerex.game.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts logged in on this device: one row per email, with its token.
 */
public class AccountDB extends SQLiteOpenHelper {
    public AccountDB(Context context) {
        super(context, "accounts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT UNIQUE, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every account: _id, email, token. */
    public Cursor vGet() {
        return getReadableDatabase().query("account", new String[] { "_id", "email", "token" }, null, null, null, null, "_id");
    }

    /** Keeps email with token, replacing the token of an email already kept. */
    public void vAdd(String email, String token) {
        ContentValues values = new ContentValues();
        values.put("email", email);
        values.put("token", token);
        getWritableDatabase().insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void vDelete(String id) {
        getWritableDatabase().delete("account", "_id = ?", new String[] { id });
    }
}
