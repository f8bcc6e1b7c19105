/*
 * Robolectric tests of the order list tab: cards, the list type filter and its lock, the card
 * menu, swipes, multi-selection and search. Every test starts from three orders: a plain unpaid
 * pending one, a favourite paid pending one and an unpaid delivered one. Static helpers open the
 * list, lay out its RecyclerView to reach a card, drive a card's popup menu or a dialog's buttons,
 * and poll until filtering that finishes later settles; HomeTest reuses list and card.
 */
package com.brimevio.Shipment_Tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevio.Shipment_Tracking.RecyclerViewClasses.DatabaseRecyclerAdapter;
import com.brimevio.Shipment_Tracking.RecyclerViewClasses.DatabaseRecyclerAdapter.DatabaseViewHolder;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Row IDs returned by Orders.add, used to read and change each order in the database.
     */
    private int plain, favourite, delivered;

    @Before
    public void threeOrders() {
        // A returning user, so each launch opens the home page.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit().putBoolean("OldUser", true).commit();
        plain = Orders.add("Shoes", "USPS", "9400111899223344556677", "no", "Unpaid", "pending");
        favourite = Orders.add("Books", "DHL", "EE123456789IN", "yes", "paid", "pending");
        delivered = Orders.add("Lamp", "FedEx", "794612345678", "no", "Unpaid", "complete");
    }

    /** Opens home and its list tab, with the list type at this spinner position. */
    static HomePageActivity list(int type) {
        HomePageActivity home = (HomePageActivity) Screens.launch();
        home.bottomNavigationView.setSelectedItemId(R.id.bottom_List);
        home.rv_type_spinner.setSelection(type);
        // Lets the tab switch and the spinner's selection callback run before cards are read.
        Screens.idle();
        return home;
    }

    /** The card at this position, laid out as the screen shows it. */
    static DatabaseViewHolder card(HomePageActivity home, int position) {
        Screens.idle();
        RecyclerView rv = home.rv;
        // The host draws no frames, so the RecyclerView is measured and laid out by hand; the
        // 4000-pixel height leaves room for the few cards these tests add, and
        // findViewHolderForAdapterPosition returns null for a position not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return (DatabaseViewHolder) rv.findViewHolderForAdapterPosition(position);
    }

    static String names(HomePageActivity home) {
        StringBuilder names = new StringBuilder();
        // Names in adapter order, space separated, as the tests compare them.
        for (int i = 0; i < home.objDatabaseRecyclerAdapter.getItemCount(); i++) {
            names.append(card(home, i).nameText.getText()).append(' ');
        }
        return names.toString().trim();
    }

    /** Picks an item of the card's menu, as a tap on it in the popup does. */
    static void menu(DatabaseViewHolder card, int itemId) {
        // Tapping the card's option text opens its popup menu; the popup's list is searched for
        // the item with this id and that row is clicked.
        card.txtOptionDigit.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        Screens.idle();
    }

    /**
     * Clicks a button, such as AlertDialog.BUTTON_POSITIVE, on the latest dialog.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms up to 500 times, about five seconds, running posted work each round,
        // since search results arrive later.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            Screens.idle();
        }
    }

    @Test
    public void cardsShowEachOrderAndAnEmptyTableSendsHome() {
        // Price and quantity are lengthened to see how the card shortens them: 1234567.50 is
        // expected as three stars and its last five characters, and 150 as two stars and its last
        // two.
        Orders.set(favourite, "PRICE", "1234567.50");
        Orders.set(favourite, "QTY", "150");
        HomePageActivity home = list(0);
        assertEquals("Shoes Books Lamp", names(home));
        DatabaseViewHolder books = card(home, 1);
        assertEquals("DHL", books.courier_nameText.getText().toString());
        assertEquals("EE123456789IN", books.trackingIDText.getText().toString());
        assertEquals("courier website link", card(home, 0).trackingIDText.getText().toString());
        assertEquals("***67.50", books.priceText.getText().toString());
        assertEquals("**50", books.textView_QTY_item.getText().toString());
        assertEquals("9:30 AM 17 December 2026", books.time.getText().toString());
        assertEquals("Payment status : PAID", books.paid_status.getText().toString());
        assertEquals("Delivered", card(home, 2).textView_Delivery_status_item.getText().toString());
        // The card shows the order's own stored picture, which is 8 pixels wide.
        assertEquals(8, ((BitmapDrawable) books.order_image_item.getDrawable()).getBitmap().getWidth());

        // With the table emptied, the list tab keeps the home layout shown and opens a dialog
        // instead; after a row is added, leaving and re-entering the tab shows the list.
        Orders.database().getWritableDatabase().delete("tracking_list", null, null);
        home = (HomePageActivity) Screens.launch();
        home.bottomNavigationView.setSelectedItemId(R.id.bottom_List);
        assertEquals(View.VISIBLE, home.home_layout.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Orders.add("Pen", "UPS", "1Z999AA10123456784", "no", "Unpaid", "pending");
        home.bottomNavigationView.setSelectedItemId(R.id.bottom_Home);
        home.bottomNavigationView.setSelectedItemId(R.id.bottom_List);
        assertEquals(View.GONE, home.home_layout.getVisibility());
        assertEquals("Pen", names(home));
    }

    @Test
    public void listTypeFiltersAndItsLockSurvivesARestart() {
        // Expected cards for each spinner position, from the three orders: 0 all, 1 favourites, 2
        // delivered, 3 pending, 4 paid, 5 unpaid.
        String[] shown = {"Shoes Books Lamp", "Books", "Lamp", "Shoes Books", "Books", "Shoes Lamp"};
        HomePageActivity home = list(0);
        for (int type = 0; type < shown.length; type++) {
            home.rv_type_spinner.setSelection(type);
            Screens.idle();
            assertEquals(shown[type], names(home));
        }
        home.rv_type_spinner.setSelection(1);
        Screens.idle();
        // Locking type 1 keeps it across a fresh launch of home; choosing another type then clears
        // the lock and stores 0 under "rv_type" in "home_data".
        home.rv_type_lock.performClick();
        home = list(1);
        assertEquals(1, home.rv_type_spinner.getSelectedItemPosition());
        assertTrue(home.isRV_TYPE_LOCK);
        home.rv_type_spinner.setSelection(2);
        Screens.idle();
        assertFalse(home.isRV_TYPE_LOCK);
        assertEquals(0, Screens.launch().getSharedPreferences("home_data", Context.MODE_PRIVATE).getInt("rv_type", -1));

        // A null FAVOURITE must not break the favourites filter or change the row count.
        Orders.set(plain, "FAVOURITE", null);
        home.rv_type_spinner.setSelection(1);
        Screens.idle();
        assertEquals(3, Orders.count());
    }

    @Test
    public void heartAndPaidSwitchAreStoredAndShown() {
        HomePageActivity home = list(0);
        // The heart and the payment switch write straight to the row and also update the adapter's
        // item.
        card(home, 0).textView_favourite_item.performClick();
        assertEquals("yes", Orders.get(plain, "FAVOURITE"));
        card(home, 0).item_payment_switch.setChecked(true);
        assertEquals("paid", Orders.get(plain, "PAYMENT"));
        assertEquals("Payment status : PAID", card(home, 0).paid_status.getText().toString());
        assertEquals("yes", home.objDatabaseRecyclerAdapter.getItem(0).getFavourite_item());
    }

    @Test
    public void cardMenuActsOnTheCardTouched() throws Exception {
        // Type 1 shows only the favourite order, so card 0 is that order.
        HomePageActivity home = list(1);
        // View image opens a screen titled with the order name.
        menu(card(home, 0), R.id.view_image);
        assertEquals("Books", Screens.next(home).getTitle().toString());

        menu(card(home, 0), R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EE123456789IN", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(card(home, 0), R.id.Share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog's QR code is read back with ZXing from its pixels to get the text it
        // holds.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.qr_share)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(text, text.startsWith("Tracking details for Books with Qty: 1, \n\nTracking Number :EE123456789IN\nCourier name :DHL"));
        // Both dialog buttons end in the same share: a chooser whose intent holds the QR text and
        // an attached stream.
        share.findViewById(R.id.vUpdate).performClick();
        Intent chooser = Screens.started(home);
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));
        menu(card(home, 0), R.id.Share);
        ShadowDialog.getLatestDialog().findViewById(R.id.vCancel).performClick();
        sent = Screens.started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent.hasExtra(Intent.EXTRA_STREAM));

        // Update shows the order in a dialog and then opens the form filled with it; saving a new
        // name changes only that row.
        menu(card(home, 0), R.id.Update);
        assertEquals("Books", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vName)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.vUpdate).performClick();
        TrackingActivity form = Screens.next(home);
        assertEquals("Books", OrderFormTest.text(form, R.id.edtOrderName));
        AccountTest.type(form, R.id.edtOrderName, "Novels");
        AccountTest.click(form, R.id.btnUpdate);
        assertEquals("Novels", Orders.get(favourite, "NAME"));
        assertEquals("Shoes", Orders.get(plain, "NAME"));

        // Delete asks first and removes the row on the positive button.
        menu(card(home, 0), R.id.Delete);
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(Orders.get(favourite, "NAME"));
        assertEquals(2, Orders.count());
    }

    @Test
    public void swipesDeleteOrMarkTheCardSwiped() {
        // Type 2 lists only the delivered order; a right swipe asks first, and the negative answer
        // leaves its status and payment as they were.
        HomePageActivity home = list(2);
        home.simpleCallback.onSwiped(card(home, 0), ItemTouchHelper.RIGHT);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("pending", Orders.get(delivered, "DELIVERY_STATUS"));
        assertEquals("Unpaid", Orders.get(delivered, "PAYMENT"));

        home = list(1);
        // On the favourite order, a right swipe answered yes marks it complete and paid; a left
        // swipe answered yes deletes it.
        home.simpleCallback.onSwiped(card(home, 0), ItemTouchHelper.RIGHT);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("complete", Orders.get(favourite, "DELIVERY_STATUS"));
        assertEquals("paid", Orders.get(favourite, "PAYMENT"));
        home.simpleCallback.onSwiped(card(home, 0), ItemTouchHelper.LEFT);
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(Orders.get(favourite, "NAME"));
        assertEquals(2, Orders.count());
    }

    @Test
    public void aRecycledCardActsOnlyForItsNewRow() {
        HomePageActivity home = list(0);
        DatabaseRecyclerAdapter adapter = home.objDatabaseRecyclerAdapter;
        // Rebinding the favourite's card to the plain order must not change the favourite's
        // payment.
        adapter.bindViewHolder(card(home, 1), 0);
        assertEquals("paid", Orders.get(favourite, "PAYMENT"));
        DatabaseViewHolder lamp = card(home, 2);
        // A card rebound to another row gets the plain card background again.
        adapter.bindViewHolder(lamp, 1);
        assertEquals(home.getColor(R.color.cardView), ((ColorDrawable) lamp.itemLayout.getBackground()).getColor());

        home = list(0);
        card(home, 0).itemView.performLongClick();
        // Select-all from the toolbar, then unticking card 0, leaves two of the three selected.
        home.toolbar.getMenu().performIdentifierAction(R.id.cb_select, 0);
        card(home, 0).cb_select.performClick();
        assertEquals("Item selected 2", home.toolbar.getTitle().toString());
        RecyclerView rv = home.rv;
        // With no view cache and a viewport one card high, two scrolls make the RecyclerView
        // recycle the cards; the delete must still remove exactly the two selected rows, leaving
        // the plain order.
        rv.setItemViewCacheSize(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getChildAt(0).getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, rv.getChildAt(0).getHeight());
        for (int i = 0; i < 2; i++) {
            rv.scrollBy(0, rv.getChildAt(0).getHeight());
        }
        home.toolbar.getMenu().performIdentifierAction(R.id.deleteSelectionItem, 0);
        assertEquals("Shoes", Orders.get(plain, "NAME"));
        assertEquals(1, Orders.count());
    }

    @Test
    public void trackAgainOpensTheStoredPage() {
        HomePageActivity home = list(0);
        card(home, 1).btnTrackAgain.performClick();
        Intent page = Screens.started(home);
        assertEquals("https://courier.example/track?id=EE123456789IN", page.getStringExtra("url"));
        assertEquals("DHL", page.getStringExtra("name"));
    }

    @Test
    public void selectAllThenDeleteRemovesTheSelectedOrders() {
        // Type 3 shows the two pending orders.
        HomePageActivity home = list(3);
        card(home, 0).itemView.performLongClick();
        card(home, 0).cb_select.performClick();
        // Leaving the tab and pressing back ends contextual mode, and the earlier tick does not
        // carry over: after a new long press and one tick the title counts 1.
        home.bottomNavigationView.setSelectedItemId(R.id.bottom_Home);
        home.onBackPressed();
        assertFalse(home.isContexualModeEnabled);
        home.bottomNavigationView.setSelectedItemId(R.id.bottom_List);
        card(home, 1).itemView.performLongClick();
        card(home, 1).cb_select.performClick();
        assertEquals("Item selected 1", home.toolbar.getTitle().toString());
        home.toolbar.getMenu().performIdentifierAction(R.id.deleteSelectionItem, 0);
        assertNull(Orders.get(favourite, "NAME"));
        assertEquals("Shoes", Orders.get(plain, "NAME"));

        // With a second pending order added, select-all ticks both cards and deleting them also
        // ends contextual mode, leaving only the delivered order.
        Orders.add("Pen", "UPS", "1Z999AA10123456784", "no", "Unpaid", "pending");
        home = list(3);
        card(home, 0).itemView.performLongClick();
        assertTrue(home.isContexualModeEnabled);
        assertEquals(View.VISIBLE, card(home, 0).cb_select.getVisibility());
        home.toolbar.getMenu().performIdentifierAction(R.id.cb_select, 0);
        assertTrue(card(home, 0).cb_select.isChecked());
        assertTrue(card(home, 1).cb_select.isChecked());
        assertEquals("Item selected 2", home.toolbar.getTitle().toString());
        home.toolbar.getMenu().performIdentifierAction(R.id.deleteSelectionItem, 0);
        assertEquals(1, Orders.count());
        assertEquals("Lamp", Orders.get(delivered, "NAME"));
        assertFalse(home.isContexualModeEnabled);
    }

    @Test
    public void searchFiltersByIdOrNameAndSortsByCourier() throws Exception {
        // Only the delivered order gets a time in that month, and the "date" search mode is set
        // before the page opens, so the query is expected to match it through that time.
        Orders.set(delivered, "TIME", "8:15 PM 02 January 2027");
        HomePageActivity.SearchWithOrder = "date";
        HomePageActivity home = list(0);
        home.searchView.setQuery("january", false);
        waitFor(() -> home.objDatabaseRecyclerAdapter.getItemCount() == 1);
        assertEquals("Lamp", names(home));
        card(home, 0).itemView.performLongClick();
        // Filter item 0 searches by tracking number, case-insensitively: "789in" matches the
        // favourite's number.
        home.toolbar.getMenu().performIdentifierAction(R.id.filter, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        home.searchView.setQuery("789in", false);
        waitFor(() -> home.objDatabaseRecyclerAdapter.getItemCount() == 1);
        assertEquals("Books", names(home));

        // Filter item 1 searches by name, so "lam" matches the delivered order.
        home.toolbar.getMenu().performIdentifierAction(R.id.filter, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        home.searchView.setQuery("lam", false);
        waitFor(() -> home.objDatabaseRecyclerAdapter.getItemCount() == 1);
        assertEquals("Lamp", names(home));

        // With the query cleared all three return; filter item 2 then sorts them by courier name,
        // alphabetically in this data.
        home.searchView.setQuery("", false);
        waitFor(() -> home.objDatabaseRecyclerAdapter.getItemCount() == 3);
        home.toolbar.getMenu().performIdentifierAction(R.id.filter, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("Books Lamp Shoes", names(home));
    }
}
