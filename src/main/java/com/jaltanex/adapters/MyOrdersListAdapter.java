/*
 * Shows orders as an expandable list: each GetOrdersResponse is a group row with id, date, status
 * and final value, and each entry of its getOrderDetails list is a child row with name, price,
 * quantity and a remote image. The constructor prepares display options and initializes the shared
 * ImageLoader instance, which getChildView then uses to load each item image from repositryPath
 * plus the item's image path. Every group row expands its own group when drawn, so children show
 * without a tap.
 */
package com.jaltanex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.retroOutputModel.GetOrdersResponse;
import com.jaltanex.util.Helper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyOrdersListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<GetOrdersResponse> mLstDtls = null;
    /**
     * Prefix joined directly to each item's image path to form the load address; no separator is
     * added, so one of the two parts must carry it.
     */
    private String repositryPath="";

    private ImageLoader imageLoader;
    private DisplayImageOptions defaultOptions;

    public MyOrdersListAdapter(Context context, String repositryPath, ArrayList<GetOrdersResponse> mLstDtls) {

        this.mContext = context;
        this.repositryPath=repositryPath;
        this.mLstDtls=mLstDtls;

        defaultOptions=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .build();

        // WeakMemoryCache holds cached bitmaps through weak references, so the garbage collector
        // may reclaim them; the disk cache set in defaultOptions still applies.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        // ImageLoader is a process-wide singleton, initialized here with this adapter's
        // configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
       // Group and child positions index first into mLstDtls and then into that order's details
       // list.
       return mLstDtls.get(groupPosition).getOrderDetails().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, and only when no recycled row is supplied; every field
            // below is rewritten on each bind.
            convertView = infalInflater.inflate(R.layout.row_my_order_child, null);
        }

        GetOrdersResponse order = mLstDtls.get(groupPosition);

        ImageView ivItem=(ImageView)convertView.findViewById(R.id.row_order_iv_item);
        TextView tvItemName=(TextView)convertView.findViewById(R.id.row_order_tv_item_name);
        TextView tvItemPrice=(TextView)convertView.findViewById(R.id.row_order_tv_item_price);
        TextView tvItemQty=(TextView)convertView.findViewById(R.id.row_order_tv_item_qty);

        tvItemName.setText(order.getOrderDetails().get(childPosition).getItemName());
        // The price is the R.string.rs_symbol text followed by Helper.convertToTwoDecimal of the
        // selling price; quantity 2 shows as "Quantity: 2".
        tvItemPrice.setText(mContext.getString(R.string.rs_symbol)+
                Helper.convertToTwoDecimal(order.getOrderDetails().get(childPosition).getSellingPrice()));
        tvItemQty.setText("Quantity: "+order.getOrderDetails().get(childPosition).getQuantity());

        // resetViewBeforeLoading in defaultOptions clears a recycled image view before the new
        // image arrives, so a reused row does not show the previous item's picture meanwhile.
        imageLoader.displayImage(repositryPath+
                order.getOrderDetails().get(childPosition).getImagePath(),ivItem,defaultOptions);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mLstDtls.get(groupPosition).getOrderDetails().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
       return mLstDtls.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mLstDtls.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_my_order_parent, null);
        }

        ((ExpandableListView) parent).expandGroup(groupPosition);

        // The expandGroup call just above runs on every draw of a group row, which keeps every
        // group open; parent must be an ExpandableListView or the cast throws.
        TextView tvPlacedOn=(TextView)convertView.findViewById(R.id.row_order_tv_placed_on);
        TextView tvStatus=(TextView)convertView.findViewById(R.id.row_order_tv_status);
        TextView tvAmt=(TextView)convertView.findViewById(R.id.row_order_tv_amt);

        GetOrdersResponse order = mLstDtls.get(groupPosition);

        // Id and date share one text view on two lines; the final value is shown as given, without
        // the two-decimal formatting applied to item prices.
        tvPlacedOn.setText("Order Id: "+order.getOrderId()+"\n"+order.getOrderDate());
        tvStatus.setText("Order Status: "+order.getOrderStatus());
        tvAmt.setText(mContext.getString(R.string.rs_symbol)+order.getFinalValue());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
