/*
 * Builds order confirmation rows on the same item layout as the cart's child rows, with one row
 * for each string in the given list. The row views are found once and cached in a ViewHolder, and
 * each bind then hides the checkbox that the layout includes.
 */
package cn.com.meldarix.android.presentation.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.meldarix.android.R;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class OrderConfirmProductAdapter extends BaseAdapter {

    private Context mContext = null;

    /**
     * Starts as an empty list but is replaced by the constructor argument, so the row count comes
     * from the caller's list.
     */
    private ArrayList<String> orderList = new ArrayList<String>();

    private LayoutInflater inflater;

    public OrderConfirmProductAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        orderList = list;

        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at that index, so a position outside 0 to getCount()-1 throws.
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {

            // Passes the parent with attachToRoot false, so the row keeps its layout params
            // without being added to the list twice.
            convertView = inflater.inflate(R.layout.member_cart_child_list_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cartChildCheckBox = (CheckBox) convertView.findViewById(R.id.cartChildCheckBox);
            viewHolder.productImageView = (NetworkImageView) convertView.findViewById(R.id.productImageView);
            viewHolder.productPriceTextView = (TextView) convertView.findViewById(R.id.productPriceTextView);
            viewHolder.productNameTextView = (TextView) convertView.findViewById(R.id.productNameTextView);
            viewHolder.productQuantityTextView = (TextView) convertView.findViewById(R.id.productQuantityTextView);
            viewHolder.productSpecTextView = (TextView) convertView.findViewById(R.id.productSpecTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind, including recycled rows, so the checkbox from the shared cart layout
        // never shows here.
        viewHolder.cartChildCheckBox.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds the views found in one inflated row, so recycled rows need no new lookups.
     */
    static class ViewHolder {
        CheckBox cartChildCheckBox;
        NetworkImageView productImageView;
        TextView productNameTextView;
        TextView productPriceTextView;
        TextView productQuantityTextView;
        TextView productSpecTextView;
    }

}
