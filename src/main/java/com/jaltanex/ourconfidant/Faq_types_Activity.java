/*
 * Lists FAQ categories read from the local EnumList table, using rows whose EnumType is 10.
 * Tapping one opens FAQActivityNew with that category's id and label. Labels and ids come from two
 * parallel arrays built from the same query. Because of that, a list position indexes both arrays.
 * The arrays must be built before the adapter is created in onCreate.
 */
package com.jaltanex.ourconfidant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.activeandroid.query.Select;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltanex.database.EnumList;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class Faq_types_Activity extends AppCompatActivity {


    Context mCtx;
    int userId;
    ListView list;
    String[] array_category;
    int[] array_value;
    ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getApplication());
        super.onCreate(savedInstanceState);
        mCtx = this;
        setContentView(R.layout.activity_faq_types);
        Initialization();
        // Fills array_category and array_value before the adapter below uses the labels and the
        // click handler uses both arrays.
        GetCategorylist();
        // userId must be read before the analytics calls at the end of onCreate, which send it; it
        // stays 0 if none is stored.
        getDeviceStoredData();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_choosecategory, R.id.txt_category, array_category);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent i = new Intent(mCtx, FAQActivityNew.class);
                // These extra keys are the ones FAQActivityNew.getIntentData reads to set its
                // initial filter and label.
                i.putExtra("CategoryId", array_value[position]);
                i.putExtra("CategoryValue", array_category[position]);
                startActivity(i);
            }
        });
        Helper.Analytics(mCtx, "FAQ's", userId);
        CleverTapHelper.Clevertap_Events(mCtx, "FAQ", "" + userId);
    }
    private void getDeviceStoredData() {
        try {
            userId = mCtx.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE)
                    .getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Analytics(String visiting) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        String name = "" + visiting;
        bundle.putString("User_Id", userId + "");
        mFirebaseAnalytics.setUserProperty("User_Id", userId + "");

        mFirebaseAnalytics.logEvent("" + name, bundle);
    }
    private void GetCategorylist(){

        // Same query as the filter dialog in FAQActivityNew, so both screens offer the same
        // categories in the same order. The casts require an ArrayList result.
        List<EnumList> list = new Select().from(EnumList.class).where("EnumType = ?", 10).execute();
        array_category = getStringArray((ArrayList<EnumList>) list);
        array_value = getintArray((ArrayList<EnumList>) list);

    }

    private void Initialization() {
        list = (ListView) findViewById(R.id.listview);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this screen and returns to whatever started it.
                finish();
            }
        });
    }
    /**
     * Copies each row's label into an array in list order, matching the id order from getintArray;
     * a null list yields null.
     */
    private String [] getStringArray(ArrayList<EnumList> arr){
        //Making a string array with the size of list
        String str[] = null;
        try {
            str = new String[arr.size()];

            //travelling through the list
            for (int j = 0; j < arr.size(); j++) {

                //Storing names to string array
                str[j] = arr.get(j).enumValue;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        //returning string array
        return str;
    }
    /**
     * Copies each row's id in list order, so array_value[i] belongs to array_category[i]; a null
     * list yields null.
     */
    private int [] getintArray(ArrayList<EnumList> list){
        //Making an int array with the size of list
        int array[] = null;
        try {
            array = new int[list.size()];

            //travelling through the list
            for (int j = 0; j < list.size(); j++) {

                //Storing ids to int array
                array[j] = list.get(j).eId;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        //returning int array
        return array;
    }
}
