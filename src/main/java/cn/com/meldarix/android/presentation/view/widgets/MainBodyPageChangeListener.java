package cn.com.meldarix.android.presentation.view.widgets;

import android.support.v4.view.ViewPager;

/**
 * Keeps the footer on the page the pager shows. Checking the item does not fire the footer's
 * listener, so a swipe never opens a web page.
 */
public class MainBodyPageChangeListener implements ViewPager.OnPageChangeListener {

    private CustomRadioGroup footer;

    public MainBodyPageChangeListener(CustomRadioGroup footer) {
        this.footer = footer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        footer.setCheckedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
