/*
 * Shows the signed-in user's cart, with a price summary and an optional wallet-points payment, and
 * leads on to the address step. onCreate binds the views, reads the user id and delivery rules
 * from SharedPreferences, and then calls methodToGetCartDtls. That call feeds setDataAdapter,
 * which rebuilds the list and calls setFooterview to compute and show the totals. The Place Order
 * button calls methodToGetAddressDtls, which reads the footer amounts back from their TextViews
 * and passes them to the next screen. All of this runs through static fields, so the static
 * methods work on whichever activity instance last ran initializeVariable.
 */
package com.jaltanex.ourconfidant;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Delete;
import com.jaltanex.adapters.CartListAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.MyCart;
import com.jaltanex.retroInputModel.GetCartDetails;
import com.jaltanex.retroInputModel.GetDeliveryAddress;
import com.jaltanex.retroOutputModel.GetCartDetailsResponse;
import com.jaltanex.retroOutputModel.GetDeliveryAddressResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyCartActivity extends AppCompatActivity {

    /**
     * Static so that the static fetch and render methods can reach the views without an activity
     * reference; they are rebound on every onCreate.
     */
    public static ListView lvCartItems;
    public static TextView tvNoData;
    public static ImageView ivBack;
    public static ImageView img_info;
    public static Button btnPlaceOrder;
    /**
     * Replaced with a new adapter on every setDataAdapter call rather than updated in place.
     */
    public static CartListAdapter aItems1;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    public static RestService mRestService;
    private static int userId;
    public static ProgressDialog progressDialog;
    /**
     * Read from preferences, empty by default, and handed to each new CartListAdapter.
     */
    public static String repositryPath = "";
    /**
     * A single footer reused on every refresh, which is why setDataAdapter removes it before
     * setFooterview adds it back.
     */
    public static View footerView;
    public static TextView tvCartTotal, tvDiscount, tvCartSubtotal, tvCartTax, tvCartCouponDisc, tvDeliveryCharges, tvTotalPayable, txt_delivery_note;
    public static TextView txt_wallet_amt, txt_wallet_totalamt;
    static SharedPreferences sh_Pref;
    /**
     * DeliveryCharges starts as the stored charge and is overwritten with 0 or the stored value
     * each time setFooterview runs; MinOrder is the order-value threshold.
     */
    static int DeliveryCharges, MinOrder;
    static CheckBox chk_wallet;
    /**
     * Gives exactly two decimals, so 50 becomes "50.00", for the wallet and payable amounts.
     */
    static DecimalFormat format;
    private boolean isFromStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(MyCartActivity.this.getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        // The order matters here: initializeVariable sets mContext, which getDeviceStoredData
        // needs to open preferences, and userId must be loaded before the cart request that sends
        // it.
        implementCrashHandler();
        initializeVariable();
        getDeviceStoredData();
        getIntentData();
        methodToGetCartDtls(new GetCartDetails(userId), false);
    }

    /**
     * Implement crash handler
     */
    private void implementCrashHandler() {
        try {
            // Installs a process-wide default uncaught exception handler, replaced each time this
            // activity is created.
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.", "crashreports@app.example",
                    "devteam@app.example", "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all variables
     */
    private void initializeVariable() {
        try {
            format = new DecimalFormat("0.00");
            mContext = MyCartActivity.this;
            mRestService = new RestService(mContext);

            lvCartItems = findViewById(R.id.cart_list_lv_items);
            tvNoData = findViewById(R.id.cart_list_tv_no_data);
            ivBack = findViewById(R.id.cart_list_iv_back);
            img_info = findViewById(R.id.img_info);
            btnPlaceOrder = findViewById(R.id.cart_list_btn);
            // Stays hidden until a cart response arrives, so an order cannot be placed from an
            // empty or loading screen.
            btnPlaceOrder.setVisibility(View.GONE);

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because ListView.addFooterView attaches it later.
            footerView = inflater.inflate(R.layout.cartlist_footer,
                    null, false);

            // Turning off focus keeps the footer from taking focus away from the list rows.
            footerView.setFocusable(false);
            footerView.setFocusableInTouchMode(false);

            chk_wallet = footerView.findViewById(R.id.chk_wallet);
            tvCartTotal = footerView.findViewById(R.id.txt_carttotal);
            tvDiscount = footerView.findViewById(R.id.txt_cartdiscount);
            tvCartSubtotal = footerView.findViewById(R.id.txt_cartsubtotal);
            tvCartTax = footerView.findViewById(R.id.txt_carttax);
            tvCartCouponDisc = footerView.findViewById(R.id.txt_cartcoupondisc);
            tvDeliveryCharges = footerView.findViewById(R.id.txt_deliverycharges);
            tvTotalPayable = footerView.findViewById(R.id.txt_totalpayable);
            txt_delivery_note = footerView.findViewById(R.id.txt_delivery_note);

            txt_wallet_amt = footerView.findViewById(R.id.txt_wallet_amt);
            txt_wallet_totalamt = footerView.findViewById(R.id.txt_wallet_totalamt);

            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCartActivity.this,WebViewActivity.class);
                    intent.putExtra("Title", mContext.getResources().getString(R.string.str_productfaqs) +"");
                    intent.putExtra("URL", "http://203.0.113.10/MyConfidantAPI/ProductFAQs.html");
                    startActivity(intent);
                }
            });

            btnPlaceOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The request only goes out while the list is showing, meaning a non-empty
                    // cart was loaded.
                    if (lvCartItems.getVisibility() == View.VISIBLE) {
                        GetDeliveryAddress mGetDeliveryAddress = new GetDeliveryAddress(userId);
                        methodToGetAddressDtls(mGetDeliveryAddress);
                    }
                }
            });

            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity so that back leaves the cart instead of keeping it in the stack.
        finish();
        super.onBackPressed();
    }

    /**
     * Get stored device data
     */
    private void getDeviceStoredData() {
        try {
            sh_Pref = mContext.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(),
                    Context.MODE_PRIVATE);
            // Missing keys fall back to 0, so with no stored MinOrder any positive subtotal gets
            // free delivery.
            userId = sh_Pref.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = sh_Pref.getString(
                    AppConstants.General.REPOSITRY_PATH.toString(), "");
            DeliveryCharges = sh_Pref.getInt(AppConstants.General.DeliveryCharges.toString(), 0);
            MinOrder = sh_Pref.getInt(AppConstants.General.MinOrder.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Getting intent data here
     */
    private void getIntentData() {
        try {
            // Defaults to false when the extra is absent.
            isFromStart = getIntent().getBooleanExtra("IS_FROM_START", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To get the cart items from web service
     */
    public static void methodToGetCartDtls(GetCartDetails mGetCartDetails, final boolean isfromadapter) {
        try {
            // When offline, no request is made and only the internet snackbar appears.
            if (Helper.isConnectedToInternet(mContext)) {
                MyCartActivity.showLoader();
                mRestService.getService().getCartDetails(mGetCartDetails)
                        .enqueue(new Callback<ArrayList<GetCartDetailsResponse>>() {
                            @Override
                            public void onResponse(Call<ArrayList<GetCartDetailsResponse>> call, Response<ArrayList<GetCartDetailsResponse>> response) {
                                MyCartActivity.hideLoader();
                                // Only HTTP 200 is treated as data; any other code shows the
                                // generic error snackbar and leaves the current view as it is.
                                if (response.code() == 200) {
                                    ArrayList<GetCartDetailsResponse> mCartRes = response.body();
                                    if (mCartRes != null) {
                                        tvNoData.setVisibility(View.GONE);
                                        lvCartItems.setVisibility(View.VISIBLE);
                                        setDataAdapter(mCartRes, isfromadapter);
                                        btnPlaceOrder.setVisibility(View.VISIBLE);
                                    } else {
                                        // A 200 with a null body counts as an empty cart: this
                                        // user's local MyCart rows are deleted and the empty-state
                                        // text replaces the list.
                                        new Delete().from(MyCart.class).where("UserId = ?", userId).execute();
                                        btnPlaceOrder.setVisibility(View.GONE);
                                        tvNoData.setVisibility(View.VISIBLE);
                                        lvCartItems.setVisibility(View.GONE);
                                        btnPlaceOrder.setVisibility(View.GONE);
                                    }
                                } else {
                                    // To show error message in snackbar
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }

                            @Override
                            public void onFailure(Call<ArrayList<GetCartDetailsResponse>> call, Throwable t) {
                                MyCartActivity.hideLoader();
                                // The check compares class names, so only a throwable whose exact
                                // class is IllegalStateException counts as an empty cart, not a
                                // subclass; any other failure just shows the error snackbar.
                                if (t.getClass().getName().equals(IllegalStateException.class.getName())) {
                                    new Delete().from(MyCart.class).where("UserId = ?", userId).execute();
                                    btnPlaceOrder.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                    lvCartItems.setVisibility(View.GONE);
                                    btnPlaceOrder.setVisibility(View.GONE);
                                } else {
                                    // To show error message in snackbar
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }
                        });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To set data to cart items list
     */
    public static void setDataAdapter(final ArrayList<GetCartDetailsResponse> mOutput,final boolean IsFromAdapter) {

        try {
            // A fresh adapter is built for every response, so the list always shows exactly the
            // latest server data.
            aItems1 = null;
            aItems1 = new CartListAdapter(mContext,
                    R.layout.row_cartlist, mOutput, repositryPath);
            btnPlaceOrder.setVisibility(View.VISIBLE);
            // The footer is removed first so that setFooterview's later addFooterView never
            // attaches it twice to the same list.
            lvCartItems.removeFooterView(footerView);
            lvCartItems.setAdapter(aItems1);
            aItems1.notifyDataSetChanged();

            setFooterview(mOutput, IsFromAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To set footer view
     */
    public static void setFooterview(final ArrayList<GetCartDetailsResponse> mOutput,final boolean IsFromAdapter) {
        // Each amount starts at zero on every call, so totals never carry over from an earlier
        // refresh.
        double Sum = 0.0;
        double Tax = 0.0;
        double Total = 0.0;
        double Subtotal = 0.0;
        double CouponDisc = 0.0;
        double Discount = 0.0;
        double TotalPayable = 0.0;

        try {
            // Sum and Tax add up each row's selling price and tax strings; a non-numeric string
            // throws NumberFormatException, which the outer catch absorbs, so the footer is not
            // added back.
            for (int i = 0; i < mOutput.size(); i++) {

                // To get sub total
                Sum += Double.parseDouble(mOutput.get(i)
                        .getSellingPrice());
                // To get tax amount
                Tax += Double.parseDouble(mOutput.get(i).getTaxAmount());
            }

            // To get subtotal
            Subtotal = Sum + Tax;
            // Shows the delivery-note text, the currency symbol and MinOrder, followed by a
            // closing parenthesis.
            txt_delivery_note.setText(mContext.getResources().getString(R.string.delivery_note) + " " + mContext.getString(R.string.rs_symbol) + " " + MinOrder + ")");

            // Delivery is free only when the subtotal is strictly above MinOrder. For example,
            // with MinOrder 500, a subtotal of 500 still pays the stored charge, while 500.01 pays
            // 0.
            DeliveryCharges = Subtotal > Double.parseDouble(MinOrder + "") ? 0 : sh_Pref.getInt(AppConstants.General.DeliveryCharges.toString(), 0);

            // To get total payable
            TotalPayable = Subtotal + CouponDisc + DeliveryCharges;

            try {
                // Each amount goes through a float string into Helper.convertToTwoDecimal and is
                // prefixed with the currency symbol; methodToGetAddressDtls later splits on that
                // symbol to get the numbers back.
                tvCartTotal.setText(mContext.getString(R.string.rs_symbol)
                        + Helper.convertToTwoDecimal(Float.parseFloat(""
                        + Sum) + ""));
                tvDiscount.setText(mContext.getString(R.string.rs_symbol)
                        + Helper.convertToTwoDecimal(Float.parseFloat(Discount
                        + "") + ""));
                tvCartSubtotal.setText(mContext.getString(R.string.rs_symbol)
                        + Helper.convertToTwoDecimal(Float.parseFloat(Subtotal
                        + "") + ""));
                tvCartTax.setText(mContext.getString(R.string.rs_symbol)
                        + Helper.convertToTwoDecimal(Float.parseFloat(Tax + "")
                        + ""));
                tvCartCouponDisc.setText(mContext.getString(R.string.rs_symbol)
                        + Helper.convertToTwoDecimal(Float.parseFloat(CouponDisc
                        + "") + ""));
                tvDeliveryCharges.setText(mContext.getString(R.string.rs_symbol)
                        + Helper.convertToTwoDecimal(Float.parseFloat(DeliveryCharges
                        + "") + ""));
                tvTotalPayable.setText(mContext.getString(R.string.rs_symbol)
                        + Helper.convertToTwoDecimal(Float.parseFloat(TotalPayable
                        + "") + ""));

                lvCartItems.invalidate();

                // A final copy is needed so the anonymous touch listener can capture the payable
                // amount computed for this render.
                final double TotalPay = TotalPayable;
                // The checkbox is toggled by hand on ACTION_DOWN, and returning true consumes the
                // gesture so the widget's own click toggle does not undo it; other actions return
                // false.
                chk_wallet.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final int action = event.getAction();

                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // Unchecking clears the wallet amount and restores the full
                                // payable total captured when the footer was built.
                                if (chk_wallet.isChecked() == true) {
                                    chk_wallet.setChecked(false);
                                    txt_wallet_amt.setText("0");
                                    tvTotalPayable.setText(mContext.getString(R.string.rs_symbol) + Helper.convertToTwoDecimal(Float.parseFloat(TotalPay + "") + ""));
                                } else {
                                    chk_wallet.setChecked(true);

                                    // If Points >= Total Payable
                                    if (Double.parseDouble(mOutput.get(0).getPoints() + "") >= TotalPay) {

                                        txt_wallet_amt.setText(format.format(TotalPay) + "");
                                        tvTotalPayable.setText( mContext.getString(R.string.rs_symbol) + 0.0);

                                    }
                                    // If Points < Total Payable
                                    else {

                                        // Worked case: with 50 points and 158 payable, the wallet
                                        // shows 50.00 and the payable shows 108.00.
                                        txt_wallet_amt.setText(format.format(mOutput.get(0).getPoints()));
                                        tvTotalPayable.setText(mContext.getString(R.string.rs_symbol) + format.format(TotalPay - mOutput.get(0).getPoints()));
                                    }
                                }
                                return true;
                        }
                        return false;
                    }
                });

                /* Points */
                txt_wallet_totalamt.setText("(" + mContext.getString(R.string.points_desc) + " " + mContext.getString(R.string.rs_symbol) + format.format(mOutput.get(0).getPoints()) + ")");

                // The checkbox view is reused across refreshes and keeps its checked state, so
                // this repeats the touch logic to make a re-render match the current state without
                // a tap.
                if (!chk_wallet.isChecked()) {
                    txt_wallet_amt.setText("0");
                }
                // If Points >= Total Payable
                else if (Double.parseDouble(mOutput.get(0).getPoints() + "") >= TotalPay) {

                    txt_wallet_amt.setText(format.format(TotalPay) + "");
                    tvTotalPayable.setText(mContext.getString(R.string.rs_symbol) + 0.0);

                }
                // If Points < Total Payable
                else {

                    txt_wallet_amt.setText(format.format(mOutput.get(0).getPoints()));
                    tvTotalPayable.setText(mContext.getString(R.string.rs_symbol) + format.format(TotalPay - mOutput.get(0).getPoints()));
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                // This return skips addFooterView, so a formatting failure leaves the list without
                // a footer.
                return;
            }
            // Added after setAdapter, which ListView supports on current Android versions.
            lvCartItems.addFooterView(footerView);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Показать лоадер
     */
    public static void showLoader() {
        try {
            // A new dialog replaces the reference on each call, so hideLoader can only dismiss the
            // most recent one.
            progressDialog = new ProgressDialog(mContext,
                    R.style.LoaderDialog);
            // Touching outside the dialog does not close it; only hideLoader does.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Отключить лоадер
     */
    public static void hideLoader() {
        try {
            // The null and isShowing checks let a callback call this even when no loader is
            // showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views inflated by this activity get its
        // custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * To get the delivery address from web service
     */
    private void methodToGetAddressDtls(GetDeliveryAddress mGetDeliveryAddress) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                MyCartActivity.showLoader();
                mRestService.getService().getDeliveryAddress(mGetDeliveryAddress)
                        .enqueue(new Callback<ArrayList<GetDeliveryAddressResponse>>() {
                            @Override
                            public void onResponse(Call<ArrayList<GetDeliveryAddressResponse>> call, Response<ArrayList<GetDeliveryAddressResponse>> response) {
                                MyCartActivity.hideLoader();
                                Intent mIntent = new Intent(mContext,
                                        AddressShippingActivity.class);
                                // Each split on the currency symbol takes the text after the
                                // prefix, so the symbol followed by "158.00" gives "158.00".
                                mIntent.putExtra("tvTotalPayable", tvTotalPayable.getText().toString()
                                        .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                mIntent.putExtra("tvCartTotal", tvCartTotal.getText().toString()
                                        .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                mIntent.putExtra("tvDiscount", tvDiscount.getText().toString()
                                        .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                mIntent.putExtra("tvCartSubtotal", tvCartSubtotal.getText().toString()
                                        .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                mIntent.putExtra("tvDeliveryCharges",
                                        tvDeliveryCharges.getText().toString()
                                                .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                // The wallet amount has no symbol prefix, so its text is passed on
                                // exactly as shown, for example "0" or "50.00".
                                mIntent.putExtra("tvPoints", "" + txt_wallet_amt.getText().toString());

                                startActivity(mIntent);
                                // Finishing right after the new screen starts keeps the cart out
                                // of the back stack.
                                finish();

                            }

                            @Override
                            public void onFailure(Call<ArrayList<GetDeliveryAddressResponse>> call, Throwable t) {
                                MyCartActivity.hideLoader();
                                // Only an exact IllegalStateException sends the user to add a
                                // first address, flagged with NO_ADDRESS_ADDED; other failures
                                // just close the loader and stay on the cart.
                                if (t.getClass().getName().equals(IllegalStateException.class.getName())) {

                                    Intent mIntent = new Intent(mContext,
                                            AddressNewActivity.class);
                                    mIntent.putExtra("NO_ADDRESS_ADDED", true);
                                    mIntent.putExtra("tvTotalPayable", tvTotalPayable.getText().toString()
                                            .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                    mIntent.putExtra("tvCartTotal", tvCartTotal.getText().toString()
                                            .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                    mIntent.putExtra("tvDiscount", tvDiscount.getText().toString()
                                            .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                    mIntent.putExtra("tvCartSubtotal", tvCartSubtotal.getText().toString()
                                            .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                    mIntent.putExtra("tvDeliveryCharges",
                                            tvDeliveryCharges.getText().toString()
                                                    .split(getApplicationContext().getString(R.string.rs_symbol))[1] + "");
                                    mIntent.putExtra("tvPoints", "" + txt_wallet_amt.getText().toString());
                                    // Starts the new-address screen without a transition
                                    // animation.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(mIntent);
                                    finish();
                                }
                            }
                        });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
