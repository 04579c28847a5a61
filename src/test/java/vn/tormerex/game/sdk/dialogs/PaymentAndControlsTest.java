/*
 * Tests three parts outside the login flow against a bare Robolectric activity: the failed-payment
 * dialog, which shows only when the payment_failed table has rows; the card package adapter's
 * price-to-point label; and the register-controls adapter, which reports after every edit whether
 * each required field is filled and joins the entered values.
 */
package vn.tormerex.game.sdk.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.adapter.ListRegisterControlAdapter;
import vn.tormerex.game.sdk.adapter.PaymentPackageCardAdapter;
import vn.tormerex.game.sdk.adapter.PaymentPackageCardAdapterItem;
import vn.tormerex.game.sdk.model.RegisterControlModel;
import vn.tormerex.game.sdk.utils.PaymentFailedDB;

public class PaymentAndControlsTest extends SdkTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity; parent only
     * serves as the container passed to getView.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);

    @Test
    public void listsFailedPaymentsOrCloses() {
        assertFalse(new DialogPaymentFailed(activity).mDialog.isShowing());
        // Inserts the row with raw SQL, so the column names here must match the table's schema.
        new PaymentFailedDB(activity).getWritableDatabase().execSQL("INSERT INTO payment_failed (card_type, serial, pin, time) VALUES (?, ?, ?, ?)",
                new Object[] { "VTT", "S1", "P1", "2026-12-18 10:00" });
        DialogPaymentFailed dialog = new DialogPaymentFailed(activity);
        assertTrue(dialog.mDialog.isShowing());
        ListView lv = (ListView) dialog.mDialog.findViewById(R.id.lv);
        assertEquals(1, lv.getCount());
        assertEquals("VTT\nS1\nP1\n2026-12-18 10:00", ((TextView) lv.getAdapter().getView(0, null, lv)).getText().toString());
    }

    @Test
    public void showsCardPackagePriceAndPoint() {
        PaymentPackageCardAdapter adapter = new PaymentPackageCardAdapter(activity);
        adapter.add(new PaymentPackageCardAdapterItem("10000", "100"));
        assertEquals("10000 = 100", ((TextView) adapter.getView(0, null, parent)).getText().toString());
    }

    @Test
    public void checksRequiredControlsAfterEachEdit() {
        // A one-element array lets the anonymous callback record the latest result, since a
        // captured local must be effectively final.
        final String[] check = { "" };
        ListRegisterControlAdapter adapter = new ListRegisterControlAdapter(new ArrayList<>(Arrays.asList(new RegisterControlModel("name", "Name", 1),
                new RegisterControlModel("phone", "Phone", 0))), activity, new OnDataRegisterSuccess() {
                    public void checkDataOk() {
                        check[0] = "ok";
                    }

                    public void checkDataFail() {
                        check[0] = "fail";
                    }
                });
        EditText name = (EditText) adapter.getView(0, null, parent);
        EditText phone = (EditText) adapter.getView(1, null, parent);
        assertEquals("* Name", name.getHint().toString());
        assertEquals("Phone", phone.getHint().toString());
        // Filling only the optional phone still fails, and spaces alone do not count as filling
        // the required name.
        phone.setText("0912");
        assertEquals("fail", check[0]);
        name.setText("  ");
        assertEquals("fail", check[0]);
        name.setText("Ann");
        assertEquals("ok", check[0]);
        // getData is static and joins the values in list order with no separator, so Ann and 0912
        // give Ann0912.
        assertEquals("Ann0912", ListRegisterControlAdapter.getData());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Ann")));
        // Passing the name view as convertView checks that a recycled view is rebound to row 1's
        // value; clearing it then drops the phone from the joined data.
        EditText recycled = (EditText) adapter.getView(1, name, parent);
        assertEquals("0912", recycled.getText().toString());
        recycled.setText("");
        assertEquals("Ann", ListRegisterControlAdapter.getData());
    }
}
