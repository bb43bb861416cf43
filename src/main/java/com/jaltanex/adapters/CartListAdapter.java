/*
 * Shows cart lines in a ListView and lets the user raise or lower the quantity of each line.
 * getView binds one GetCartDetailsResponse per row and attaches plus and minus handlers. These
 * work out the new price and tax from the line's stored totals and send them to the server through
 * RestService. Only after the server accepts the change do they rewrite or delete the matching
 * MyCart row in the local ActiveAndroid database and ask MyCartActivity to reload the cart. A
 * progress dialog covers each request, and userId, read once from shared preferences, goes into
 * every request and local query.
 */
package com.jaltanex.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Update;
import com.jaltanex.database.MyCart;
import com.jaltanex.ourconfidant.MyCartActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.AddCartDetails;
import com.jaltanex.retroInputModel.AddToCartInput;
import com.jaltanex.retroInputModel.GetCartDetails;
import com.jaltanex.retroOutputModel.GetCartDetailsResponse;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartListAdapter extends BaseAdapter {
    String repositryPath = "";
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    /**
     * The line being bound. It is shared by all rows and overwritten on every getView call, so
     * each click handler fetches its own line again by position.
     */
    GetCartDetailsResponse mObj;
    ProgressDialog progressDialog;
    private ViewHolder holder = null;
    private ArrayList<GetCartDetailsResponse> mLstDtls = null;
    private RestService mRestService = null;
    private Context mContext;
    /**
     * userId comes from shared preferences in getDeviceStoredData and is 0 if nothing was stored.
     */
    private int resourcelayoutId,userId;

    public CartListAdapter(Context context, int resourcelayoutId,
                           ArrayList<GetCartDetailsResponse> coinFDDtlsModel, String repositryPath) {

        this.mContext = context;
        this.resourcelayoutId = resourcelayoutId;
        this.mLstDtls = coinFDDtlsModel;
        this.repositryPath = repositryPath;
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        mRestService = new RestService(mContext);
        // Runs in the constructor, so userId is set before any row can be clicked.
        getDeviceStoredData();
    }

    @Override
    public int getCount() {
        // The count follows the caller's list; the adapter never changes it, and fresh data comes
        // from the MyCartActivity reload.
        return mLstDtls.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id lookup is offered, so callers cannot fetch lines through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            mObj = mLstDtls.get(position);

            // A recycled row reuses its holder, but the views are still looked up on every bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourcelayoutId, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ivProductImage = (ImageView) convertView.findViewById(R.id.row_cart_iv_product);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.row_cart_tv_name);
            holder.tvProductSP = (TextView) convertView.findViewById(R.id.row_cart_tv_sp);
            holder.tvProductQty = (TextView) convertView.findViewById(R.id.row_cart_tv_qty);
            holder.tvProductSubQty = (LinearLayout) convertView.findViewById(R.id.row_cart_tv_subqty);
            holder.tvProductAddQty = (LinearLayout) convertView.findViewById(R.id.row_cart_tv_addqty);

            // Each bind sets a fresh listener for this position, replacing the one from the row's
            // earlier use.
            holder.tvProductAddQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mObj = mLstDtls.get(position);
                    // SP is the line total, so dividing it by quantity gives the unit rate, which
                    // then passes through Helper.convertToTwoDecimal. Example: SP "300", quantity
                    // 3, tax "30" gives a rate of 100, addQty 4, sellingPrice 400 and tax 4 * 30 /
                    // 3 = 40.
                    float rate_one = (float) (Double.parseDouble(mObj.getSellingPrice().toString()) / Double.parseDouble("" + mObj.getQuantity()));
                    String newRate = Helper.convertToTwoDecimal("" + rate_one);
                    int quantity = mObj.getQuantity();
                    int addQty = quantity + 1;
                    // The line's price is sent and stored as SP, its tax as TxAmt.
                    double sellingPrice = addQty * Double.parseDouble(newRate);
                    double newSellingPrice = addQty * Double.parseDouble(mObj.getTaxAmount()) / quantity;

                    // The request carries the full new quantity and totals for the line, in a
                    // one-element list.
                    AddCartDetails mObj2 = new AddCartDetails(userId, mObj.getItemId(), addQty, "" + sellingPrice, "" + newSellingPrice);
                    ArrayList<AddCartDetails> lstObj = new ArrayList<>();
                    lstObj.add(mObj2);
                    AddToCartInput obj = new AddToCartInput(lstObj);
                    // The server call is asynchronous; the local row is updated once the server
                    // has taken the change.
                    final int itemId = mObj.getItemId();
                    methodForAddtoCart(obj, new Runnable() {
                        @Override
                        public void run() {
                            // Rewrites the local row for this item and user with the same
                            // quantity, tax and price that were sent to the server.
                            new Update(MyCart.class).set("Qty=" + addQty + ",TxAmt='" + newSellingPrice + "',SP='" + sellingPrice + "'").where("ItemId=" + itemId + " and UserId = " + userId).execute();
                        }
                    });
                }
            });

            holder.tvProductSubQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mObj = mLstDtls.get(position);
                    // The minus request sends quantity 1 with the unit rate and unit tax, not the
                    // new totals. Example: SP "300", quantity 3, tax "30" sends rate 100 and tax
                    // 10.
                    double sellingPrice = Double.parseDouble(mObj.getSellingPrice()) / Double.parseDouble("" +mObj.getQuantity());
                    String newRate = Helper.convertToTwoDecimal("" + (float) sellingPrice);
                    Double newSellingPrice = Double.parseDouble(mObj.getTaxAmount()) / mObj.getQuantity();
                    int quantity = mObj.getQuantity();
                    int subQty = quantity - 1;
                    AddCartDetails mObj2 = new AddCartDetails(userId, mObj.getItemId(), 1, "" + newRate, "" + newSellingPrice);
                    final int itemId = mObj.getItemId();
                    methodToDeleteItem(mObj2, new Runnable() {
                        @Override
                        public void run() {
                            // Continuing the example, subQty 2 stores TxAmt 20 and SP 200.
                            // sellingPrice1 holds the tax and newSellingPrice1 the price, and each
                            // goes to its matching column. SP is built from the unrounded unit
                            // rate. At subQty 0 the local row is deleted.
                            if (subQty > 0) {
                                double sellingPrice1 = subQty * newSellingPrice;
                                double newSellingPrice1 = subQty * sellingPrice;
                                new Update(MyCart.class).set("Qty=" + subQty + ",TxAmt='" + sellingPrice1 + "',SP='" + newSellingPrice1 + "'").where("ItemId=" + itemId + " and UserId = " +  userId).execute();
                            } else
                                new Delete().from(MyCart.class).where("ItemId = ?", itemId).where("UserId = ?", userId).execute();
                        }
                    });
                }
            });

            // Text is bound after the listeners; the price is shown after the rs_symbol string.
            holder.tvProductName.setText(mObj.getItemName());
            holder.tvProductSP.setText(mContext.getString(R.string.rs_symbol) + mObj.getSellingPrice());
            holder.tvProductQty.setText("" + mObj.getQuantity());

            // The image URL is the repository prefix joined to the line's image path.
            imageLoader.displayImage(repositryPath + mObj.getImagePath(), holder.ivProductImage, defaultOptions);

        } catch (Exception e) {
            // Any failure while binding is only printed, and the row is returned as far as it was
            // bound.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Offline, only a snackbar is shown. On HTTP 200 with a true body, onTaken changes the local
     * row and the cart is reloaded, which requires mContext to be a MyCartActivity.
     */
    private void methodToDeleteItem(AddCartDetails addCartDetailsList, final Runnable onTaken) {
        try {
            // The connectivity check comes before the loader, so when offline no dialog appears.
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().removeCartDetails(addCartDetailsList).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                        hideLoader();
                        // A 200 response with a false body does nothing: no snackbar, no local
                        // change and no reload.
                        if (response.code() == 200) {
                            if (response.body()) {
                                onTaken.run();
                                GetCartDetails mobj = new GetCartDetails(userId);
                                ((MyCartActivity) mContext).methodToGetCartDtls(mobj, true);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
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

    private void showLoader() {
        try {
            // A new dialog is made for each request; the field keeps the latest one so hideLoader
            // dismisses it.
            progressDialog = new ProgressDialog(mContext, R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoader() {
        try {
            // Dismisses only a dialog that is showing, so calling this twice, or with no dialog,
            // does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceStoredData() {
        try {
            SharedPreferences shared = mContext.getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            // Reads USER_ID from the USER_DETAILS preferences, with 0 as the default.
            userId = (shared.getInt(AppConstants.General.USER_ID.toString(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as methodToDeleteItem: show the loader, send the request, and run onTaken and
     * reload the cart in MyCartActivity on a 200 with a true body.
     */
    private void methodForAddtoCart(AddToCartInput addToCartInput, final Runnable onTaken) {
        try {
            if (Helper.isConnectedToInternet(mContext)) {
                showLoader();
                mRestService.getService().addCartDetails(addToCartInput).enqueue(new Callback<Boolean>() {
                    @Override
                    public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                        hideLoader();
                        // As in methodToDeleteItem, a 200 response with a false body is ignored
                        // silently.
                        if (response.code() == 200) {
                            if (response.body()) {
                                onTaken.run();
                                GetCartDetails mobj = new GetCartDetails(userId);
                                ((MyCartActivity) mContext).methodToGetCartDtls(mobj, true);
                            }
                        } else {
                            Helper.showErrorSnackBar(mContext);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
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
     * Holds one row's views so a recycled row can find them through its tag.
     */
    private static class ViewHolder {
        private ImageView ivProductImage;
        private TextView tvProductName, tvProductSP, tvProductQty;
        private LinearLayout tvProductAddQty, tvProductSubQty;
    }

}
