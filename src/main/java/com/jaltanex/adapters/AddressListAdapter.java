/*
 * Shows delivery addresses with one chosen by radio button, and lets the user edit or delete the
 * chosen one. selectedPosition starts at 0 and is shared by all rows. Clicking a radio stores that
 * row's index and redraws the list, so only that row shows checked along with its edit and delete
 * buttons. Edit opens AddressNewActivity with the address fields and the host screen's extras,
 * then finishes the host. Delete posts the address id to the server and finishes the host when the
 * reply is true. The host must be an Activity, since both paths call finish on it.
 */
package com.jaltanex.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltanex.ourconfidant.AddressNewActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroInputModel.RemoveDeliveryAddress;
import com.jaltanex.retroOutputModel.GetDeliveryAddressResponse;
import com.jaltanex.util.Helper;
import com.jaltanex.web.RestService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListAdapter extends ArrayAdapter<GetDeliveryAddressResponse> {
    private Activity mContext;
    private int resourceLayoutId;
    private ArrayList<GetDeliveryAddressResponse> mLstDtls;
    /**
     * A single field reassigned on every getView call, so it only refers to the row currently
     * being bound.
     */
    ViewHolder holder;
    /**
     * Index into mLstDtls of the chosen address; the first row is chosen until the user clicks
     * another radio.
     */
    int selectedPosition = 0;
    /**
     * showLoader creates this and hideLoader dismisses it; each showLoader call replaces the
     * reference with a new dialog.
     */
    private ProgressDialog progressDialog = null;
    private RestService mRestService = null;

    public AddressListAdapter(Activity context,
                              ArrayList<GetDeliveryAddressResponse> lstDtls,
                              int resource) {
        // The same list goes to ArrayAdapter and into mLstDtls, so the row count and the index
        // lookups in getView read one list.
        super(context, resource, lstDtls);
        mContext = context;
        resourceLayoutId = resource;
        mLstDtls = lstDtls;
        mRestService = new RestService(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row already carries its ViewHolder as its tag; only a newly inflated row
            // gets a new one.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourceLayoutId, null);

                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // The views are looked up again on every bind, even for recycled rows.
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_locality = (TextView) convertView.findViewById(R.id.txt_locality);
            holder.txt_city_pincode = (TextView) convertView.findViewById(R.id.txt_city_pincode);
            holder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
            holder.txt_city = (TextView) convertView.findViewById(R.id.txt_city);
            holder.txt_contactnumber = (TextView) convertView.findViewById(R.id.txt_contactnumber);
            holder.txt_email = (TextView) convertView.findViewById(R.id.txt_email);
            holder.rd_select = (RadioButton) convertView.findViewById(R.id.rd_select);
            holder.btn_edit = (Button) convertView.findViewById(R.id.btn_edit);
            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);

            GetDeliveryAddressResponse lstDtls = mLstDtls.get(position);

            // Concatenating with an empty string shows a null field as the text "null" instead of
            // throwing.
            holder.txt_name.setText(""+lstDtls.getContactPerson());
            holder.txt_locality.setText(""+lstDtls.getAddress());
            holder.txt_city_pincode.setText(""+lstDtls.getPincode());
            holder.txt_state.setText(""+lstDtls.getState());
            holder.txt_contactnumber.setText(""+lstDtls.getContactNumber());
            holder.txt_email.setText(""+lstDtls.getEmailAddress());
            holder.txt_city.setText(""+lstDtls.getCity());
            holder.rd_select.setChecked(position == selectedPosition);

            // Row indices are stored as tags so the click listeners can tell which row was
            // pressed.
            holder.rd_select.setTag(position);


            holder.btn_delete.setTag(position);

            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The address id comes from the list entry at the index stored on this button
                    // when the row was bound.
                    int deletePosition = (int) v.getTag();
                    RemoveDeliveryAddress addressDelete = new RemoveDeliveryAddress(mLstDtls.get(deletePosition).getOrderDeliveryId());

                    methodToDeleteAddressDtls(addressDelete);
                }
            });

            holder.rd_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Redrawing every row moves the checked state and the edit and delete buttons
                    // to the newly chosen row.
                    selectedPosition = (Integer)view.getTag();
                    notifyDataSetChanged();
                }
            });

            // edit and delete are only offered for the selected address
            if (position == selectedPosition) {
                holder.rd_select.setChecked(true);
                holder.btn_edit.setVisibility(View.VISIBLE);
                holder.btn_delete.setVisibility(View.VISIBLE);

            } else {
                holder.rd_select.setChecked(false);
                holder.btn_edit.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.GONE);



            }

            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit acts on selectedPosition, which is this row, because the button is only
                    // visible on the selected row.
                    GetDeliveryAddressResponse mdata= mLstDtls.get(selectedPosition);
                    Intent intnt= new Intent(mContext,AddressNewActivity.class);
                    // The cart totals this screen was given go on, to come back after the save.
                    intnt.putExtras(mContext.getIntent());
                    // Each field of the chosen address goes as its own extra; pincode is converted
                    // to a string first.
                    intnt.putExtra("NO_ADDRESS_ADDED",false);
                    intnt.putExtra("name",mdata.getContactPerson());
                    intnt.putExtra("pincode",""+mdata.getPincode());
                    intnt.putExtra("state",mdata.getState());
                    intnt.putExtra("city",mdata.getCity());
                    intnt.putExtra("contactnumber",mdata.getContactNumber());
                    intnt.putExtra("email",mdata.getEmailAddress());
                    intnt.putExtra("default_selected",mdata.isDefault());
                    intnt.putExtra("address",mdata.getAddress());
                    intnt.putExtra("addressid",mdata.getOrderDeliveryId());
                    intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intnt);
                    // The list screen is finished right after, so it does not stay on the back
                    // stack behind the edit screen.
                    mContext.finish();

                }
            });

        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }


    /**
     * Sends a removal request for one address if the device is online; otherwise it shows the
     * no-connection snackbar. The loader stays up until the Retrofit callback runs. A 200 reply
     * with body true shows a toast and finishes the host Activity instead of removing the row
     * here. A 200 reply with false or null shows a retry toast. Any other code, or a network
     * failure, shows the generic error snackbar.
     */
    private void methodToDeleteAddressDtls(RemoveDeliveryAddress addressDtls) {
        try {
            if(Helper.isConnectedToInternet(mContext)) {

                showLoader();
                mRestService.getService().removeDeliveryAddress(addressDtls)
                        .enqueue(new Callback<Boolean>() {
                            @Override
                            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                                hideLoader();
                                if(response.code() == 200) {
                                    Boolean mData= response.body();
                                    if (mData!=null && mData)
                                    {
                                        Helper.showToast(mContext, "Address Removed Successfully", Toast.LENGTH_SHORT);
                                        mContext.finish();
                                    }else
                                    {
                                        Helper.showToast(mContext,"Please try again later",Toast.LENGTH_SHORT);
                                    }
                                }
                                else {
                                    Helper.showErrorSnackBar(mContext);
                                }
                            }

                            @Override
                            public void onFailure(Call<Boolean> call, Throwable t) {
                                hideLoader();
                                Helper.showErrorSnackBar(mContext);
                            }
                        });
            }
            else {
                Helper.showInternetErrorSnackBar(mContext);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call builds a new dialog styled by LoaderDialog; touches outside it do not close it.
     */
    private void showLoader() {
        try {
            progressDialog = new ProgressDialog(mContext,  R.style.LoaderDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was created or it is no longer showing.
     */
    private void hideLoader() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds one row's views; an instance is kept as the row view's tag.
     */
    public class ViewHolder {
        public TextView txt_name;
        public TextView txt_locality;
        public TextView txt_city_pincode;
        public TextView txt_state;
        public TextView txt_contactnumber;
        public TextView txt_email;
        public TextView txt_city;

        public RadioButton rd_select;
        public Button btn_edit;
        public Button btn_delete;

    }
}
