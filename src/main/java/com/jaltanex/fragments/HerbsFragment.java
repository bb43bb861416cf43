/*
 * Loads a paged list of food herb entries of one type from a web service and shows it in a
 * RecyclerView. onCreateView sets up the context, REST client and empty list, and reads the stored
 * user data; onResume resets the page and calls methodToGetFoods. The callback appends each page
 * to the shared mLstFood list and hands it to setAdapterForFriends. That method builds an adapter
 * on page 1 or refreshes the existing one, and registers a load-more listener that raises start
 * and fetches the next page. The isloading flag stops paging once a page comes back empty or with
 * a non-200 code.
 */
package com.jaltanex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanex.adapters.HerbsAdapter;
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

public class HerbsFragment extends Fragment {
    HerbsAdapter mAdapter;
    TextView error_text;

    Context mCtx;
    String repositryPath;
    /**
     * start is the 1-based page number sent with each request; type stays 1 unless the
     * one-argument constructor sets it.
     */
    int userId, type = 1, start = 1;
    RestService mRestService;
    /**
     * Set false by an empty page or a non-200 response, which stops load-more; onFailure leaves it
     * unchanged.
     */
    boolean isloading = true;
    Call<ArrayList<GetFoodHerbsResponse>> call;
    ArrayList<GetFoodHerbsResponse> mLstFood;
    RecyclerView recyclerView;

    public HerbsFragment(){}

    /**
     * type is sent with every request through GetFoodHerbs alongside the page number.
     */
    public HerbsFragment(int type) {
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
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen loads page 1 again in place of the rows held.
        start = 1;
        methodToGetFoods();
    }
    private void methodToGetFoods() {
        try {
            if (Helper.isConnectedToInternet(mCtx)) {
                // On page 1 the held rows are cleared and the adapter notified before the call, so
                // old entries vanish while the new page loads.
                if (start == 1) {
                    mLstFood.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                GetFoodHerbs mGetFoodHerbs = new GetFoodHerbs(start, type);
                call = mRestService.getService().GetFoodHerbs(mGetFoodHerbs);
                call.enqueue(new Callback<ArrayList<GetFoodHerbsResponse>>() {
                    @Override
                    public void onResponse(Call<ArrayList<GetFoodHerbsResponse>> call, Response<ArrayList<GetFoodHerbsResponse>> response) {
                        hideLoader();
                        // Only code 200 counts as success; any other code ends paging, and on page
                        // 1 shows an error snackbar.
                        if (response.code() == 200) {
                            if (null != response.body() && response.body().size() > 0) {
                                isloading = true;
                                // Clears again so page 1 replaces whatever the list holds when the
                                // response arrives, not just what it held at request time.
                                if (start == 1) {
                                    mLstFood.clear();
                                }
                                mLstFood.addAll(response.body());
                                setAdapterForFriends(mLstFood);
                            } else {
                                isloading = false;
                                // An empty first page shows the response message and hides the
                                // list; an empty later page just keeps the rows already loaded.
                                if (start == 1 && mLstFood != null) {
                                    mLstFood.clear();
                                    error_text.setText( "" + response.message().toString() );
                                    error_text.setVisibility( View.VISIBLE );
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // Called even when nothing was added, so on a later page the
                                // adapter still gets setLoaded and a refresh.
                                setAdapterForFriends(mLstFood);
                            }
                        } else {
                            isloading = false;
                            if (start == 1) {
                                Helper.showErrorSnackBar(mCtx);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<GetFoodHerbsResponse>> call, Throwable t) {
                        hideLoader();
                        // Failures on later pages show nothing; only a failed first page reports
                        // an error.
                        if (start == 1) {
                            Helper.showErrorSnackBar(mCtx);
                        }
                    }
                });
            } else {
                Helper.showInternetErrorSnackBar(mCtx);
            }
        } catch (Exception e) {
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = getActivity();
        mRestService = new RestService(mCtx);
        mLstFood = new ArrayList<>();
        // Must run after mCtx is set, since it reads preferences through it, and before the
        // analytics calls, which send userId.
        getDeviceStoredData();
        Helper.Analytics(mCtx, "Herbs", userId);
        CleverTapHelper.Clevertap_Events(mCtx,"Herbs",""+userId);
        View v = inflater.inflate(R.layout.food_herbs_fragment, container, false);
        error_text = (TextView) v.findViewById(R.id.error_text);
        recyclerView = (RecyclerView) v.findViewById(R.id.recy_storylist);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        return v;
    }

    private void showLoader() {
        try {
            // The dialog is kept in MyCartActivity's static field, which hideLoader checks and
            // dismisses.
            MyCartActivity.progressDialog = new ProgressDialog(getActivity(), R.style.LoaderDialog);
            MyCartActivity.progressDialog.setCanceledOnTouchOutside(false);
            MyCartActivity.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // Dismisses only a dialog that is showing, so repeated calls from the callbacks and
            // setAdapterForFriends do no harm.
            if (MyCartActivity.progressDialog != null && MyCartActivity.progressDialog.isShowing()) {
                MyCartActivity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setAdapterForFriends(final ArrayList<GetFoodHerbsResponse> mlstStory) {
        try {
            hideLoader();
            if (start == 1) {
                // The adapter receives mLstFood itself, so rows added by later pages show up
                // through notifyDataSetChanged without a new adapter.
                mAdapter = new HerbsAdapter(mlstStory, mCtx, repositryPath, recyclerView,getActivity());
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setLoaded();
                mAdapter.notifyDataSetChanged();
            }
            // The listener is registered again on every call and reads the fragment's current
            // start and isloading.
            mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Paging starts only once more than 9 rows are held; for example, with 10 rows
                    // and isloading true, start goes from 1 to 2 and page 2 is requested, while a
                    // first page of 8 rows never asks for more.
                    if (isloading && mLstFood.size() > 9) {
                        if (mLstFood != null && mLstFood.size() > 0) {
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
            SharedPreferences pref = mCtx.getSharedPreferences(
                    AppConstants.General.USER_DETAILS.toString(), 0);
            // Falls back to 0 and an empty path when nothing is stored; the path is passed to the
            // adapter on page 1.
            userId = pref.getInt(AppConstants.General.USER_ID.toString(), 0);
            repositryPath = pref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
