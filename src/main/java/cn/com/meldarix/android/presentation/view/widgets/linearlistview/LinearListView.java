/*
 * Keeps a LinearLayout in step with a ListAdapter: setting an adapter, or any change that adapter
 * reports, throws away all children and builds one fresh view per item. Each child gets a click
 * handler that passes its position and the adapter's item id to the registered listener.
 */
package cn.com.meldarix.android.presentation.view.widgets.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout holding one view per item of a ListAdapter, for lists inside a ScrollView. The
 * views are made again whenever the adapter reports a change.
 */
public class LinearListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this
        // layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void fillViews() {
        // Clearing first keeps a rebuild from adding a second set of children, and with a null
        // adapter the layout stays empty.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No view is offered for reuse, so the adapter makes a new child for every item on
            // each rebuild.
            final View child = mAdapter.getView(i, null, this);
            final int position = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the adapter
                    // still receives clicks.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(LinearListView.this, child, position,
                                mAdapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }
}
