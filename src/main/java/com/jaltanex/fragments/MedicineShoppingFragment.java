/*
 * Shows a grid of shopping items for one category and fetches them from the REST service one page
 * at a time. onCreateView builds the view, reads the stored repository path, resets paging and
 * requests page 1. The Retrofit callback appends each page to lstitems and then either binds a new
 * adapter or refreshes the existing one. When the grid comes to rest on its last item, the scroll
 * listener bumps LastCount and requests the next page, gated by the shared flags
 * isMoreItemsAvailable and isLoadMore. Tapping an item opens ItemDetailsActivity with that item's
 * id, category and position.
 */
package com.jaltanex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltanex.adapters.ShoppingListAdapter;
import com.jaltanex.ourconfidant.ItemDetailsActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.GetItemList;
import com.jaltanex.retroOutputModel.ShoppingItemDetails;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicineShoppingFragment extends Fragment {

    private Context mContext;
    private RestService mRestService;
    private ProgressDialog progressDialog = null;
    /**
     * LastCount is the 1-based page number sent with each request, and CategoryId defaults to 1
     * when the fragment has no arguments.
     */
    private int LastCount = 1, CategoryId = 1;
    private GridView gvMedicines;
    private String repositryPath;
    /**
     * isMoreItemsAvailable is true only after a page of exactly 10 items. isLoadMore is set while
     * a next-page request is pending, and also after an empty or non-200 response; while it is
     * set, scrolling triggers no load.
     */
    boolean isMoreItemsAvailable = false, isLoadMore = false;
    /**
     * Holds every page received so far. It is handed to the adapter on page 1, so later pages only
     * need notifyDataSetChanged.
     */
    private ArrayList<ShoppingItemDetails> lstitems;
    private TextView tvNoData;
    ShoppingListAdapter mAdapter;

    /**
     * Leaves CategoryId at 1 unless the arguments later supply a value in onCreateView.
     */
    public MedicineShoppingFragment() {
        mAdapter=null;
        mRestService=null;
        lstitems=null;
    }
    public MedicineShoppingFragment(int CategoryId) {
        this.CategoryId = CategoryId;
        // Kept in the arguments, which a fragment recreated through the no-arg constructor gets back.
        Bundle args = new Bundle();
        args.putInt("CategoryId", CategoryId);
        setArguments(args);
        mAdapter=null;
        mRestService=null;
        lstitems=null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_medicines, container, false);
        initializeVariable(view);
        getDeviceStoredData();
        // Reset to page 1 with paging open so a recreated view fetches from the start;
        // initializeVariable has just replaced lstitems with an empty list.
        LastCount = 1;
        isLoadMore = false;
        if (getArguments() != null) CategoryId = getArguments().getInt("CategoryId", CategoryId);
        GetItemList getItemList = new GetItemList(LastCount,CategoryId);
        methodForMedicineList(getItemList);
        return view;
    }

    private void initializeVariable(View view){
        try{
            mContext = getActivity();
            mRestService = new RestService(mContext);
            gvMedicines = view.findViewById(R.id.medicines_gv_medicines);
            tvNoData = view.findViewById(R.id.medicines_tv_no_data);
            lstitems=new ArrayList<>();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void getDeviceStoredData(){
        try {
            // The repository path is stored only to be passed to the adapter when page 1 is bound.
            SharedPreferences sptData = getActivity().getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), getActivity().MODE_PRIVATE);
            repositryPath=sptData.getString(AppConstants.General.REPOSITRY_PATH.toString(),"");
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void methodForMedicineList(GetItemList getItemList){
        try{
            // When offline, no request is made and no loader is shown; only the internet snackbar
            // appears.
            if(Helper.isConnectedToInternet(getActivity())) {
                showLoader();
                mRestService.getService().getItemList(getItemList).enqueue(
                        new Callback<ArrayList<ShoppingItemDetails>>() {
                            @Override
                            public void onResponse(Call<ArrayList<ShoppingItemDetails>> call, Response<ArrayList<ShoppingItemDetails>> response) {
                                hideLoader();
                                // Only HTTP 200 is treated as data. Any other code blocks further
                                // paging, and the error snackbar appears only on page 1.
                                if(response.code()==200){
                                    ArrayList<ShoppingItemDetails> lstItemDetails = response.body();
                                    if(lstItemDetails!=null){
                                        tvNoData.setVisibility(View.GONE);
                                        gvMedicines.setVisibility(View.VISIBLE);
                                        // A full page of 10 is read as a sign that more may
                                        // follow. For example, 10 items on page 2 allow page 3 to
                                        // be requested, while 7 items end paging.
                                        if(lstItemDetails.size()==10) isMoreItemsAvailable = true;
                                        else isMoreItemsAvailable = false;
                                        // Appended before setDataAdapter runs, because that method
                                        // checks LastCount to decide whether to create or refresh
                                        // the adapter.
                                        lstitems.addAll(lstItemDetails);
                                        setDataAdapter(lstitems);
                                    }
                                    else{
                                        // A null body blocks further loads. The empty-state text
                                        // replaces the grid only if this was the first page.
                                        isLoadMore = true;
                                        if(LastCount == 1){
                                            tvNoData.setVisibility(View.VISIBLE);
                                            gvMedicines.setVisibility(View.GONE);
                                        }
                                        isMoreItemsAvailable = false;
                                    }
                                }
                                else{
                                    isLoadMore = true;
                                    if(LastCount == 1) Helper.showErrorSnackBar(mContext);
                                    isMoreItemsAvailable = false;
                                }
                            }

                            @Override
                            public void onFailure(Call<ArrayList<ShoppingItemDetails>> call, Throwable t) {
                                hideLoader();
                                // getEnclosingMethod on this anonymous callback class yields
                                // methodForMedicineList, which is used as the log label.
                                Helper.writeLog(mContext,getClass().getEnclosingMethod().getName(),t.getMessage());
                                // An IllegalStateException is handled like an empty result,
                                // showing the no-data view on page 1. Any other failure shows the
                                // error snackbar on page 1 only.
                                if(t.getClass().getName().equals(java.lang.IllegalStateException.class.getName())){
                                    if(LastCount == 1){
                                        tvNoData.setVisibility(View.VISIBLE);
                                        gvMedicines.setVisibility(View.GONE);
                                    }
                                }
                                else{
                                    if(LastCount == 1) Helper.showErrorSnackBar(mContext);
                                }
                            }
                        }
                );
            }
            else Helper.showInternetErrorSnackBar(getActivity());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void setDataAdapter(final ArrayList<ShoppingItemDetails> mLstDtls){
        try {

            // For page 2 and later, this relies on mAdapter having been created for page 1.
            // Clearing isLoadMore here lets the next scroll request another page.
            if (LastCount != 1) {
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
            }
            else {
                mAdapter = new ShoppingListAdapter(mContext,R.layout.row_shopping_griditem,mLstDtls,repositryPath);
                gvMedicines.setAdapter(mAdapter);
            }
            // Both listeners are set again on every page. They capture mLstDtls, which is the same
            // lstitems list, so positions match the grid.
            gvMedicines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mLstDtls.size() > 0) {
                        Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                        intent.putExtra(AppConstants.ActIntent.ITEM_ID.toString(), mLstDtls.get(position).getItemId());
                        intent.putExtra(AppConstants.ActIntent.ITEM_CATEGORY.toString(), mLstDtls.get(position).getCategoryName());
                        // The position is sent as a String rather than an int extra.
                        intent.putExtra("Position", "" + position);
                        // The whole list is passed through this static field alongside the
                        // position, rather than through the intent.
                        ShoppingItemDetails.listdetail = mLstDtls;
                        startActivity(intent);
                    }
                }
            });
            gvMedicines.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                    // getCount is the total number of items in the grid, not the visible count.
                    // With 20 items, a last visible position of 19 meets the check below.
                    int visibleItemCount = gvMedicines.getCount();
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (gvMedicines.getLastVisiblePosition() >= visibleItemCount - 1 && isMoreItemsAvailable && !isLoadMore) {
                            isLoadMore = true;
                            // Incremented before the request so that, when the response arrives,
                            // setDataAdapter treats it as a later page and only refreshes the
                            // adapter.
                            LastCount = LastCount + 1;
                            final GetItemList getItemList = new GetItemList(LastCount, CategoryId);
                            methodForMedicineList(getItemList);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void showLoader(){
        try{
            // A new dialog is created on every call, and hideLoader dismisses only the one most
            // recently stored in progressDialog.
            progressDialog = new ProgressDialog(getActivity(), R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void hideLoader(){
        try{
            // The null and isShowing checks let this run even when showLoader failed or the dialog
            // has already been closed.
            if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
