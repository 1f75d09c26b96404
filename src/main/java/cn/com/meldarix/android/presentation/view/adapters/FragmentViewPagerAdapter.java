package cn.com.meldarix.android.presentation.view.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.meldarix.android.presentation.view.widgets.JazzyViewPager;

import java.util.List;

/**
 * Shows the given fragments as the pages of a JazzyViewPager, in list order. Each fragment is
 * added once and keeps its view; a page leaving the pager only takes the view out, so replies
 * that reach a fragment meanwhile still find its views.
 */
public class FragmentViewPagerAdapter extends PagerAdapter {

    private FragmentManager mFragmentManager;
    private JazzyViewPager mViewPager;
    private List<Fragment> mFragments;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, JazzyViewPager viewPager,
                                    List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mViewPager = viewPager;
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (!fragment.isAdded()) {
            mFragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
            mFragmentManager.executePendingTransactions();
        }
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        mViewPager.setObjectForPosition(fragment, position);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((Fragment) object).getView());
    }
}
