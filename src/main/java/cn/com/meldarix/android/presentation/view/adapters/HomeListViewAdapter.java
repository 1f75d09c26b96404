/*
 * Shows one remote image per recommended product in a list, loading each image through the shared
 * Volley image loader. The row count is the size of the list passed to the constructor, and each
 * row reads only the image field of its RecommendGoodsDto.
 */
package cn.com.meldarix.android.presentation.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.model.dto.RecommendGoodsDto;
import cn.com.meldarix.android.util.VolleyHelper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class HomeListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is used directly, so changes to it take effect after the adapter is told
     * its data changed.
     */
    private List<RecommendGoodsDto> mList;
    static class ViewHolder {
        NetworkImageView mImageView;
    }
    private ImageLoader imageLoader;
    public HomeListViewAdapter(Context context, List<RecommendGoodsDto> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = VolleyHelper.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the RecommendGoodsDto; callers index into their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder =new ViewHolder();
            convertView = mInflater.inflate(R.layout.home_list_layout, parent, false);
            holder.mImageView = (NetworkImageView)convertView.findViewById(R.id.homeListImageView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The placeholder and error images are reset on every bind because a recycled row may
        // still hold the previous row's state.
        holder.mImageView.setDefaultImageResId(R.drawable.ic_ad_loading);
        holder.mImageView.setErrorImageResId(R.drawable.ic_ad_error);
        // On a recycled NetworkImageView, setImageUrl replaces the earlier request, so a recycled
        // row does not show the old row's image.
        holder.mImageView.setImageUrl(mList.get(position).image, imageLoader);
        return convertView;
    }
}
