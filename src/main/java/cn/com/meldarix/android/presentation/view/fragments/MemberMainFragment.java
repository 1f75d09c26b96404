/*
 * Member tab page with no behaviour of its own: its layout is inflated from member_main_layout
 * through EFragment, and resume and pause only mark the page start and end for MobclickAgent.
 */
package cn.com.meldarix.android.presentation.view.fragments;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.widgets.BaseFragment;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EFragment;

/**
 * 会员
 */
@EFragment(R.layout.member_main_layout)
public class MemberMainFragment extends BaseFragment{
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MemberMainFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MemberMainFragment");
	}
}
