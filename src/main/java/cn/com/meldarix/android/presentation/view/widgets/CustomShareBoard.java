/*
 * Popup that fills the screen width and offers five share targets: WeChat, WeChat Moments, QQ,
 * Qzone and Sina. Each button maps its view id to a SHARE_MEDIA value, which goes to the
 * UmengShareUtils set through setShareUtils. A tap on any button dismisses the popup.
 */
package cn.com.meldarix.android.presentation.view.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.util.UmengShareUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share board: one button per platform that UmengShareUtils configures. A tap shares through
 * UmengShareUtils.performShare and closes the board.
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    private UmengShareUtils mShareUtils;

    public CustomShareBoard(Activity activity) {
        super(activity);
        // Inflated with no parent, so the layout's root params are ignored; width and height are
        // set explicitly below.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.custom_share_board, null);
        rootView.findViewById(R.id.shareWeixin).setOnClickListener(this);
        rootView.findViewById(R.id.shareCircle).setOnClickListener(this);
        rootView.findViewById(R.id.shareQQ).setOnClickListener(this);
        rootView.findViewById(R.id.shareQzone).setOnClickListener(this);
        rootView.findViewById(R.id.shareSina).setOnClickListener(this);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so that back or a touch outside closes the board.
        setFocusable(true);
    }

    /**
     * This must be called before the board is shown, because onClick calls mShareUtils without a
     * null check.
     */
    public void setShareUtils(UmengShareUtils shareUtils) {
        mShareUtils = shareUtils;
    }

    @Override
    public void onClick(View v) {
        // Only the five buttons have this listener, so every tap matches one case.
        switch (v.getId()) {
        case R.id.shareWeixin:
            mShareUtils.performShare(SHARE_MEDIA.WEIXIN);
            break;
        case R.id.shareCircle:
            mShareUtils.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            break;
        case R.id.shareQQ:
            mShareUtils.performShare(SHARE_MEDIA.QQ);
            break;
        case R.id.shareQzone:
            mShareUtils.performShare(SHARE_MEDIA.QZONE);
            break;
        case R.id.shareSina:
            mShareUtils.performShare(SHARE_MEDIA.SINA);
            break;
        }
        // The board closes after the share call returns.
        dismiss();
    }
}
