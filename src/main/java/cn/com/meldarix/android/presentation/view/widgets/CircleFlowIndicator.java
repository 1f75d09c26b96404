/*
 * Indicator for a ViewFlow that draws as many circles as the flow's side buffer, white and evenly
 * spaced. The flow hands itself over through setViewFlow and reports each switch through
 * onSwitched, and both calls redraw. The measured height fits one circle plus padding.
 */
package cn.com.meldarix.android.presentation.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per real item of its ViewFlow, centred in a row; the shown item's circle is
 * filled, the others are outlined.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private ViewFlow mViewFlow;
    private int mCurrentPosition;
    private int mRadius;
    private Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is Util.dpToPx of 4. Both paints are white: the active one fills and the
        // inactive one only strokes the outline.
        mRadius = Util.dpToPx(getResources(), 4);
        mPaintActive.setColor(Color.WHITE);
        mPaintActive.setStyle(Paint.Style.FILL);
        mPaintInactive.setColor(Color.WHITE);
        mPaintInactive.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrentPosition = position;
        invalidate();
    }

    /**
     * The flow switches whole items, so the filled circle follows onSwitched only.
     */
    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is one diameter plus the top and bottom padding. resolveSize lets an exact
        // height spec override it, and the width takes the default size.
        int height = 2 * mRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no flow or a side buffer of 0, nothing is drawn.
        int count = mViewFlow == null ? 0 : mViewFlow.getSideBuffer();
        if (count == 0) {
            return;
        }
        // Circles are 4 radii apart, e.g. 3 circles span 10 radii.
        float step = 4 * mRadius;
        // This centres the row. For example, with width 200 and radius 4, step is 16 and 3 circles
        // give left = (200 - 32) / 2 = 84, so the centres fall at 84, 100 and 116.
        float left = (getWidth() - (count - 1) * step) / 2;
        float cy = getPaddingTop() + mRadius;
        for (int i = 0; i < count; i++) {
            // The position is taken modulo count, so a flow position past the real items still
            // marks one; with 3 circles, position 4 fills circle 1.
            Paint paint = i == mCurrentPosition % count ? mPaintActive : mPaintInactive;
            canvas.drawCircle(left + i * step, cy, mRadius, paint);
        }
    }
}
