/*
 * Shows the home focus images in a gallery that scrolls in a loop, with each item showing a remote
 * image from the shared HomeIndexDto. The adapter reports an almost endless count, so every
 * adapter position is folded onto the real focus list by taking it modulo the list size. When a
 * row is tapped, the adapter logs an analytics event and opens either a topic detail screen or a
 * web page, depending on the tapped item's type.
 */
package cn.com.meldarix.android.presentation.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.model.dto.FocusDto;
import cn.com.meldarix.android.presentation.model.dto.HomeIndexDto;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity_;
import cn.com.meldarix.android.util.VolleyHelper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

public class FocusImageAdapter extends BaseAdapter {

    /**
     * Caches the image view found in an inflated row, so recycled rows skip the findViewById
     * lookup.
     */
    static class ViewHolder {
        NetworkImageView focusImageView;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;

    /**
     * The focus list is read again on every bind and every click, so later changes to it show up
     * without rebuilding the adapter.
     */
    private HomeIndexDto mDto;



    public FocusImageAdapter(Context context,HomeIndexDto dto) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = VolleyHelper.getInstance(mContext).getImageLoader();

   	   mDto = dto;
    }

    /**
     * Returns the real number of focus items, unlike getCount; callers can use it to map a looping
     * position back to an item.
     */
    public int getNumber()
    {
    	return mDto.focus.size();
    }

    // Effectively endless so the focus gallery can scroll in a loop.
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw looping position, not a FocusDto.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.main_focus_image_item, null);
            viewHolder.focusImageView = (NetworkImageView) convertView.findViewById(R.id.focesImgView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

            // The placeholder and error images are set on every bind because rows are recycled.
            viewHolder.focusImageView.setDefaultImageResId(R.drawable.ic_home_focus_loadding);
            viewHolder.focusImageView.setErrorImageResId(R.drawable.ic_home_focus_error);

          // An empty focus list would make the modulo below divide by zero, so in that case no
          // image is set.
          if (mDto.focus.size() != 0) {
            // For example, with 3 focus items, position 7 maps to 7 % 3 = 1, the second item.
            viewHolder.focusImageView.setImageUrl(mDto.focus.get(position%mDto.focus.size()).image, imageLoader);
          }

        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The click is logged even when there is no focus item to open.
				MobclickAgent.onEvent(mContext, "home_focus_click");
				
				if (mDto.focus.size() != 0) {
					FocusDto dto = mDto.focus.get(position%mDto.focus.size());
					
                    String type = dto.type;
                    String artid = dto.artid;
                    String url = dto.url;
                    
                     // Type "1" opens a topic, but only when artid is not "0". Type "2" opens a
                     // link, but only when its url is non-empty. Any other combination does
                     // nothing.
                     if ("1".equals(type) && !"0".equals(artid)) {// 专题
                    	 // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an
                    	 // Activity.
                    	 SpecialDetailActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).id(artid).imageUrl(dto.image).which(SpecialDetailActivity.FOCUS_DETAIL).start();
                    } else if ("2".equals(type)  && !TextUtils.isEmpty(url)) {// 链接
                    	DetailedWebActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).url(url).start();
                    }
				
				}
			}
		});

        return convertView;
    }


}
