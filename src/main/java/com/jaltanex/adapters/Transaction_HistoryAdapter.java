/*
 * Each row is inflated once, its five TextViews are cached in a ViewHolder stored in the view's
 * tag, and every bind rewrites all five lines from the transaction at that position. The labels
 * are fixed English text joined in code to the raw values.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.GetTransactionHistoryResponse;

import java.util.ArrayList;

/**
 * ListView adapter that shows each transaction as five labelled lines: consultation, doctor,
 * amount, status and payment date.
 */
public class Transaction_HistoryAdapter extends BaseAdapter {
    /**
     * One holder field shared by all rows; getView reassigns it each time, so it refers only to
     * the row currently being bound.
     */
    private ViewHolder holder = null;
    private Context mContext;
    private int resourcelayoutId;
    private ArrayList<GetTransactionHistoryResponse> mLstDtls = null;

    public Transaction_HistoryAdapter(Context context, int resourcelayoutId,
                                      ArrayList<GetTransactionHistoryResponse> transactions) {

        this.mContext = context;
        this.resourcelayoutId = resourcelayoutId;
        this.mLstDtls = transactions;

    }

    @Override
    public int getCount() {
        return mLstDtls.size();
    }

    /**
     * Returns null for every position; the transactions are reached only through the list given to
     * the constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(resourcelayoutId, parent, false);
                holder = new ViewHolder();
                holder.consult_name = convertView.findViewById(R.id.row_transaction_consultation);
                holder.doctor_name = convertView.findViewById(R.id.row_transaction_doctor);
                holder.amount = convertView.findViewById(R.id.row_transaction_amount);
                holder.status = convertView.findViewById(R.id.row_transaction_status);
                holder.payment_date = convertView.findViewById(R.id.row_transaction_payment_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // String concatenation turns a null value into the text "null", so a missing field
            // reads, for example, "Consultation: null".
            holder.consult_name.setText("Consultation: " + mLstDtls.get(position).getConsultationName());
            holder.doctor_name.setText("Doctor: " + mLstDtls.get(position).getDoctorName());
            // The amount's own string form follows "Rs." with no space and no formatting.
            holder.amount.setText("Amount: Rs." + mLstDtls.get(position).getAmount());
            holder.status.setText("Status: " + mLstDtls.get(position).getStatus());
            holder.payment_date.setText("Payment date: " + mLstDtls.get(position).getPaymentDate());

        } catch (Exception e) {
            // Errors are only logged, and the row is returned as far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }

    private static class ViewHolder {

        private TextView consult_name, doctor_name, amount, status, payment_date;
    }

}
