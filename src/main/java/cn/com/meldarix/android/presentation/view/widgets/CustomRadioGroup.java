/*
 * Horizontal bar of equally wide CornerMarkButton items, built one at a time by addItem. Each item
 * has a normal and a checked top icon kept in parallel lists; setCheckedIndex swaps every item's
 * icon to match the chosen index. setItemNewsCount passes a count to an item's corner mark.
 */
package cn.com.meldarix.android.presentation.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of CornerMarkButton items of which one is checked. A tap checks the item and fires the
 * listener; setCheckedIndex only checks it.
 */
public class CustomRadioGroup extends LinearLayout {

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    /**
     * These three lists stay parallel: addItem appends one entry to each, so index i names the
     * same item in all of them.
     */
    private List<CornerMarkButton> items = new ArrayList<CornerMarkButton>();
    private List<Integer> icons = new ArrayList<Integer>();
    private List<Integer> checkedIcons = new ArrayList<Integer>();
    /**
     * -1 means no item is checked until a tap or setCheckedIndex sets one.
     */
    private int checkedIndex = -1;
    private OnItemChangedListener listener;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds an item at the end, showing icon above text, or checkedIcon while checked.
     */
    public void addItem(int icon, int checkedIcon, String text) {
        // The item's index is its position at the time it is added, captured for its click
        // handler.
        final int index = items.size();
        CornerMarkButton item = new CornerMarkButton(getContext(), null);
        item.setBackgroundColor(Color.TRANSPARENT);
        item.setText(text);
        item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedIndex(index);
                if (listener != null) {
                    listener.onItemChanged();
                }
            }
        });
        items.add(item);
        icons.add(icon);
        checkedIcons.add(checkedIcon);
        // Width 0 with weight 1 gives every item an equal share of the row.
        addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * An index outside 0..size-1, such as -1, leaves every item showing its normal icon. It is
     * still stored, and getCheckedIndex returns it.
     */
    public void setCheckedIndex(int index) {
        checkedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            int icon = i == index ? checkedIcons.get(i) : icons.get(i);
            items.get(i).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows count on the item's corner mark; 0 hides the mark.
     */
    public void setItemNewsCount(int index, int count) {
        // The index must name an added item; otherwise the list lookup throws
        // IndexOutOfBoundsException.
        items.get(index).set(count, 99, 0);
    }
}
