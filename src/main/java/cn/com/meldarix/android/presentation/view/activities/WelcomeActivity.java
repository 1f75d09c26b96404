/*
 * Splash screen that shows its layout for two seconds and then opens the main screen. After the
 * views are bound, a background thread sleeps for Time milliseconds and posts message 1 to a
 * Handler. That Handler was created with the activity on the main thread. It starts MainActivity_
 * in a new task and finishes this screen, so back does not return here. Resume and pause also
 * report the page to the analytics agent.
 */
package cn.com.meldarix.android.presentation.view.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.activities.home.MainActivity_;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.welcome_layout)
public class WelcomeActivity extends BaseActivity {

    /**
     * Delay in milliseconds: 2 * 1000 is 2000, that is two seconds.
     */
    public static final int Time = 2 * 1000;

    @Override
    public void onCreatePresenter() {
    }

    @AfterViews
    void initViews() {
        new Thread(new ThreadShow()).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WelcomeActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WelcomeActivity"); // 统计页面 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    // 定义Handler对象
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 leads to navigation; any other what value is ignored.
            if (msg.what == 1) {
                MainActivity_.intent(WelcomeActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                finish();
            }
        }
    };

    /**
     * 延迟线程，等待后通知主线程跳转
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            try {
                // If the sleep is interrupted, the exception is caught before the message is sent,
                // so no navigation happens.
                Thread.sleep(Time);
                Message msg = new Message();
                msg.what = 1; // 告诉主线程可以执行跳转了
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
