/*
 * Binds a list of search-history strings to a ListView, one TextView row per string. The adapter
 * reads the caller's list directly on every call, so it never copies or sorts it.
 */
package cn.com.meldarix.android.presentation.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.meldarix.android.R;

import java.util.ArrayList;

/**
 * Shows one row per search history key. Keeps the caller's list, so changes to it appear after
 * notifyDataSetChanged.
 */
public class SearchListAdapter extends BaseAdapter {

    private ArrayList<String> mList;

    private LayoutInflater mInflater;

    public SearchListAdapter(Context context, ArrayList<String> list) {
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position doubles as the id, so ids shift when keys are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. The layout's root must be a
        // TextView, because the row is cast to one before its text is set.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_listview_item, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
