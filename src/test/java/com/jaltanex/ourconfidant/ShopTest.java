/*
 * Tests the shop under Robolectric, from the home tile through the item grid, item details, cart,
 * address forms, payment choice and order history. The helpers chain together: signIn gives the
 * home intent, shop opens the grid, item opens a details screen, cartWith fills and opens the
 * cart, placeOrder and saveAddress move on to shipping. Each step launches the activity the
 * previous screen started. The local MyCart table is read through ActiveAndroid to check what the
 * app stored, and the shadow ConnectivityManager is emptied and refilled to test offline
 * behaviour. Waiting is done by polling with AppDriver.waitFor, because loads and requests finish
 * asynchronously.
 */
package com.jaltanex.ourconfidant;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltanex.database.MyCart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shop from the home tile: browse, item and quantity, cart, addresses, order and pay, order
 * history. Flows that leave a cart, addresses, orders or spent points use a seed user of their own
 * (9000000131..137, password shop1234).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {


    @Before
    public void firstAddress() {
        // The selected address position is static, so it is reset to 0 before every test; without
        // this, a selection made in one test would carry over into the next.
        AddressListActivity.selected_addressposition = 0;
    }

    @Test
    public void shopShowsOneTabPerCategoryWithItsItemsAndTheCartBadge() throws Exception {
        Activity home = AppDriver.launch(signIn("9876543210", "demo1234"));
        // A cart row is saved to the local table before the shop opens, so the badge must read 1.
        new MyCart(1, 9001, 1, "30.0", "1.5").save();
        home.findViewById(R.id.lay_shop).performClick();
        // Built through a controller instead of AppDriver.launch so that the test can recreate the
        // activity later.
        ActivityController<ShoppingListActivity> controller = Robolectric.buildActivity(ShoppingListActivity.class, AppDriver.nextStarted(home)).setup();
        ShoppingListActivity shop = controller.get();

        TabLayout tabs = shop.findViewById(R.id.shopping_list_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Personal care", tabs.getTabAt(1).getText().toString());
        assertEquals("1", ((TextView) shop.findViewById(R.id.txt_cart_count)).getText().toString());
        // The first tab, Medicines, holds 3 items; its grid fills asynchronously.
        assertTrue(AppDriver.waitFor(() -> grid(shop, 0).getCount() == 3));
        shows(shop, "Paracetamol 500 mg (15 tablets)\nRs.30.00");

        tabs.getTabAt(2).select();
        // The page for tab 2 is created only once it is selected, so its grid can be null at
        // first.
        assertTrue(AppDriver.waitFor(() -> grid(shop, 2) != null && grid(shop, 2).getCount() == 3));
        assertEquals("Pulse oximeter", ((TextView) grid(shop, 2).getAdapter().getView(2, null, grid(shop, 2))
                .findViewById(R.id.row_shopping_tv_name)).getText().toString());

        // Made again, as after a rotation, each page keeps its own category.
        controller.recreate();
        // After recreate the controller hands back the new instance; its pages are found by the
        // same pager tags.
        ShoppingListActivity again = controller.get();
        assertTrue(AppDriver.waitFor(() -> grid(again, 2) != null && grid(again, 2).getCount() == 3));
        assertEquals("Pulse oximeter", ((TextView) grid(again, 2).getAdapter().getView(2, null, grid(again, 2))
                .findViewById(R.id.row_shopping_tv_name)).getText().toString());
    }

    @Test
    public void aPageShownAgainAsksForItsNextPageAfterAScrollWhileOffline() throws Exception {
        JsonArray items = AppDriver.seedList("Items");
        // The eight copies of the first item keep its category. That raises the first tab from 3
        // to 11 items, one more than the grid's first load of 10, so the 11th can arrive only
        // through a next-page request.
        for (int n = 1; n <= 8; n++) {
            JsonObject item = items.get(0).getAsJsonObject().deepCopy();
            item.addProperty("ItemId", 9100 + n);
            item.addProperty("ItemName", "Bandage " + n);
            items.add(item);
        }
        // The body runs with this longer list given to AppDriver.withSeed under the Items key.
        AppDriver.withSeed("Items", items, () -> {
            ShoppingListActivity shop = shop(AppDriver.launch(signIn("9876543210", "demo1234")));
            assertTrue(AppDriver.waitFor(() -> grid(shop, 0) != null && grid(shop, 0).getCount() == 10));
            // The scroll to the end happens offline, so the next-page request cannot succeed; the
            // network comes back right after.
            NetworkInfo mobile = offline(shop);
            scrollToTheEnd(grid(shop, 0));
            online(shop, mobile);

            // To the last tab and back, each move ended (Robolectric draws no frame, so none animates).
            ViewPager pager = shop.findViewById(R.id.shopping_list_pager);
            // Page 2 is two away from page 0. ViewPager keeps only adjacent pages by default, so
            // page 0 loses its view and grid returns null.
            pager.setCurrentItem(2, false);
            assertNull(grid(shop, 0));
            pager.setCurrentItem(0, false);
            // Page 0 is rebuilt with its first 10 items.
            assertTrue(AppDriver.waitFor(() -> grid(shop, 0) != null && grid(shop, 0).getCount() == 10));
            scrollToTheEnd(grid(shop, 0));
            // A fresh scroll to the end must still fetch the 11th item; the failed offline attempt
            // must not block it.
            assertTrue(AppDriver.waitFor(() -> grid(shop, 0).getCount() == 11));
        });
    }

    /** Takes the device off Wi-Fi and mobile data; returns the mobile network, for {@link #online}. */
    private static NetworkInfo offline(Activity activity) {
        // The mobile NetworkInfo is kept so online can put it back. Wi-Fi stays null afterwards,
        // so the device comes back on mobile only.
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = network.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        return mobile;
    }

    private static void online(Activity activity, NetworkInfo mobile) {
        // Restores only the mobile entry that offline removed.
        Shadows.shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    }

    /** Shows the grid's last item, then stops scrolling there, as a user's fling does. */
    private static void scrollToTheEnd(AdapterView<?> grid) {
        // setSelection moves the grid but reports no change of scroll state. Once the last item is
        // visible, the grid's listener is read from AbsListView's private mOnScrollListener field
        // and told scrolling went idle. That is the event the paging reacts to. The grid must
        // therefore be an AbsListView.
        grid.setSelection(grid.getCount() - 1);
        assertTrue(AppDriver.waitFor(() -> grid.getLastVisiblePosition() == grid.getCount() - 1));
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
        listener.onScrollStateChanged((AbsListView) grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void itemDetailsStepsTheQuantityKeepsTheCartAndSwipesBetweenItems() throws Exception {
        // This user starts with an empty cart. Position 0 is Paracetamol at Rs.30.00.
        ShoppingListActivity shop = shop(AppDriver.launch(signIn("9000000131", "shop1234")));
        ItemDetailsActivity item = item(shop, 0);
        shows(item, "Medicines\n");
        shows(item, "Paracetamol 500 mg (15 tablets)\nRs.30.00\n");
        shows(item, "For fever and mild pain.");
        assertEquals("Rs.30.00", text(item, R.id.item_details_tv_ubitsp));

        // Two taps of + give quantity 2, shown as 2 × 30.00 = Rs.60.00. Each tap waits for its
        // request to finish.
        tap(item, R.id.item_details_tv_add);
        tap(item, R.id.item_details_tv_add);
        assertEquals("2", text(item, R.id.item_details_tv_qty));
        assertEquals("Rs.60.00", text(item, R.id.item_details_tv_sp));
        assertEquals("Rs.60.00", text(item, R.id.txt_cart_totalsp));
        // The badge counts cart rows, not units, so it shows 1.
        assertEquals("1", text(item, R.id.txt_cart_count));
        MyCart row = cart(131).get(0);
        assertEquals(2, row.quantity);
        assertEquals(60.0, Double.parseDouble(row.sellingprice), 0.001);
        // The stored tax is 3.00, that is 1.50 per unit × 2.
        assertEquals(3.0, Double.parseDouble(row.taxamount), 0.001);

        // Dragging from x 400 to x 50 is a leftward swipe to the next item, ORS, which is not in
        // the cart and shows 0.
        swipe(item, 400, 50);
        shows(item, "ORS sachets (10)");
        assertEquals("0", text(item, R.id.item_details_tv_qty));
        swipe(item, 50, 400);
        // Swiping back, Paracetamol shows its cart quantity of 2 again.
        assertEquals("2", text(item, R.id.item_details_tv_qty));
        tap(item, R.id.item_details_tv_subtract);
        assertEquals("1", text(item, R.id.item_details_tv_qty));

        item.findViewById(R.id.item_details_btn_add).performClick();
        MyCartActivity cart = AppDriver.launch(AppDriver.nextStarted(item));
        // The cart row shows the unit price Rs.30.00 and the quantity 1 left after the minus tap.
        shows(cart, "Paracetamol 500 mg (15 tablets)\nRs.30.00\n-\n1\n");
    }

    @Test
    public void cartChargesDeliveryUpToTheMinimumOrderAndTakesOffWalletPoints() throws Exception {
        // 20 points; ORS is 110.00 with 5.50 tax; delivery 40.00 up to the minimum order 500.
        MyCartActivity cart = cartWith("9000000132", 1, 4);
        shows(cart, "ORS sachets (10)\nRs.440.00\n-\n4\n");
        assertEquals("Rs.40.00", text(cart, R.id.txt_deliverycharges));
        assertEquals("Rs.502.00", text(cart, R.id.txt_totalpayable));

        ListView rows = cart.findViewById(R.id.cart_list_lv_items);
        // A fifth unit gives 550.00 + 27.50 tax = 577.50. That reaches the 500 minimum, so
        // delivery drops to 0.
        rows.getChildAt(0).findViewById(R.id.row_cart_tv_addqty).performClick();
        assertTrue(AppDriver.waitFor(() -> text(cart, R.id.txt_totalpayable).equals("Rs.577.50")));
        assertEquals("Rs.0.00", text(cart, R.id.txt_deliverycharges));
        MyCart row = cart(132).get(0);
        assertEquals(5, row.quantity);
        assertEquals(27.5, Double.parseDouble(row.taxamount), 0.001);

        View wallet = cart.findViewById(R.id.chk_wallet);
        // The wallet box is toggled by a touch-down event, not a click. The 20 points come off
        // 577.50, leaving 557.50.
        wallet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("20.00", text(cart, R.id.txt_wallet_amt));
        assertEquals("Rs.557.50", text(cart, R.id.txt_totalpayable));

        // This user has no saved address yet, so continuing opens the new-address form with
        // NO_ADDRESS_ADDED set. The totals travel as plain strings without the "Rs." prefix.
        cart.findViewById(R.id.cart_list_btn).performClick();
        Intent next = AppDriver.nextStarted(cart);
        assertEquals(AddressNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("NO_ADDRESS_ADDED", false));
        assertEquals("557.50", next.getStringExtra("tvTotalPayable"));
        assertEquals("20.00", next.getStringExtra("tvPoints"));

        // Offline, + leaves the stored cart as the server has it.
        offline(cart);
        rows.getChildAt(0).findViewById(R.id.row_cart_tv_addqty).performClick();
        assertEquals(5, cart(132).get(0).quantity);
    }

    @Test
    public void newAddressTakesCityAndStateFromThePincodeAndRefusesBadPincodeOrMobile() throws Exception {
        // One Paracetamol: 30.00 + 1.50 tax + 40.00 delivery = 71.50, the total expected when the
        // address is saved.
        AddressNewActivity form = AppDriver.launch(placeOrder(cartWith("9000000133", 0, 1)));
        assertEquals("Add Address", text(form, R.id.new_address_tv_header));
        // A 4-digit pincode makes fill press save itself, so the pincode error shows.
        fill(form, "5600", "Ravi", "4 MG Road", "9000000133");
        shows(form, "Enter a valid pincode");
        // 999999 has six digits, so a lookup is made. Once its loader closes, the city is still
        // empty, and save is pressed with no city.
        fill(form, "999999", "Ravi", "4 MG Road", "9000000133");
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("", text(form, R.id.new_address_tv_city));
        form.findViewById(R.id.new_address_btn_save).performClick();
        // 560001 fills in city and state, but the 5-digit mobile is refused and no activity is
        // started.
        fill(form, "560001", "Ravi", "4 MG Road", "12345");
        assertTrue(AppDriver.waitFor(() -> text(form, R.id.new_address_tv_city).equals("Bengaluru")));
        assertEquals("Karnataka", text(form, R.id.new_address_tv_state));
        form.findViewById(R.id.new_address_btn_save).performClick();
        shows(form, "Enter a valid mobile number");
        assertTrue(Shadows.shadowOf(form).getNextStartedActivity() == null);

        ((EditText) form.findViewById(R.id.new_address_et_mobile)).setText("9000000133");
        // With a valid mobile, saving opens shipping and carries the 71.50 total along.
        form.findViewById(R.id.new_address_btn_save).performClick();
        Intent next = AppDriver.nextStarted(form);
        assertEquals("71.50", next.getStringExtra("tvTotalPayable"));
        AddressShippingActivity shipping = AppDriver.launch(next);
        shows(shipping, "Ravi\n4 MG Road\n560001\nKarnataka\n9000000133\n");
        // The total is above zero, so the button leads to payment; compare "PLACE ORDER" when
        // points cover everything.
        assertEquals("Proceed to Payment", text(shipping, R.id.cart_list_btn_placeorder));

        // Offline, no address loads: placing the order shows an error and goes nowhere.
        offline(shipping);
        // The same intent is relaunched offline, so no address loads; placing the order must start
        // nothing.
        AddressShippingActivity offline = AppDriver.launch(next);
        offline.findViewById(R.id.cart_list_btn_placeorder).performClick();
        assertTrue(Shadows.shadowOf(offline).getNextStartedActivity() == null);
    }

    @Test
    public void chosenAddressIsShownAndUsedAndCanBeEditedAndDeleted() throws Exception {
        // The first address is saved through the form. A second is then added from shipping,
        // giving the list two rows.
        AddressShippingActivity shipping = saveAddress(AppDriver.launch(placeOrder(cartWith("9000000137", 0, 1))), "9000000137");
        shipping.findViewById(R.id.lay_add_address).performClick();
        AddressNewActivity form = AppDriver.launch(AppDriver.nextStarted(shipping));
        fill(form, "600004", "Kiran", "7 Beach Road", "9111111111");
        assertTrue(AppDriver.waitFor(() -> text(form, R.id.new_address_tv_city).equals("Chennai")));
        form.findViewById(R.id.new_address_btn_save).performClick();
        // The intent started after saving the second address is kept and launched later to see
        // which address shipping uses.
        Intent back = AppDriver.nextStarted(form);

        shipping.findViewById(R.id.lay_edit_address).performClick();
        Intent listIntent = AppDriver.nextStarted(shipping);
        AddressListActivity list = AppDriver.launch(listIntent);
        // The rows are taller than half the screen: the second is picked scrolled into view.
        row(list, 1).findViewById(R.id.rd_select).performClick();
        // Selecting the second row must show its edit button. The list's own button then closes
        // the list.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btn_edit).getVisibility());
        list.findViewById(R.id.edit_address_btn).performClick();
        assertTrue(list.isFinishing());

        // Shipping shows the chosen second address, and its mobile number is passed on to payment.
        AddressShippingActivity chosen = AppDriver.launch(back);
        shows(chosen, "Kiran\n7 Beach Road\n600004\nTamil Nadu\n");
        chosen.findViewById(R.id.cart_list_btn_placeorder).performClick();
        Intent pay = AppDriver.nextStarted(chosen);
        assertEquals("9111111111", pay.getStringExtra("mobNumber"));

        // The same list intent is launched again to edit the second address from its row.
        AddressListActivity again = AppDriver.launch(listIntent);
        row(again, 1).findViewById(R.id.rd_select).performClick();
        row(again, 1).findViewById(R.id.btn_edit).performClick();
        AddressNewActivity edit = AppDriver.launch(AppDriver.nextStarted(again));
        assertEquals("Edit Address", text(edit, R.id.new_address_tv_header));
        assertEquals("Kiran", ((EditText) edit.findViewById(R.id.new_address_et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.new_address_et_name)).setText("Kiran K");
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        edit.findViewById(R.id.new_address_btn_save).performClick();
        Intent saved = AppDriver.nextStarted(edit);
        // Saving an edit must pass on the same totals that went to payment.
        assertEquals(pay.getStringExtra("tvTotalPayable"), saved.getStringExtra("tvTotalPayable"));
        assertEquals(pay.getStringExtra("tvPoints"), saved.getStringExtra("tvPoints"));
        AddressShippingActivity edited = AppDriver.launch(saved);
        shows(edited, "Kiran K\n7 Beach Road\n");

        AddressListActivity third = AppDriver.launch(listIntent);
        // Deleting the first row closes the list and shows a toast.
        row(third, 0).findViewById(R.id.btn_delete).performClick();
        assertTrue(AppDriver.waitFor(third::isFinishing));
        assertEquals("Address Removed Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsCoveringTheTotalPlaceTheOrderWithoutPayment() throws Exception {
        // 100 points against 30.00 + 1.50 tax + 40.00 delivery.
        MyCartActivity cart = cartWith("9000000134", 0, 1);
        cart.findViewById(R.id.chk_wallet).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Rs.0.0", text(cart, R.id.txt_totalpayable));
        AddressNewActivity form = AppDriver.launch(placeOrder(cart));
        AddressShippingActivity shipping = saveAddress(form, "9000000134");
        // With nothing to pay, the button places the order directly. The next screen is My orders,
        // not a payment choice, and the cart table is emptied.
        assertEquals("PLACE ORDER", text(shipping, R.id.cart_list_btn_placeorder));
        shipping.findViewById(R.id.cart_list_btn_placeorder).performClick();
        MyOrdersActivity orders = AppDriver.launch(AppDriver.nextStarted(shipping));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Your order \\d+ has been placed"));
        assertTrue(cart(134).isEmpty());
        shows(orders, "Order Status: Order placed\nRs.0.00\n");

        // The cart is reached again through the shop and must show its empty message.
        MyCartActivity empty = cartAgain(orders);
        assertTrue(AppDriver.waitFor(() -> empty.findViewById(R.id.cart_list_tv_no_data).getVisibility() == View.VISIBLE));
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderShownInMyOrdersFromTheDrawer() throws Exception {
        // 2 × 30.00 = 60.00, plus 3.00 tax, plus 40.00 delivery = Rs.103.00.
        MyCartActivity cart = cartWith("9000000135", 0, 2);
        AddressShippingActivity shipping = saveAddress(AppDriver.launch(placeOrder(cart)), "9000000135");
        shipping.findViewById(R.id.cart_list_btn_placeorder).performClick();
        ChoosePaymentMethodActivity choose = AppDriver.launch(AppDriver.nextStarted(shipping));
        assertEquals("Rs.103.00", text(choose, R.id.amountpayable));
        // Offline, no order is placed and the stored cart stays.
        NetworkInfo mobile = offline(choose);
        choose.findViewById(R.id.cod).performClick();
        assertFalse(choose.isFinishing());
        assertEquals(1, cart(135).size());
        online(choose, mobile);
        choose.findViewById(R.id.cod).performClick();
        assertTrue(AppDriver.waitFor(choose::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Your order \\d+ has been placed"));
        assertTrue(cart(135).isEmpty());

        // A fresh sign-in opens My orders from drawer entry 4; the row view comes from the adapter
        // so performItemClick has one to pass.
        HomeActivity home = AppDriver.launch(signIn("9000000135", "shop1234"));
        ListView drawer = home.findViewById(R.id.drawer_lv_items);
        drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
        MyOrdersActivity orders = AppDriver.launch(AppDriver.nextStarted(home));
        shows(orders,
                "Order Status: Order placed\nRs.103.00\nParacetamol 500 mg (15 tablets)\nQuantity: 2\nRs.60.00\n");
    }

    @Test
    public void paytmAnswersUnpaidAndNothingIsOrdered() throws Exception {
        // Position 2 is the Rs.125.00 vitamin item. The Paytm screen answers at once by returning
        // to the cart with a failure toast, and the cart row stays.
        MyCartActivity cart = cartWith("9000000136", 2, 1);
        AddressShippingActivity shipping = saveAddress(AppDriver.launch(placeOrder(cart)), "9000000136");
        shipping.findViewById(R.id.cart_list_btn_placeorder).performClick();
        ChoosePaymentMethodActivity choose = AppDriver.launch(AppDriver.nextStarted(shipping));
        choose.findViewById(R.id.paytmbutton).performClick();
        PaytmPaymentActivity paytm = AppDriver.launch(AppDriver.nextStarted(choose));
        Intent back = AppDriver.nextStarted(paytm);
        assertEquals(MyCartActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Transaction Failed ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart(136).size());

        MyCartActivity still = AppDriver.launch(back);
        shows(still, "Vitamin D3 60K (4 capsules)\nRs.125.00\n-\n1\n");
        // No order was created, so this user's My orders shows its empty view.
        MyOrdersActivity orders = AppDriver.launch(new Intent(still, MyOrdersActivity.class));
        assertTrue(AppDriver.waitFor(() -> orders.findViewById(R.id.my_orders_tv_no_data).getVisibility() == View.VISIBLE));
    }

    private static Intent signIn(String mobile, String password) throws Exception {
        return AppDriver.signIn(mobile, password);
    }

    private static ShoppingListActivity shop(Activity home) throws Exception {
        home.findViewById(R.id.lay_shop).performClick();
        return AppDriver.launch(AppDriver.nextStarted(home));
    }

    private static AdapterView<?> grid(ShoppingListActivity shop, int page) {
        androidx.fragment.app.Fragment f = shop.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.shopping_list_pager + ":" + page);
        // The lookup uses the tag ViewPager's fragment adapter gives each page,
        // "android:switcher:<pager id>:<position>". It returns null if the page was never created
        // or its view is destroyed.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.medicines_gv_medicines);
    }

    private static ItemDetailsActivity item(ShoppingListActivity shop, int position) throws Exception {
        // Waits until the Medicines grid holds the position, then clicks the row view the adapter
        // builds for it.
        assertTrue(AppDriver.waitFor(() -> grid(shop, 0).getCount() > position));
        AdapterView<?> grid = grid(shop, 0);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return AppDriver.launch(AppDriver.nextStarted(shop));
    }

    /** A user's cart holding one item of the Medicines tab, added by + on its details screen. */
    private static MyCartActivity cartWith(String mobile, int position, int quantity) throws Exception {
        ItemDetailsActivity item = item(shop(AppDriver.launch(signIn(mobile, "shop1234"))), position);
        for (int n = 0; n < quantity; n++) {
            tap(item, R.id.item_details_tv_add);
        }
        item.findViewById(R.id.item_details_btn_add).performClick();
        MyCartActivity cart = AppDriver.launch(AppDriver.nextStarted(item));
        assertTrue(AppDriver.waitFor(() -> cart.findViewById(R.id.cart_list_btn).getVisibility() == View.VISIBLE));
        return cart;
    }

    /** Back from My orders opens the shop, whose cart icon opens the cart. */
    private static MyCartActivity cartAgain(MyOrdersActivity orders) throws Exception {
        orders.findViewById(R.id.my_orders_iv_back).performClick();
        ShoppingListActivity shop = AppDriver.launch(AppDriver.nextStarted(orders));
        shop.findViewById(R.id.shopping_list_iv_cart).performClick();
        return AppDriver.launch(AppDriver.nextStarted(shop));
    }

    private static Intent placeOrder(MyCartActivity cart) {
        // Returns the intent the cart's continue button starts, which goes to the address form
        // when no address exists.
        cart.findViewById(R.id.cart_list_btn).performClick();
        return AppDriver.nextStarted(cart);
    }

    private static AddressShippingActivity saveAddress(AddressNewActivity form, String mobile) throws Exception {
        // 560001 resolves to a city. The test waits for the lookup to fill the city, then saves,
        // opens shipping and checks that the name shows.
        fill(form, "560001", "Shopper " + mobile, "1 Main Street", mobile);
        assertTrue(AppDriver.waitFor(() -> text(form, R.id.new_address_tv_city).length() > 0));
        form.findViewById(R.id.new_address_btn_save).performClick();
        AddressShippingActivity shipping = AppDriver.launch(AppDriver.nextStarted(form));
        shows(shipping, "Shopper " + mobile + "\n");
        return shipping;
    }

    private static void fill(AddressNewActivity form, String pincode, String name, String address, String mobile) {
        ((EditText) form.findViewById(R.id.new_address_et_pincode)).setText(pincode);
        ((EditText) form.findViewById(R.id.new_address_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.new_address_et_address)).setText(address);
        ((EditText) form.findViewById(R.id.new_address_et_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.new_address_et_email)).setText("shopper@mail.example");
        // Pincodes that are not six characters are submitted at once to show the pincode error.
        // Six-character ones are left for the lookup, and the caller saves.
        if (pincode.length() != 6) {
            form.findViewById(R.id.new_address_btn_save).performClick();
        }
    }

    /** Clicks a view and waits until the request it sent has been answered (the loader is gone). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Done when no dialog was ever shown or the latest one, the loader, is hidden.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static void swipe(ItemDetailsActivity item, float fromX, float toX) {
        View page = item.findViewById(R.id.scrollpage);
        long t = SystemClock.uptimeMillis();
        // DOWN, a MOVE halfway, then UP over 40 ms at y 300, so the page sees a short horizontal
        // drag from fromX to toX.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    /** The address list's row at the position, scrolled into view. */
    private static View row(AddressListActivity list, int position) {
        ListView rows = list.findViewById(R.id.edit_address_lv);
        // Expects exactly two saved addresses.
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        rows.setSelection(position);
        // Waits until the row is laid out; its child index is the position minus the first visible
        // one, because ListView keeps views only for visible rows.
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() > position - rows.getFirstVisiblePosition()));
        return rows.getChildAt(position - rows.getFirstVisiblePosition());
    }

    /** Waits until the screen shows the text. */
    private static void shows(Activity activity, String text) {
        AppDriver.waitFor(() -> AppDriver.screenText(activity).contains(text));
        // The result of waitFor is ignored; this assertion reports the actual screen text when the
        // text never appears.
        assertTrue(AppDriver.screenText(activity), AppDriver.screenText(activity).contains(text));
    }

    private static List<MyCart> cart(int userId) {
        // Reads the stored cart rows for one UserId straight from the local table.
        return new Select().from(MyCart.class).where("UserId = ?", userId).execute();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
