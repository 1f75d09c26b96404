/*
 * Pull-to-refresh list of fixed sample strings. findViews binds the list view and adapter,
 * initArrayList fills the backing list, and each pull schedules an update on a Handler after 3000
 * ms. Pulling down rebuilds the twelve starting entries and re-enables both pull directions.
 * Pulling up appends one entry while the list holds fewer than twelve; otherwise it limits pulling
 * to the start.
 */
package cn.com.meldarix.android.presentation.view.activities.other;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.presentation.view.activities.BaseActivity;
import cn.com.meldarix.android.presentation.view.adapters.ProductListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;

	private ArrayList<String> mList = new ArrayList<>();
	private ProductListAdapter mListAdapter;
	protected ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list_layout);

		// findViews must run first, because it creates the adapter that the notify call below
		// uses.
		findViews();
		setListeners();
		initArrayList();
		mListAdapter.notifyDataSetChanged();
	}

	public void findViews() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.productListview);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListAdapter = new ProductListAdapter(this, mList);
		mListView.setAdapter(mListAdapter);
	}

	public void setListeners() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Clearing first keeps the list at twelve entries instead of growing by
						// twelve on every refresh.
						mList.clear();
						initArrayList();
						mListAdapter.notifyDataSetChanged();
						// Restores pull-up, which the pull-up branch may have turned off.
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 3000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();

						// Starting from the twelve initial entries, the first pull-up takes the
						// else branch and only switches the mode.
						if (mList.size() < 12) {
							mList.add("AAA");
							mListAdapter.notifyDataSetChanged();
						} else {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

					}
				}, 3000);
			}
		});
	}

	/**
	 * Appends twelve entries, duplicates included, without clearing, so any caller that rebuilds
	 * the list must clear it first.
	 */
	public void initArrayList() {
		mList.add("Android");
		mList.add("iPhone");
		mList.add("WindowsMobile");
		mList.add("Blackberry");
		mList.add("WebOS");
		mList.add("Ubuntu");
		mList.add("Windows7");
		mList.add("Max OS X");
		mList.add("Linux");
		mList.add("OS/2");
		mList.add("Ubuntu");
		mList.add("Windows7");
	}

	@Override
	public void onCreatePresenter() {

	}

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProductListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductListActivity");
        MobclickAgent.onPause(this);
    }
	

}
