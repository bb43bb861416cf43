/*
 * Hosts the shopping screen: a tab strip backed by a ShoppingPagerAdapter pager, and a cart icon
 * whose badge counts the MyCart rows stored for the current user. onCreate binds views, loads
 * userId from the USER_DETAILS preferences, counts the cart and only then builds the tabs. The
 * count runs again in onResume, so coming back from the cart screen refreshes the badge. Tapping
 * the cart icon opens MyCartActivity.
 */
package com.jaltanex.ourconfidant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.google.android.material.tabs.TabLayout;
import com.jaltanex.adapters.ShoppingPagerAdapter;
import com.jaltanex.crashhandling.HandleCrashes;
import com.jaltanex.database.EnumList;
import com.jaltanex.database.MyCart;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShoppingListActivity extends AppCompatActivity {

    private Context mContext = null;

    private ImageView ivBack = null,ivMenuCart;
    private TextView tvMainHeader;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView txt_cart_count;
    /**
     * Package-private, and 0 until getDeviceStoredData reads it, or when no id is stored. The cart
     * query filters on it.
     */
    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CleverTapHelper.setcontext(getApplication());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shoppinglist);
        implementCrashHandler();

        initializeVariable();
        getDeviceStoredData();
        // Must follow getDeviceStoredData, because the count filters by userId. onResume repeats
        // the count, so the first display counts twice.
        getCartCount_total();
        setAdapterForTabs();

        Helper.Analytics(mContext,"Shopping",userId);

        CleverTapHelper.Clevertap_Events(mContext,"Shopping",userId+"");

    }

    /**
     * Copies each EnumList's enumValue into a same-length array in order; for example, items with
     * values "A" and "B" give {"A","B"}. An exception, such as null input, makes it return null.
     */
    private String[] getStringArray(ArrayList<EnumList> items) {
        String[] arrayList = null;
        try {
            arrayList = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                arrayList[i] = items.get(i).enumValue;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return arrayList;
    }
    private void getCartCount_total()
    {
        // Counts cart rows for this user rather than summing any quantity, so two rows show "2".
        // An empty cart shows a blank badge instead of "0".
        List<MyCart> cartItems = new Select().from(MyCart.class).where("UserId = ?",userId).execute();
        if(cartItems.size()>0) {
            txt_cart_count.setText(cartItems.size() + "");
        }
        else
        {
            txt_cart_count.setText("");
        }
    }
    private void getDeviceStoredData() {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), MODE_PRIVATE);

            userId = preferences.getInt(AppConstants.General.USER_ID.toString(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCartCount_total();
    }

    private void implementCrashHandler() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(new HandleCrashes(this,
                    "Your app has crashed.",
                    "crash.reports@mail.example",
                    "app.support@mail.example",
                    "Please send crash report via ",
                    "OurConfidant Patient app report"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeVariable() {
        try {
            mContext = ShoppingListActivity.this;

            tvMainHeader = findViewById(R.id.shopping_list_tv_header);
            ivBack = findViewById(R.id.shopping_list_iv_back);
            ivMenuCart = findViewById(R.id.shopping_list_iv_cart);

            tabLayout = findViewById(R.id.shopping_list_tabs);
            viewPager = findViewById(R.id.shopping_list_pager);
            txt_cart_count =  findViewById(R.id.txt_cart_count);
            // For back arrow
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            ivMenuCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent nIntent = new Intent(mContext, MyCartActivity.class);
                    // With CLEAR_TOP, an existing MyCartActivity in the task is brought forward
                    // and the activities above it are removed, instead of a second copy being
                    // stacked.
                    nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(nIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForTabs() {
        try {
            ShoppingPagerAdapter adapter = new ShoppingPagerAdapter(mContext, getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // Links the tabs to the pager, so the tab titles come from the adapter's page titles
            // and tab taps and swipes stay in step.
            tabLayout.setupWithViewPager(viewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // Hides the soft keyboard for whatever view has focus before the default back handling
            // runs.
            View view = getCurrentFocus();
            Helper.hideKeyboard(mContext, view);

            super.onBackPressed();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
