/*
 * Draws the network image clipped to a six-sided outline that is rebuilt inside the padded area on
 * every draw. The outline has points at the top and bottom centers and vertical sides between the
 * upper and lower quarter heights.
 */
package cn.com.meldarix.android.presentation.view.widgets.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image drawn inside a hexagon with corners at the top and bottom, fitted to the
 * padded area.
 */
public class HexagonImageView extends NetworkImageView {

    private Path mPath = new Path();

    public HexagonImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // For a padded area 100 wide and 200 tall, quarter is 50, which gives the corners (50,0),
        // (100,50), (100,150), (50,200), (0,150) and (0,50).
        float quarter = (bottom - top) / 4;
        float centerX = (left + right) / 2;
        mPath.reset();
        mPath.moveTo(centerX, top);
        mPath.lineTo(right, top + quarter);
        mPath.lineTo(right, bottom - quarter);
        mPath.lineTo(centerX, bottom);
        mPath.lineTo(left, bottom - quarter);
        mPath.lineTo(left, top + quarter);
        mPath.close();
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
