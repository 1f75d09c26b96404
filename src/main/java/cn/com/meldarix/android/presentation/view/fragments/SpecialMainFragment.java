/*
 * Shows the specials list, paged from the server through SpecialListImpl. The presenter and the
 * SpecialListAdapter share mList, so the success callback changes that list and then tells the
 * adapter to redraw. A first load or a pull-down fetches page 1 and replaces the list, while a
 * pull-up fetches pn + 1 and appends it; requestType tells the callbacks which case they are
 * answering. A ProgressDialog is shown for every request and dismissed in either callback. A
 * failure swaps the list for the no-network layout, and retryRequest repeats the request.
 */
package cn.com.meldarix.android.presentation.view.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;
import cn.com.meldarix.android.presentation.presenter.home.HomePresenterImpl;
import cn.com.meldarix.android.presentation.presenter.special.SpecialListImpl;
import cn.com.meldarix.android.presentation.presenter.special.SpecialListPresenter;
import cn.com.meldarix.android.presentation.view.activities.home.MainActivity;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialListView;
import cn.com.meldarix.android.presentation.view.adapters.SpecialListAdapter;
import cn.com.meldarix.android.presentation.view.widgets.BaseFragment;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 特惠首页
 */
@EFragment(R.layout.main_body_page_c)
public class SpecialMainFragment extends BaseFragment implements SpecialListView {

	private SpecialListAdapter mListAdapter = null;

	private SpecialListPresenter mPresenter;

	/**
	 * Shared by reference with the presenter and the adapter built in onAttach; in this class only
	 * the success callback changes it.
	 */
	private ArrayList<SpecialListDto> mList = new ArrayList<>();

	/**
	 * Page currently loaded, starting at 1; ps is the page size, and total is the page count from
	 * the last replacing load.
	 */
	private int pn = 1;
	private int ps = 10;
	private int total = 1;
	/**
	 * Built with no view; used only for the cart count in onResume.
	 */
	private HomePresenterImpl presenter;

	public static final int REQUEST_TYPE_UP_PULL = 1;

	public static final int REQUEST_TYPE_DOWN_PULL = 2;

	public static final int REQUEST_TYPE_NORMAL = 3;

	/**
	 * Set before each request so the callbacks know whether to append or replace, and whether to
	 * roll pn back.
	 */
	private int requestType = REQUEST_TYPE_NORMAL;

	ListView mListView;

	private ProgressDialog dialog = null;

	public boolean isList = true;

	@ViewById(R.id.specialListView)
	PullToRefreshListView mPullToRefreshListView;

	@ViewById(R.id.noNetworkLayout)
	RelativeLayout noNetworkLayout;

	@Override
	public void onAttach(Activity activity) {
		// The presenter, adapter and dialog are built here, before init, which uses all three.
		super.onAttach(activity);
		mPresenter = new SpecialListImpl(getActivity(), this, mList);
		initAdapter();
		initProgressDialog();
	}

	public void initProgressDialog() {
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在请求中...");
		dialog.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@AfterViews
	public void init() {
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setAdapter(mListAdapter);
		presenter = new HomePresenterImpl(getActivity().getApplicationContext(), null);
		setListeners();
		requestType = REQUEST_TYPE_NORMAL;
		// A recreated view reloads from page 1, as the normal load replaces the whole list.
		pn = 1;
		mPresenter.onRequestList(pn, ps);
		// Dismissed in onRequestListSuccess or onRequestListError.
		dialog.show();
	}

	public void setListeners() {

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 and replaces the list; total is refreshed from
				// its reply.
				pn = 1;
				requestType = REQUEST_TYPE_DOWN_PULL;
				mPresenter.onRequestList(pn, ps);
				dialog.show();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestType = REQUEST_TYPE_UP_PULL;
				// pn moves forward before the request. onRequestListError, or an unsuccessful
				// reply, moves it back.
				pn++;
				mPresenter.onRequestList(pn, ps);
				dialog.show();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks are forwarded only when the list has at least one header, with the header
				// count taken off: with one header, position 3 becomes 2.
				if (mListView.getHeaderViewsCount() != 0) {
					onListItemClick(parent, view, position - mListView.getHeaderViewsCount(), id);
				}
			}
		});
	}

	@Click(R.id.retry_request_button)
	public void retryRequest() {
		// onRequestListError has already stepped pn back, so a failed pull-up steps forward again:
		// a failed request for page 3 leaves pn at 2, and the retry asks for 3 again. Other
		// request types repeat with pn as it stands.
		if (requestType == REQUEST_TYPE_UP_PULL) {
			pn++;
		}
		mPresenter.onRequestList(pn, ps);
		dialog.show();
	}

	@Click(R.id.title_left_button)
	public void backClick() {
		((MainActivity) getActivity()).onBackPressed();
	}

	public void initAdapter() {
		mListAdapter = new SpecialListAdapter(getActivity(), mList);
	}

	/**
	 * 根据位置获取item详情
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPresenter.onListViewItemClicked(parent, view, position, id);
	}

	/**
	 * 请求服务器列表回调
	 * 
	 * @param response
	 */
	@Override
	public void onRequestListSuccess(HttpListResponse<SpecialListDto> response) {
		// The dialog is dismissed before the success check. On an unsuccessful response the list,
		// mode and visibility stay as they were; the refresh ends and a pull-up's page is rolled back.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (response.isSuccess()) {
			ArrayList<SpecialListDto> list = response.getList();

			for (SpecialListDto dto : list) {
				Log.d("--------", dto.toString());
			}
			// A pull-up appends its page and keeps total; any other request replaces the list and
			// takes total from the reply.
			if (requestType == REQUEST_TYPE_UP_PULL) {
				mList.addAll(list);
			} else {
				total = response.getPageCount();
				mList.clear();
				mList.addAll(list);
			}

			// Pulling up is switched off on the last page: with total 3, loading page 3 leaves
			// only pull-from-start, while page 2 keeps both directions.
			if (pn >= total) {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			mPullToRefreshListView.onRefreshComplete();
			mListAdapter.notifyDataSetChanged();
			// A success also clears any no-network state that a failed request left behind.
			noNetworkLayout.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		} else {
			Log.e("----", response.getMessage());
			if (requestType == REQUEST_TYPE_UP_PULL) {
				pn--;
			}
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 请求服务器列表错误回调
	 * 
	 * @param error
	 */
	@Override
	public void onRequestListError(VolleyError error) {

		Log.e("----", error.toString());

		// Rolls back the page that a failed pull-up advanced, so the next pull-up or retry asks
		// for the same page.
		if (requestType == REQUEST_TYPE_UP_PULL) {
			pn--;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The list stays hidden behind the no-network layout until a later success shows it again.
		noNetworkLayout.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// The cart count is fetched on each resume through the view-less presenter.
		presenter.getCartNum();
		super.onResume();
		// The page start here pairs with the page end in onPause.
		MobclickAgent.onPageStart("SpecialMainFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SpecialMainFragment");
	}
}
