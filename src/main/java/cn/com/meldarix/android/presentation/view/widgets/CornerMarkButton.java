/*
 * Button that paints a red circular count badge near the top-right of its top icon. Callers pass a
 * count to set, which picks the badge radius and text size from screen density and invalidates the
 * view. onDraw then draws the circle and a centred white number whenever the count is non-zero.
 */
package cn.com.meldarix.android.presentation.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

import cn.com.meldarix.android.util.Device;

public class CornerMarkButton extends Button{
    private Context mContext;
    private int textSize;
    Paint mPaint = new Paint();
    /**
     * Zero means no badge. Because it starts at zero, the initial radius and the unset textSize
     * are never drawn before set runs.
     */
    private int num = 0;
    private int radius = 16;

    public CornerMarkButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
    }
    public void set(int count,int maxNum,int ji){
        num = count;
        int[] sizes = getBadgeSizes(Device.getDisplayMetrics(mContext));
        radius = sizes[0];
        textSize = sizes[1];
       this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num != 0){
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.RED);
            // Index 1 is the top compound drawable, which must be present whenever num is
            // non-zero.
            int iconWidth = getCompoundDrawables()[1].getIntrinsicWidth();
            // Example: a width of 200, an icon of 48 and a radius of 13 give 100 + 24 - 6 = 118,
            // with integer division.
            int cx = (getWidth() / 2) +(iconWidth / 2) - radius/2;
            int cy = (getPaddingTop() / 2) + radius;
            canvas.drawCircle(cx, cy, radius, mPaint);
            mPaint.setTextSize(textSize);
            mPaint.setColor(Color.WHITE);
            float x = mPaint.measureText(String.valueOf(num))/2;
            Paint.FontMetrics fontMetrics= mPaint.getFontMetrics();
            // Shifts the baseline so the text's vertical middle lands on cy.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            canvas.drawText(String.valueOf(num),cx - x,cy + baseline,mPaint);
        }
    }

    public static int[] getBadgeSizes(DisplayMetrics displayMetrics){
        int r = 0;
        int sp = 0;
        // Medium, high and TV densities share radius 10 and text 13, extra-extra-high gets 20 and
        // 25, and every other density gets 13 and 15. Both values are later used as pixels.
        switch (displayMetrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                r = 10;
                sp = 13;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                r = 10;
                sp = 13;
                break;
            case DisplayMetrics.DENSITY_TV:
                r = 10;
                sp = 13;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                r = 20;
                sp = 25;
                break;
            default:
                r = 13;
                sp = 15;
                break;
        }
        return new int[]{r,sp};
    }
}
