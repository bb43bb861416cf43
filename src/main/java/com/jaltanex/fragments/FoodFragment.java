/*
 * Lists food items of one type in a RecyclerView, loading them page by page through the
 * GetFoodHerbs web call. The type comes from the constructor and defaults to 1; onCreate reads the
 * stored user id and repository path and logs analytics events, onCreateView sets up the list, and
 * every onResume reloads from page 1. methodToGetFoods requests the current start page, and its
 * callback adds rows to the shared mLstFood list and calls setAdapterForFriends, which builds a
 * new adapter on page 1 or refreshes the existing one afterwards. The adapter's load-more callback
 * advances start and requests the next page while isloading stays true.
 */
package com.jaltanex.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.adapters.Food_Herbs_Adapter;
import com.jaltanex.ourconfidant.MyCartActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.GetFoodHerbs;
import com.jaltanex.retroOutputModel.GetFoodHerbsResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.CleverTapHelper;
import com.jaltanex.util.Helper;
import com.jaltanex.util.OnLoadMoreListener;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FoodFragment extends Fragment {
    String repositryPath;
    int userId;
    RestService mRestService;
    ArrayList<GetFoodHerbsResponse> mLstFood;
    RecyclerView recyclerView;
    TextView error_text;
    Food_Herbs_Adapter mAdapter;

    /**
     * Item type sent with each request; only the one-argument constructor sets it.
     */
    int type = 1;
    /**
     * Current page number, starting at 1; page 1 clears the list and gets a fresh adapter, while
     * later pages append.
     */
    int start = 1;
    /**
     * Stays true while pages keep returning rows; an empty page or a non-200 reply sets it false,
     * which blocks load-more requests until a later request returns rows again.
     */
    boolean isloading = true;
    Context mCtx;
    Call<ArrayList<GetFoodHerbsResponse>> call;

    public FoodFragment() {
    }

    /**
     * The annotation silences the lint warning about non-default fragment constructors; a fragment
     * the system recreates through the empty constructor gets type 1.
     */
    @SuppressLint("ValidFragment")
    public FoodFragment(int type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CleverTapHelper.setcontext(getActivity().getApplication());
        super.onCreate(savedInstanceState);
        mCtx = getActivity();
        mRestService = new RestService(mCtx);
        mLstFood = new ArrayList<>();
        // Must run before the analytics calls so they receive the stored user id instead of 0.
        getDeviceStoredData();

        Helper.Analytics(mCtx, "Food", userId);
        CleverTapHelper.Clevertap_Events(mCtx, "Food", "" + userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again from page 1, which replaces the rows already held.
        start = 1;
        methodToGetFoods();
    }
    private void methodToGetFoods() {
        try {
            if (Helper.isConnectedToInternet(mCtx)) {
                // On page 1 the list is emptied and the adapter is notified before the request
                // goes out, so old rows disappear while loading.
                if (start == 1) {
                    mLstFood.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                GetFoodHerbs getFoodHerbs = new GetFoodHerbs(start, type);
                call = mRestService.getService().GetFoodHerbs(getFoodHerbs);
                call.enqueue(new Callback<ArrayList<GetFoodHerbsResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetFoodHerbsResponse>> call, Response<ArrayList<GetFoodHerbsResponse>> response) {
                        hideLoader();
                        if (response.code() == 200) {
                            if (response.body() != null && response.body().size() > 0) {
                                isloading = true;

                                if (start == 1) {
                                    mLstFood.clear();
                                }
                                // Later pages append to the same list the adapter holds; for
                                // example, page 1 with 10 rows plus page 2 with 10 rows gives 20.
                                mLstFood.addAll(response.body());
                                Log.e("Response ", "Type -" + type + "--data--" + response.body());
                                setAdapterForFriends(mLstFood);
                            } else {
                                // An empty or null body marks the end of the data; on page 1 the
                                // server message is shown in place of the list.
                                isloading = false;
                                if (start == 1 && mLstFood != null) {
                                    mLstFood.clear();
                                    error_text.setText("" + response.message().toString());
                                    error_text.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                setAdapterForFriends(mLstFood);
                            }
                        } else {
                            isloading = false;
                            // Errors on later pages are silent; only a failed first page shows the
                            // snackbar.
                            if (start == 1)
                                Helper.showErrorSnackBar(mCtx);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetFoodHerbsResponse>> call, Throwable t) {
                        hideLoader();
                        if (start == 1)
                            Helper.showErrorSnackBar(mCtx);
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mCtx);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.food_herbs_fragment, container, false);
        error_text = (TextView) v.findViewById(R.id.error_text);
        recyclerView = (RecyclerView) v.findViewById(R.id.recy_storylist);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        return v;
    }

    private void showLoader() {
        try {
            MyCartActivity.progressDialog = new ProgressDialog(getActivity(), R.style.LoaderDialog);
            MyCartActivity.progressDialog.setCanceledOnTouchOutside(false);
            MyCartActivity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            if (MyCartActivity.progressDialog != null && MyCartActivity.progressDialog.isShowing()) {
                MyCartActivity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForFriends(final ArrayList<GetFoodHerbsResponse> Food) {
        try {
            hideLoader();
            // Page 1 gets a new adapter over the list. Later pages reuse the adapter, mark its
            // loading done with setLoaded and refresh it, because the list object is the same.
            if (start == 1) {
                mAdapter = new Food_Herbs_Adapter(Food, mCtx, repositryPath, recyclerView, getActivity());
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setLoaded();
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // More pages are requested only once at least 10 rows are held; for example, a
                    // first page of 8 rows never triggers page 2.
                    if (isloading && mLstFood.size() > 9) {
                        if (mLstFood != null && mLstFood.size() > 0) {
                            // start is advanced before the request, so methodToGetFoods asks for
                            // the next page and appends its rows.
                            start++;
                            methodToGetFoods();
                        } else {
                            start = 1;
                            methodToGetFoods();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            // Both values fall back when missing: repositryPath to an empty string and userId to
            // 0.
            SharedPreferences userDetails = mCtx.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), mCtx.MODE_PRIVATE);
            repositryPath = userDetails.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            userId = userDetails.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
