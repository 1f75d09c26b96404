package cn.com.meldarix.android.presentation.view.widgets;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows one item of its adapter at a time, at its full size. A horizontal swipe or the auto flow
 * timer moves to the neighbouring item, and the flow indicator is told of every switch.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Told which item is shown after each switch.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private int mCurrentPosition;
    private int mSideBuffer;
    private FlowIndicator mIndicator;
    private long mTimeSpan;
    private Handler mHandler = new Handler();
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private Runnable mAutoFlow = new Runnable() {
        @Override
        public void run() {
            setSelection(mCurrentPosition + 1);
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        removeAllViewsInLayout();
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Shows the item at position, reusing the view of the item shown before.
     */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mCurrentPosition = position;
        View old = getSelectedView();
        View child = mAdapter.getView(position, old, this);
        if (child != old) {
            removeAllViewsInLayout();
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
        if (mIndicator != null) {
            mIndicator.onSwitched(child, position);
        }
    }

    /**
     * The number of real items, which the indicator draws.
     */
    public void setSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public int getSideBuffer() {
        return mSideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.setViewFlow(this);
    }

    /**
     * The pager holding this view, or null. It needs no reference: like every other parent, it is
     * kept from taking this view's swipes through the parent chain.
     */
    public void setViewPager(ViewPager viewPager) {
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    /**
     * Moves to the next item every time span; a new start replaces the running timer.
     */
    public void startAutoFlowTimer() {
        mHandler.removeCallbacks(mAutoFlow);
        mHandler.postDelayed(mAutoFlow, mTimeSpan);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View child = getSelectedView();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getSelectedView();
        if (child != null) {
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * Taps go to the shown item; a move past the touch slop becomes a swipe of this view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        follow(ev);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        follow(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop) {
                setSelection(dx < 0 ? mCurrentPosition + 1 : mCurrentPosition - 1);
            }
        }
        return true;
    }

    /**
     * From the down on, every parent (the pager among them) is kept from taking the touches; a
     * move that goes more up or down than sideways is given back to them, to scroll with.
     */
    private void follow(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                disallowParents(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dy > mTouchSlop && dy > dx) {
                    disallowParents(false);
                } else {
                    mDragging = dx > mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                disallowParents(false);
                break;
        }
    }

    private void disallowParents(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
