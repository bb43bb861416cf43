/*
 * Shows one shop item from the shared ShoppingItemDetails list, lets the user change its quantity
 * in the local MyCart table, and sends each change to the server. onCreate must run
 * initializeVariable, then getDeviceStoredData and getIntentData, before it reads the item at
 * currentposition, because those calls set the views, userId and the index. Horizontal flings on
 * the scroll view move currentposition through the list and reload the views. The add and subtract
 * buttons rewrite the MyCart row, refresh the footer through update_footervalues and send an add
 * or remove request. The temp_* fields carry the shown item's id, quantity, line total and tax
 * between these handlers, and the quantity text view holds the count the buttons start from.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.MyCart;
import com.jaltanex.retroInputModel.AddCartDetails;
import com.jaltanex.retroInputModel.AddToCartInput;
import com.jaltanex.retroOutputModel.ShoppingItemDetails;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ItemDetailsActivity extends AppCompatActivity {

    /**
     * This activity itself, set first in initializeVariable; string lookups, the REST service and
     * the swipe listener's GestureDetector all use it, so nothing may read it before that call.
     */
    private Context mContext = null;
    private ProgressDialog progressDialog = null;
    /**
     * Built in initializeVariable; getService() supplies the Retrofit calls for adding and
     * removing cart lines.
     */
    private RestService mRestService = null;
    private TextView tvMainHeader;
    private ImageView ivBack;
    private ImageView ivMenuCart;

    private ImageView vpImages;
    TextView txt_footer_cart_totalsp,txt_footer_cart_count;
    private String categoryName = "";
    public int itemId = 0;
    public int userId = 0;
    private ShoppingItemDetails mObjDtls = null;
    /**
     * Sum of the stored line totals and number of cart rows for userId, both recomputed from the
     * table by update_footervalues.
     */
    double total_cartsp=0;
    int total_cartcount=0;
    private TextView tvItemName;

    private TextView tvItemDesc;
    private TextView tvSellingPrice;
    private TextView tvCountValue;
    private TextView tvUnitprice;
    private LinearLayout tvAdd,tvSubtract;
    private TextView btnAddCart;
    private CircleIndicator ciImages;

    private ImageLoader imageLoader;
    private DisplayImageOptions defaultOptions;

    private String repositryPath;
    RelativeLayout rl_footer;

    /**
     * State of the item on screen. When it is in the cart, temp_product_sp and temp_taxvalue are
     * line totals for temp_qty units; when it is not, they are the catalogue unit values with
     * temp_qty 1. Either way their quotient is the unit value.
     */
    int temp_qty, temp_itemid;
    String temp_product_sp;
    String temp_taxvalue;
    /**
     * Index into ShoppingItemDetails.getListdetail() of the item on screen, parsed from the
     * "Position" extra and moved by swipes.
     */
    public int currentposition;
    private String intent_position ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        // Installed first so that exceptions thrown during the rest of setup reach the handler.
        implementCrashHandler();

        // Must come before the next two calls: getDeviceStoredData reads preferences through
        // mContext and getIntentData writes the header view.
        initializeVariable();

        // userId must be loaded before the cart queries below, or they would look up rows for user
        // 0.
        getDeviceStoredData();
        getIntentData();
        ShoppingItemDetails obj ;
        // currentposition must be a valid index here; unlike the swipe handlers, nothing checks it
        // against the list size.
        obj = ShoppingItemDetails.getListdetail().get(currentposition);
        // The two chained where clauses are joined with AND, so this returns only this user's rows
        // for this item.
        List<MyCart> cartlist = new Select()
                .from(MyCart.class).where("ItemId =?", obj.getItemId()).where("UserId = ?", userId)
                .execute();

        int tempindex=0;
        boolean itemfound=false;
       // The query already filters by item, so the loop only confirms a match; if several rows
       // share the item, the last one wins.
       for (int index=0; index < cartlist.size(); index++){
           if(cartlist.get(index).itemid == obj.getItemId())
           {
               tempindex=index;
               itemfound=true;

           }
       }
        // Recomputes the totals from the table; the block below repeats its footer work but also
        // hides the total text when the cart is empty.
        update_footervalues();

        if(total_cartcount == 0){
            txt_footer_cart_totalsp.setVisibility(View.INVISIBLE);
            rl_footer.setVisibility(View.GONE);
        }
        else {
            txt_footer_cart_totalsp.setVisibility(View.VISIBLE);
            rl_footer.setVisibility(View.VISIBLE);
        }
        if(total_cartcount ==0)
        {
            txt_footer_cart_count.setText("");
        }
        else {
            txt_footer_cart_count.setText(total_cartcount + "");
        }
        txt_footer_cart_totalsp.setText(mContext.getString(R.string.rs_symbol) + Helper.convertToTwoDecimal("" +total_cartsp));
        tvItemName.setText(obj.getItemName());
        tvItemDesc.setText(obj.getDescription());
        double unitprice=0.0;
        // With no cart row the screen shows count 0 and price 0.00, yet temp_qty is 1 and
        // temp_product_sp is the catalogue price, so the first add press can take the unit price
        // from them.
        if(itemfound == false)
        {
            temp_qty = 1;
            temp_product_sp = obj.getSellingPrice();
            temp_itemid = obj.getItemId();
            temp_taxvalue  = obj.getTaxValue();
            unitprice = Double.parseDouble(temp_product_sp) / temp_qty;
            tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+"0.00");
            tvCountValue.setText("0");

        }
        else
        {
            // A stored row holds the line total, so the unit price is total over quantity:
            // quantity 3 with SP "150.0" gives 50.00.
            temp_qty = cartlist.get(tempindex).quantity;
            temp_product_sp = cartlist.get(tempindex).sellingprice;
            temp_itemid = cartlist.get(tempindex).itemid;
            temp_taxvalue = cartlist.get(tempindex).taxamount;
            unitprice = Double.parseDouble(temp_product_sp) / temp_qty;
            tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(""+temp_product_sp));
            tvCountValue.setText(""+cartlist.get(tempindex).quantity);

        }
        tvUnitprice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(""+unitprice));
        // Needs at least one image path; the first entry is appended to the repository prefix read
        // from preferences.
        imageLoader.displayImage(repositryPath+obj.getImagePath().get(0), vpImages, defaultOptions);
    }

    /**
     * Used to implement crash report handler
     */
    private void implementCrashHandler() {
        // Sets the process-wide handler for uncaught exceptions on threads without their own,
        // replacing any earlier one each time this activity is created.
        try {
            //Init crash handler.
            Thread.setDefaultUncaughtExceptionHandler(
                    new HandleCrashes(this, "Your app has crashed.",
                            "crash.reports@company.example",
                            "developer@company.example", "Please send crash report via "
                            , "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to initialize class variables
     */
    private void initializeVariable() {
        try {
            mContext = ItemDetailsActivity.this;
            mRestService = new RestService(mContext);

            // Images are cached in memory and on disk, stretched to fill the target view, and
            // rotated according to their EXIF data.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .considerExifParams(true)
                    .build();

            // WeakMemoryCache keeps bitmaps through weak references, so the garbage collector can
            // reclaim cached images under memory pressure.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            // getInstance returns a shared loader, and the configuration built above is passed to
            // its init.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            // Every cast must match the layout's view types. Any exception in this block is caught
            // at its end, so listeners registered after the failing line are never set.
            tvMainHeader = (TextView) findViewById(R.id.item_details_tv_header);
            ivBack = (ImageView) findViewById(R.id.item_details_iv_back);
            ivMenuCart = (ImageView) findViewById(R.id.item_details_iv_cart);
            vpImages = (ImageView) findViewById(R.id.item_details_vp_images);
            ciImages = (CircleIndicator) findViewById(R.id.item_details_ci);
            tvItemName = (TextView) findViewById(R.id.item_details_name);
            tvItemDesc = (TextView) findViewById(R.id.item_details_desc);
            tvSellingPrice = (TextView) findViewById(R.id.item_details_tv_sp);
            tvCountValue = (TextView) findViewById(R.id.item_details_tv_qty);
            tvAdd = (LinearLayout) findViewById(R.id.item_details_tv_add);
            tvSubtract = (LinearLayout) findViewById(R.id.item_details_tv_subtract);
            btnAddCart = (TextView) findViewById(R.id.item_details_btn_add);
            txt_footer_cart_totalsp = (TextView) findViewById(R.id.txt_cart_totalsp);
            txt_footer_cart_count = (TextView) findViewById(R.id.txt_cart_count);
            rl_footer = (RelativeLayout) findViewById(R.id.rl_footer);
            tvUnitprice=(TextView)findViewById(R.id.item_details_tv_ubitsp);

            scrollpage = (ScrollView)findViewById(R.id.scrollpage);

            // The anonymous subclass fills in the empty swipe callbacks that the nested listener
            // calls from onFling.
            scrollpage.setOnTouchListener(new OnSwipeTouchListener(mContext) {
                @Override
                public void onSwipeLeft() {
                    Log.e("SWIPE","LEFT");
                    // On the last item a left swipe does nothing; otherwise it moves to the next
                    // item.
                    if (currentposition < ShoppingItemDetails.getListdetail().size()-1)
                    {

                        currentposition++;
                        Log.e("currentposition","is"+currentposition);
                        // Same lookup and fill as onCreate, except that the footer is left alone
                        // because a swipe does not change the cart.
                        ShoppingItemDetails obj = ShoppingItemDetails.getListdetail().get(currentposition);

                        List<MyCart> cartlist = new Select()
                                .from(MyCart.class).where("ItemId =?", obj.getItemId()).where("UserId = ?", userId)
                                .execute();

                        int tempindex=0;
                        boolean itemfound=false;
                        for (int index=0; index < cartlist.size(); index++){
                            if(cartlist.get(index).itemid == obj.getItemId())
                            {
                                tempindex=index;
                                itemfound=true;

                            }
                        }

                        tvItemName.setText(obj.getItemName());
                        tvItemDesc.setText(obj.getDescription());

                        double unitprice=0.0;
                        // Same two cases as onCreate: catalogue values with count 0 when the item
                        // has no row, stored totals otherwise.
                        if(itemfound == false)
                        {
                            temp_qty = 1;
                            temp_product_sp = obj.getSellingPrice();
                            temp_itemid = obj.getItemId();
                            temp_taxvalue  = obj.getTaxValue();
                            tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+"0.00");
                            tvCountValue.setText("0");
                            unitprice = Double.parseDouble(temp_product_sp) / temp_qty;

                        }
                        else
                        {
                            temp_qty = cartlist.get(tempindex).quantity;
                            temp_product_sp = cartlist.get(tempindex).sellingprice;
                            temp_itemid = cartlist.get(tempindex).itemid;
                            temp_taxvalue = cartlist.get(tempindex).taxamount;
                            tvCountValue.setText(""+temp_qty);
                            unitprice = Double.parseDouble(temp_product_sp) / temp_qty;
                            tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(""+temp_product_sp));

                        }

                        tvUnitprice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(""+unitprice));
                        imageLoader.displayImage(repositryPath+obj.getImagePath().get(0), vpImages, defaultOptions);
                    }
                }
                @Override
                public void onSwipeRight() {
                    Log.e("SWIPE","RIGHT");
                    // Mirror of the left swipe: moves to the previous item and stops at index 0.
                    if(currentposition > 0)
                    {
                        currentposition --;
                        Log.e("currentposition","is"+currentposition);
                        ShoppingItemDetails obj = ShoppingItemDetails.getListdetail().get(currentposition);

                        List<MyCart> cartlist = new Select()
                                .from(MyCart.class).where("ItemId =?", obj.getItemId()).where("UserId = ?", userId)
                                .execute();

                        int tempindex=0;
                        boolean itemfound=false;
                        for (int index=0; index < cartlist.size(); index++){
                            if(cartlist.get(index).itemid == obj.getItemId())
                            {
                                tempindex=index;
                                itemfound=true;

                            }
                        }

                        tvItemName.setText(obj.getItemName());
                        tvItemDesc.setText(obj.getDescription());

                        double unitprice=0.0;
                        // Same two cases as the left swipe; only the order of the view updates
                        // differs.
                        if(itemfound == false)
                        {
                            temp_qty = 1;
                            temp_product_sp = obj.getSellingPrice();
                            temp_itemid = obj.getItemId();
                            temp_taxvalue  = obj.getTaxValue();
                            tvCountValue.setText("0");
                            unitprice = Double.parseDouble(temp_product_sp) / temp_qty;
                            tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+"0.00");

                        }
                        else
                        {
                            temp_qty = cartlist.get(tempindex).quantity;
                            temp_product_sp = cartlist.get(tempindex).sellingprice;
                            temp_itemid = cartlist.get(tempindex).itemid;
                            temp_taxvalue = cartlist.get(tempindex).taxamount;
                            tvCountValue.setText(""+temp_qty);
                            unitprice = Double.parseDouble(temp_product_sp) / temp_qty;
                            tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(""+temp_product_sp));

                        }

                        imageLoader.displayImage(repositryPath+obj.getImagePath().get(0), vpImages, defaultOptions);
                        tvUnitprice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(""+unitprice));
                    }
                }

            });


            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, the press changes nothing locally or on the server and only shows a
                    // snackbar.
                    if (Helper.isConnectedToInternet(mContext)) {


                        // The count shown on screen, not temp_qty, is where both buttons start; it
                        // must hold an integer.
                        int Count = Integer.parseInt(tvCountValue.getText().toString());
                        // Unit values are derived from the current quantity (at least 1)
                        int temp_count = Count;
                        Count++;

                        double sp;
                        double unitprice = 0.0;
                        double unittax = 0;
                        // From count 0, temp_product_sp is the unit price itself: with "50.0" the
                        // divisor is 1, Count becomes 1 and the line total is 50.0.
                        if(temp_count == 0 ) {
                            tvCountValue.setText(String.valueOf(Count));
                           sp = Double.parseDouble(temp_product_sp);
                            temp_count = 1;
                            unitprice = sp / temp_count;
                            unittax = Double.parseDouble(temp_taxvalue) / temp_count;
                        }
                        else {
                            // From count 2 with a line total of "100.0", the unit price is 100.0 /
                            // 2 = 50.0; Count becomes 3 and the new line total 150.0.
                            tvCountValue.setText(String.valueOf(Count));
                            sp = Double.parseDouble(temp_product_sp);

                             unitprice = sp / temp_count;
                            unittax = Double.parseDouble(temp_taxvalue) / temp_count;
                        }
                        double finalsp =  Count * unitprice;
                        double finaltax =  Count * unittax;
                        ShoppingItemDetails obj ;
                        obj = ShoppingItemDetails.getListdetail().get(currentposition);
                        List<MyCart> mylist = new Select()
                                .from(MyCart.class).where("ItemId =?", temp_itemid).where("UserId = ?", userId)
                                .execute();
                       // An existing row is rewritten in place; otherwise a new row is inserted
                       // with the new quantity and totals.
                       if (mylist.size() > 0)
                        {
                            // Overwrites quantity, tax total and line total of the row for this
                            // item and user with the new values.
                            new Update(MyCart.class)
                                    .set("Qty="+(Count)+",TxAmt='"+finaltax+"',SP='"+finalsp+"'")
                                    .where("ItemId="+temp_itemid +" and UserId = "+userId)
                                    .execute();
                        }
                        else
                        {
                            MyCart task = new MyCart(userId,temp_itemid,(Count),finalsp+"",finaltax+"");
                            task.save();
                        }

                        tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(finalsp+""));
                        tvUnitprice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(unitprice+""));
                        // Stores the new totals so that the next press divides by the new count
                        // and still gets the same unit price.
                        temp_product_sp =finalsp+"";
                        temp_taxvalue =finaltax+"";
                        temp_qty=Count;

                        update_footervalues();
                            // The server receives the new total quantity and line totals in a
                            // one-element list, not a one-unit increment.
                            AddCartDetails obj1 = new AddCartDetails(userId, temp_itemid, Count, finalsp+"", finaltax+"");

                        ArrayList<AddCartDetails> list1 = new ArrayList<>();
                        list1.add(obj1);
                            AddToCartInput input = new AddToCartInput(list1);
                        methodForAddtoCart(input);
                    } else
                        Helper.showInternetErrorSnackBar(mContext);
                }
            });

            ivMenuCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the cart whatever it holds. CLEAR_TOP removes any activities above an
                    // existing cart screen in the task, and this screen then finishes.
                    Intent intentCart = new Intent(mContext, MyCartActivity.class);
                    intentCart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentCart);

                    ItemDetailsActivity.this.finish();
                }
            });

            tvSubtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.isConnectedToInternet(mContext)) {

                        int Count = Integer.parseInt(tvCountValue.getText().toString());

                        double unitprice = 0.0;
                        double unittax = 0.0;
                        // At count 0 the press does nothing and sends no request.
                        if (Count > 0) {
                            int tempcount2 = Count - 1;
                            // Going from 1 to 0 deletes the row instead of storing a zero
                            // quantity. The stored total at count 1 is the unit value sent in the
                            // removal request, and tvUnitprice keeps its old value.
                            if (tempcount2 == 0)
                            {
                                // Here Count is 1, so the unit values are the stored line totals
                                // themselves.
                                unitprice = Double.parseDouble(temp_product_sp) / Count;
                                unittax = Double.parseDouble(temp_taxvalue) / Count;
                                Delete previous = new Delete();
                                previous.from(MyCart.class).where("ItemId = ?", temp_itemid).where("UserId="+userId).execute();
                                tvCountValue.setText(String.valueOf(0));
                                tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+"0.00");
                            }
                            else {
                                // From count 3 with a line total of "150.0": unit 50.0, new count
                                // 2, stored total 100.0.
                                tvCountValue.setText(String.valueOf(Count - 1));
                                double sp = Double.parseDouble(temp_product_sp);
                                unitprice = sp / Count;
                                unittax = Double.parseDouble(temp_taxvalue) / Count;
                                double finalsp =  (Count-1) * unitprice;
                                double finaltax =  (Count-1) * unittax;
                                // Writes the decreased quantity and totals over the existing row
                                // for this item and user.
                                new Update(MyCart.class)
                                        .set("Qty="+(Count-1)+",TxAmt='"+finaltax+"',SP='"+finalsp+"'")
                                        .where("ItemId="+temp_itemid +" and UserId = "+userId)
                                        .execute();
                                tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(finalsp+""));
                                tvUnitprice.setText(mContext.getString(R.string.rs_symbol)+Helper.convertToTwoDecimal(unitprice+""));
                                temp_product_sp =finalsp+"";
                                temp_taxvalue =finaltax+"";
                                temp_qty=Count -1;
                            }

                            // Both branches send a removal of exactly one unit, priced at the unit
                            // price and unit tax computed above.
                            AddCartDetails obj = new AddCartDetails(userId, temp_itemid, 1, unitprice+"", unittax+"");
                            methodToDeleteItem(obj);
                            // Runs after the table change, so the footer reflects the deleted or
                            // reduced row.
                            update_footervalues();

                        }
                    } else
                        Helper.showInternetErrorSnackBar(mContext);
                }
            });

            btnAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does not add anything itself; it only checks whether this user has any cart
                    // row, for any item.
                    int lastUserId = userId;

                    List<MyCart> mycart = new Select().from(MyCart.class).where("UserId =?", lastUserId).execute();
                    ArrayList<AddCartDetails> cartList = new ArrayList<>();
                    // With at least one row it opens the cart the same way the cart icon does;
                    // otherwise it shows a no-data snackbar and stays on this screen.
                    if (mycart.size() > 0) {
                        Intent intentCartActivity = new Intent(ItemDetailsActivity.this, MyCartActivity.class);
                        intentCartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentCartActivity);
                        finish();
                    } else {
                        Helper.showSnackBar(mContext, ItemDetailsActivity.this.findViewById(android.R.id.content), getString(R.string.item_details_err_no_data), null, "", 0);
                    }

                }
            });

            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to onBackPressed so the header arrow behaves like the system back
                    // action.
                    ItemDetailsActivity.this.onBackPressed();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the footer from the table. Two rows with SP "150.0" and "40.0" give a total of
     * 190.00 and a count of 2; the count is rows, not units.
     */
    private void update_footervalues() {

        List<MyCart> templist = new Select().from(MyCart.class).where("UserId =?", userId).execute();
        total_cartsp=0.0;
        total_cartcount =0;

        for (int index=0; index < templist.size(); index++)
        {
            // Each row's sellingprice is its line total and must parse as a number.
            total_cartsp = total_cartsp + Double.parseDouble(templist.get(index).sellingprice);
            Log.e("sp","--"+Double.parseDouble(templist.get(index).sellingprice));
        }

        total_cartcount = templist.size();

        if(total_cartcount ==0)
        {
            txt_footer_cart_count.setText("");
        }
        else {
            txt_footer_cart_count.setText(total_cartcount + "");
        }
        txt_footer_cart_totalsp.setText(mContext.getString(R.string.rs_symbol) + Helper.convertToTwoDecimal("" + total_cartsp));
        // The total text is always made visible here; on an empty cart the whole footer is hidden
        // instead.
        txt_footer_cart_totalsp.setVisibility(View.VISIBLE);
        if(total_cartcount == 0 )
            rl_footer.setVisibility(View.GONE);
        else
            rl_footer.setVisibility(View.VISIBLE);

    }

    /**
     * Used to get device stored data
     */
    private void getDeviceStoredData() {
        try {
            // Missing preferences give userId 0 and an empty repository prefix.
            SharedPreferences sharedPref = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            userId = sharedPref.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = sharedPref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to get intents data
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            // Defaults to 0 when the extra is absent.
            itemId = intent.getIntExtra(AppConstants.ActIntent.ITEM_ID.toString(), 0);
            categoryName = intent.getStringExtra(AppConstants.ActIntent.ITEM_CATEGORY.toString());
            // The position arrives as a string extra and is parsed below.
            intent_position= intent.getStringExtra("Position");
            tvMainHeader.setText(categoryName);

            // A missing extra becomes the text "null", the parse throws, and the catch leaves
            // currentposition at its default of 0.
            currentposition = Integer.parseInt(""+intent_position);
            Log.e("currentposition","is"+currentposition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Used to set item details to screen
     */
    private void setDataToLayout(ShoppingItemDetails details) {
        try {
                tvItemName.setText(details.getItemName());
                tvItemDesc.setText(details.getDescription());
                // Unlike onCreate, this shows the catalogue selling price rather than a cart line
                // total.
                tvSellingPrice.setText(mContext.getString(R.string.rs_symbol)+ Helper.convertToTwoDecimal("" + details.getSellingPrice()));

            imageLoader.displayImage(repositryPath+details.getImagePath(), vpImages, defaultOptions);
            imageLoader.displayImage(repositryPath+details.getImagePath().get(0), vpImages, defaultOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new line for one item after the local table has been updated.
     */
    private void methodForAddtoCart(AddToCartInput obj1) {

        try {
            // If the connection drops after the button's own check, only the snackbar shows and no
            // request is sent, while the local row keeps its change.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                // The local row has already changed by the time this runs. A failed request or a
                // non-200 reply only shows an error and does not roll the row back.
                mRestService.getService().addCartDetails(obj1).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        // The loader is hidden on every outcome before anything else is reported.
                        hideLoader();
                        // Only the HTTP status is checked; the Boolean body is not read.
                        if (response.code() != 200) {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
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
     * Shows a modal loader while a cart request is in flight.
     */
    private void showLoader() {
        try {
            // Each call builds a new dialog and replaces the field, so hideLoader acts only on the
            // most recently shown one.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            // A touch outside the dialog does not dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // Does nothing when no loader was shown or it has already been dismissed.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its configured fonts to views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Tells the server to remove one unit of an item, mirroring the local decrease or delete
     * already done by the subtract handler.
     */
    private void methodToDeleteItem(AddCartDetails addCartDetails) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();

                mRestService.getService().removeCartDetails(addCartDetails).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        hideLoader();
                        // A 200 reply needs no further action; any other status or a transport
                        // failure only shows an error snackbar.
                        if (response.code() == 200) {
                            response.body();
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        hideLoader();
                        Helper.showErrorSnackBar(mContext);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Assigned in initializeVariable; its touch listener turns horizontal flings into item
     * changes.
     */
    public ScrollView scrollpage;

    /**
     * Turns fling gestures into onSwipeLeft and onSwipeRight calls, which do nothing until a
     * subclass overrides them.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {
       private final GestureDetector gestureDetector;

        public OnSwipeTouchListener (Context ctx){
            // The detector is built from the activity's mContext, so this listener must be
            // constructed after initializeVariable has set it.
            gestureDetector = new GestureDetector(mContext, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch event goes to the detector, and its return value tells the view whether
            // the event was handled.
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Both limits are in pixels: minimum horizontal travel and minimum horizontal speed
             * per second.
             */
            private static final int SWIPE_DISTANCE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the detector report the down event as handled, so the rest
                // of the gesture can be tracked up to onFling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();
                // A fling counts only if it is more horizontal than vertical and beats both
                // limits: from x=300 to x=120 with a 20 pixel vertical drift and speed 900 it
                // passes, as a right-to-left swipe.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // Finger moving rightwards calls onSwipeRight, which the activity uses to show
                    // the previous item.
                    if (e1.getX() < e2.getX()) {
                        Log.d("1111","Left to Right swipe performed");
                        onSwipeRight();
                    }

                    // Finger moving leftwards calls onSwipeLeft, which shows the next item; the
                    // two tests cannot both hold because horizontal travel exceeds 100 pixels.
                    if (e1.getX() > e2.getX()) {
                        Log.d("1111","Right to Left swipe performed");
                        onSwipeLeft();
                    }


                    // True only for a recognised swipe; other flings report false.
                    result = true;
                }
                return result;
            }
        }

        /**
         * Default does nothing; the scroll view's listener overrides it to step back through the
         * list.
         */
        public void onSwipeRight() {
        }

        /**
         * Default does nothing; the scroll view's listener overrides it to step forward through
         * the list.
         */
        public void onSwipeLeft() {
        }

    }


}
