/*
 * Binds special topics to a ListView, filling a recycled row's title and network image from the
 * SpecialListDto at its position. Each row keeps a ViewHolder in its tag, so views are looked up
 * once per inflated row. Images load through the ImageLoader from VolleyHelper, which the
 * constructor fetches once and every row shares.
 */
package cn.com.meldarix.android.presentation.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;
import cn.com.meldarix.android.util.VolleyHelper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * One row per special topic: its title and its network image. The list is the caller's own, so
 * changes to it show after notifyDataSetChanged.
 */
public class SpecialListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<SpecialListDto> mList;
    private ImageLoader imageLoader;

    /**
     * Caches a row's two child views so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView mTitleView;
        NetworkImageView mImageView;
    }

    public SpecialListAdapter(Context context, ArrayList<SpecialListDto> list) {
        this.mList = list;
        mInflater = LayoutInflater.from(context);
        imageLoader = VolleyHelper.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated with the parent's layout params but not attached, and its holder
        // is stored as the tag; a recycled row returns its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.special_list_item_layout, parent, false);
            holder.mTitleView = (TextView) convertView.findViewById(R.id.specialListTitle);
            holder.mImageView = (NetworkImageView) convertView.findViewById(R.id.specialListImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpecialListDto dto = mList.get(position);
        holder.mTitleView.setText(dto.getTitle());
        // The placeholder and error images are set again on every bind because the row may be
        // recycled. NetworkImageView shows the default image until the url loads and the error
        // image if the load fails.
        holder.mImageView.setDefaultImageResId(R.drawable.ic_home_special_loading);
        holder.mImageView.setErrorImageResId(R.drawable.ic_home_special_error);
        holder.mImageView.setImageUrl(dto.getImg_url(), imageLoader);
        return convertView;
    }
}
