/*
 * Builds product list rows from a list of strings, with one row for each entry. Each row inflates
 * the product item layout once and keeps its image, name, price, comment, hot marker and special
 * label views in a ViewHolder. Each bind then strikes through the original price text.
 */
package cn.com.meldarix.android.presentation.view.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.meldarix.android.R;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {

    /**
     * The empty list here is overwritten by the constructor, so getCount reflects the caller's
     * list.
     */
    private ArrayList<String> productList = new ArrayList<String>();

    private LayoutInflater inflater = null;

    private Context mContext;

    public ProductListAdapter(Context context, ArrayList<String> list) {
        productList = list;
        mContext = context;

        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at that index, which throws for a position outside 0 to getCount()-1.
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {

            // Inflates against the parent without attaching, so the row gets its layout params
            // from the list.
            convertView = inflater.inflate(R.layout.product_list_list_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.productImageView = (NetworkImageView) convertView.findViewById(R.id.productImageView);
            viewHolder.productNameTextView = (TextView) convertView.findViewById(R.id.productNameTextView);
            viewHolder.originalPriceTextView = (TextView) convertView.findViewById(R.id.originalPriceTextView);
            viewHolder.discountPriceTextView = (TextView) convertView.findViewById(R.id.discountPriceTextView);
            viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.commentTextView);
            viewHolder.hotImageView = (ImageView) convertView.findViewById(R.id.hotImageView);
            viewHolder.specialTextView = (TextView) convertView.findViewById(R.id.specialTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing,
        // rather than adding to them. Running it again on a recycled row leaves the same result,
        // so the call is safe to repeat on every bind.
        viewHolder.originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return convertView;
    }

    /**
     * Caches the views of one row so getView does not have to search the layout again for recycled
     * views.
     */
    static class ViewHolder {
        NetworkImageView productImageView;
        TextView productNameTextView;
        TextView originalPriceTextView;
        TextView discountPriceTextView;
        TextView commentTextView;
        ImageView hotImageView;
        TextView specialTextView;
    }

}
