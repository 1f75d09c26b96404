package cn.com.meldarix.android.presentation.view.activities;

import cn.com.meldarix.android.R;

import org.androidannotations.annotations.EActivity;

/**
 * Shows the find-password or register page whose url the login screen hands over, as
 * DetailedWebActivity shows its pages.
 */
@EActivity(R.layout.web_page_layout)
public class FindOrRegWebActivity extends DetailedWebActivity {
}
