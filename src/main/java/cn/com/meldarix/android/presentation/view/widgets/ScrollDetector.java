package cn.com.meldarix.android.presentation.view.widgets;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Reports a finger dragging past the touch slop (onScroll, on every move) and the finger lifting
 * (onMotionEventUp). It never consumes the event, so the view still scrolls.
 */
public abstract class ScrollDetector implements View.OnTouchListener {

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public ScrollDetector(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void onScroll();

    public abstract void onMotionEventUp();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mDownY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                onScroll();
            }
            break;
        case MotionEvent.ACTION_UP:
            onMotionEventUp();
            break;
        }
        return false;
    }
}
