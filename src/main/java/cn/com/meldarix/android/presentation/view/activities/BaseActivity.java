package cn.com.meldarix.android.presentation.view.activities;

import android.app.Activity;
import android.os.Bundle;

import cn.com.meldarix.android.presentation.view.IView;

/**
 * Base of the plain activities: each one builds its presenter when it is created.
 */
public abstract class BaseActivity extends Activity implements IView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePresenter();
    }
}
