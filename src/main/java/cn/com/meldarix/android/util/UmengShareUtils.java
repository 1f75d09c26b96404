/*
 * Drives sharing through the Umeng social SDK for one activity and one piece of content. The
 * constructor stores the content and creates the CustomShareBoard, linking it to this object. It
 * then reads the QQ id and key from resources and registers the QQ, QZone, WeChat and WeChat
 * Moments handlers. Last, it loads per-platform content onto one UMSocialService. After that,
 * showShareBoard and dismissShareBoard control the board, and performShare posts to a chosen
 * platform and reports the result in a toast.
 */
package cn.com.meldarix.android.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.presentation.view.widgets.CustomShareBoard;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareUtils {

    private Activity mActivity;
    private CustomShareBoard mShareBoard;
    /**
     * Obtained under the "com.umeng.share" descriptor. setShareContent and performShare both go
     * through this one controller.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Stays null until the constructor reads it from resources.
     */
    private String qq_share_id = null;
    private String qq_share_key = null;
    private String shareContent;
    private String imageUrl;
    private String shareTitle;
    private String targetUrl;

    public UmengShareUtils(Activity activity, String shareContent, String imageUrl, String shareTitle, String targetUrl) {
        mActivity = activity;
        this.shareContent = shareContent;
        this.imageUrl = imageUrl;
        this.shareTitle = shareTitle;
        this.targetUrl = targetUrl;
        mShareBoard = new CustomShareBoard(mActivity);
        mShareBoard.setShareUtils(this);
        // The id and key must be read before configPlatforms, because addQQQZonePlatform passes
        // them into the handler constructors.
        qq_share_id = mActivity.getResources().getString(R.string.qq_app_id);
        qq_share_key = mActivity.getResources().getString(R.string.qq_app_key);
        configPlatforms();
        setShareContent();
    }

    public void configPlatforms() {
        addQQQZonePlatform();
        addWXPlatform();
    }

    /**
     * Only the QQ handler gets the target URL here. The QZone link is carried instead by
     * QZoneShareContent and its image in setShareContent.
     */
    private void addQQQZonePlatform() {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mActivity, qq_share_id, qq_share_key);
        qqSsoHandler.setTargetUrl(targetUrl);
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mActivity, qq_share_id, qq_share_key);
        qZoneSsoHandler.addToSocialSDK();
    }

    private void addWXPlatform() {
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
        wxHandler.addToSocialSDK();

        // A second handler with the same credentials. setToCircle(true) makes it the Moments
        // target, while the first handler serves plain WeChat chats.
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }


    /**
     * Sets the Sina handler through the controller's config and sets the default share text. It
     * then registers one content object per platform on the same controller, each filled
     * differently. WeChat and Moments get text, title, URL and image. QZone gets its own image
     * that carries the target URL. QQ gets only a title and URL. Sina gets text and an image but
     * no title or URL.
     */
    private void setShareContent() {
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 配置分享平台参数
        mController.setShareContent(shareContent);

        UMImage urlImage = new UMImage(mActivity, imageUrl);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTitle(shareTitle);
        weixinContent.setTargetUrl(targetUrl);
        weixinContent.setShareMedia(urlImage);
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(shareTitle);
        circleMedia.setShareMedia(urlImage);
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);

        UMImage qzoneImage = new UMImage(mActivity, imageUrl);
        qzoneImage.setTargetUrl(targetUrl);
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(targetUrl);
        qzone.setTitle(shareTitle);
        qzone.setShareImage(qzoneImage);
        mController.setShareMedia(qzone);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(shareTitle);
        qqShareContent.setTargetUrl(targetUrl);
        mController.setShareMedia(qqShareContent);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(shareContent);
        sinaContent.setShareImage(new UMImage(mActivity, imageUrl));
        mController.setShareMedia(sinaContent);
    }

    /**
     * Uses the activity's decor view as the parent, with the board placed toward the bottom and a
     * vertical offset of 100.
     */
    public void showShareBoard() {
        mShareBoard.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 100);
    }

    /**
     * The isShowing check turns a call on a hidden board into a no-op.
     */
    public void dismissShareBoard() {
        if (mShareBoard.isShowing()) {
            mShareBoard.dismiss();
        }
    }

    /**
     * Posts whatever content setShareContent registered for the given platform.
     */
    public void performShare(SHARE_MEDIA platform) {

        mController.postShare(mActivity, platform,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Logs the result code at error level, whether the share succeeded or
                        // failed.
                        Logger.e("share", "eCode = " + eCode);
                        String showText = platform.toString();
                        // Only code 200 counts as success; any other code shows the failure text
                        // after the platform name.
                        if (eCode == 200) {
                            showText += "平台分享成功";
                        } else {
                            showText += "平台分享失败";
                        }
                        Toast.makeText(mActivity, showText,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
