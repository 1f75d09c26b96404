package cn.com.meldarix.android.presentation.view.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager with a page transition. Standard moves pages as the plain pager does; with fade
 * enabled the two pages in view cross-fade while the pager scrolls.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard
    }

    private boolean mFadeEnabled;
    private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Standard, the one effect, is the plain pager's move, so there is nothing to keep.
     */
    public void setTransitionEffect(TransitionEffect effect) {
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
    }

    /**
     * Records the adapter's object for a position, so the page's view can be found while
     * scrolling.
     */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (mFadeEnabled) {
            View left = findViewFromObject(position);
            View right = findViewFromObject(position + 1);
            if (left != null) {
                left.setAlpha(1 - offset);
            }
            if (right != null) {
                right.setAlpha(offset);
            }
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private View findViewFromObject(int position) {
        Object obj = mObjs.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }
}
