/*
 * Callbacks through which the home presenter hands results back to the screen: adapters for the
 * focus images and the recommended list, a HomeIndexDto for the image rows, the badge state,
 * network failures and the end of a refresh. HomeMainFragment implements it.
 */
package cn.com.meldarix.android.presentation.view.fragments;

import cn.com.meldarix.android.presentation.model.dto.HomeIndexDto;
import cn.com.meldarix.android.presentation.view.adapters.FocusImageAdapter;
import cn.com.meldarix.android.presentation.view.adapters.HomeListViewAdapter;

public interface HomeView {
	
	/**
	 * 加载焦点图成功
	 * @param adapter
	 */
	public void onCompleteFocusView(FocusImageAdapter adapter);
	
	/**
	 * 加载焦点图失败
	 */
	public void onFocusError();
	
	/**
	 * 加载listView成功 
	 * @param adapter
	 */
	public void onCompleteListView(HomeListViewAdapter adapter);
	
	/**
	 * listView刷新
	 * @param adapter
	 */
	public void onRefreshListView(HomeListViewAdapter adapter);
	
	/**
	 * 刷新图片
	 * @param dto
	 */
	public void onCompleteImageView(HomeIndexDto dto);
	
	/**
	 * 是否显示更新小标志
	 * @param show
	 */
	public void onDispatch(boolean show);
	
	/**
	 * 网络异常
	 */
	public void onNetworkError();
	
	public void onCompleteRefresh();
}
