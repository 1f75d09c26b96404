/*
 * Builds the home screen: a focus-image carousel, a row of up to three special article images,
 * promotion banners and a recommended list, all inside a pull-to-refresh scroll view. initView
 * creates a HomePresenterImpl with this fragment as its HomeView. It fills the carousel and the
 * special row with loading placeholders, then forwards pulls, taps and list clicks to the
 * presenter. The presenter replies through the HomeView callbacks, which hand over adapters or a
 * HomeIndexDto for the fragment to bind into its views. Each user action logs a MobclickAgent
 * event before reaching the presenter, and onResume and onPause mark the page for analytics.
 */
package cn.com.meldarix.android.presentation.view.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.presentation.model.dto.HomeDataDto;
import cn.com.meldarix.android.presentation.model.dto.HomeIndexDto;
import cn.com.meldarix.android.presentation.presenter.home.HomePresenter;
import cn.com.meldarix.android.presentation.presenter.home.HomePresenterImpl;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.presentation.view.adapters.FocusImageAdapter;
import cn.com.meldarix.android.presentation.view.adapters.HomeListViewAdapter;
import cn.com.meldarix.android.presentation.view.widgets.BadgeView;
import cn.com.meldarix.android.presentation.view.widgets.BaseFragment;
import cn.com.meldarix.android.presentation.view.widgets.CircleFlowIndicator;
import cn.com.meldarix.android.presentation.view.widgets.GshToast;
import cn.com.meldarix.android.presentation.view.widgets.JazzyViewPager;
import cn.com.meldarix.android.presentation.view.widgets.ViewFlow;
import cn.com.meldarix.android.presentation.view.widgets.imageview.HexagonImageView;
import cn.com.meldarix.android.presentation.view.widgets.linearlistview.LinearListView;
import cn.com.meldarix.android.util.DensityUtil;
import cn.com.meldarix.android.util.VolleyHelper;
import cn.com.meldarix.android.util.WindowSize;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.main_fragment_layout)
public class HomeMainFragment extends BaseFragment implements View.OnClickListener, HomeView {
    /**
     * Tag passed to Logger in onCompleteListView.
     */
    private static final String TAG = "HomeMainFragment";
	@ViewById(R.id.viewflow)
    ViewFlow viewFlow;
	
	@ViewById(R.id.viewflowindic)
    CircleFlowIndicator indic;
    
	@ViewById(R.id.main_body)
    JazzyViewPager body;
	    
	@ViewById(R.id.mainSpecialLinearLayout)
	LinearLayout mainSpecialLinearLayout;
	
	@ViewById(R.id.mainReservedLinearLayout)
	LinearLayout mainReservedLinearLayout;
	
	@ViewById(R.id.mainHomeDeliveryTextView)
	TextView mainHomeDeliveryTextView;
	
	@ViewById(R.id.mainFreshCourierTextView)
	TextView mainFreshCourierTextView;
	
	@ViewById(R.id.mainHomeSearchEditText)
	TextView mainHomeSearchEditText;
	
	@ViewById(R.id.mainHomeDispatchImageView)
	ImageView mainHomeDispatchImageView;
	
	@ViewById(R.id.mainRecommendedListView)
	LinearListView mainRecommendedListView;
	
	@ViewById(R.id.mainPullToRefreshScrollView)
	PullToRefreshScrollView mPullRefreshScrollView;
	
	/**
	 * Built in initView around the home delivery text view; onDispatch checks it for null, so a
	 * call that comes before initView does nothing.
	 */
	private BadgeView badge;
	
	/**
	 * Created in initView. Every click handler, refresh listener and onResume calls it, so they
	 * all assume initView has already run.
	 */
	private HomePresenter presenter;
	
	@AfterViews
	void initView(){
		
		// Built before any listener below is registered, since each listener calls it; init() runs
		// straight after, with the views already bound.
		presenter = new HomePresenterImpl(getActivity().getApplicationContext(), this);
		presenter.init();
		
		// Stays hidden until onCompleteFocusView has images for it to count.
		indic.setVisibility(View.INVISIBLE);
		int width = WindowSize.widthPixels(getActivity());
		
		badge = new BadgeView(getActivity(),mainHomeDeliveryTextView);
		
		// The carousel's height is set to the screen width, which makes it square: a 1080 px wide
		// screen gives a 1080 x 1080 px carousel.
		viewFlow.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));
		
		mainSpecialLinearLayout.removeAllViews();
		// Three placeholder images, each with weight 1, split the row's width evenly until
		// onCompleteImageView replaces them; each has 10 dp of padding on both sides.
		for (int i = 0; i < 3; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(R.drawable.ic_home_special_loading);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			imageView.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 10), 0);
			mainSpecialLinearLayout.addView(imageView);
		}
		
		viewFlow.setBackgroundResource(R.drawable.ic_home_focus_loadding);
				
		// Both pull directions go to the presenter; in this class only onCompleteRefresh ends the
		// refresh animation.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				presenter.onPullDownToRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				presenter.onPullUpToRefresh(refreshView);
			}
			
		});
		
		// The raw position goes to the presenter after the analytics event is logged.
		mainRecommendedListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {

			@Override
			public void onItemClick(LinearListView parent, View view, int position, long id) {
				MobclickAgent.onEvent(getActivity(), "home_recommend_click");
				presenter.onListViewItemClicked(position);
			}
			
		});
	}
	@Click(R.id.mainHomeDeliveryTextView)
	public void clickHomeDeliveryTextView(){
		MobclickAgent.onEvent(getActivity(), "home_delivery_click");
		
		//宅配日
		presenter.onDeliveryImageView();
		
	}
	
	@Click(R.id.mainFreshCourierTextView)
	public void clickFreshCourierTextView(){
		MobclickAgent.onEvent(getActivity(), "home_fresh_click");
		//鲜速达
		presenter.onFreshCourierImageView();
		
	}
	
	@Click(R.id.mainHomeSearchEditText)
	public void clickTextView(){
		MobclickAgent.onEvent(getActivity(), "home_search_click");
		// Routes through onClick so the presenter receives the search view itself as the clicked
		// view.
		onClick(mainHomeSearchEditText);
	} 
	
	@Override
	public void onClick(View v) {
		// In this class only clickTextView calls this, passing the search view.
		presenter.onClick(v);
	}

	@Override
	public void onCompleteListView(HomeListViewAdapter adapter) {
		
		// The scroll offsets are read before the adapter is swapped, and they are only written to
		// the log.
		ScrollView myScrollView = mPullRefreshScrollView.getRefreshableView();    
		int x = myScrollView.getScrollX();
		int y = myScrollView.getScrollY();
		
		mainRecommendedListView.setAdapter(adapter);
		
		Logger.e(TAG, "x" + x + "y" + y);
	}

	@Override
	public void onCompleteFocusView(FocusImageAdapter adapter) {	
		indic.setVisibility(View.VISIBLE);
        // The flow is tied to the body pager and the indicator, and its side buffer is set to the
        // adapter's item count. The start position and the timer are set last, once the adapter is
        // in place.
        viewFlow.setAdapter(adapter);  
        viewFlow.setViewPager(body);
        viewFlow.setSideBuffer(adapter.getNumber());
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(3000L);
        viewFlow.setSelection(1000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放
		
	}

	@Override
	public void onFocusError() {
		
	}

	@Override
	public void onRefreshListView(HomeListViewAdapter adapter) {
		// A null adapter is ignored; otherwise the existing adapter is only asked to redraw.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onCompleteImageView(final HomeIndexDto dto) {
		
		// The banner area is cleared on every call, so repeated loads don't stack images.
		mainReservedLinearLayout.removeAllViews();
		
		// The special row is cleared only when articles exist; with an empty list the three
		// placeholders from initView stay.
		if(dto.article!=null&&dto.article.size()!=0)
		mainSpecialLinearLayout.removeAllViews();
		
		//小编推荐
		ImageLoader imageLoader = VolleyHelper.getInstance(GshApplication.getApplication()).getImageLoader();
		
		int num;
		// At most three articles are shown: a size of 2 gives 2 slots, and a size of 3 or 5 gives
		// 3.
		if(dto.article.size()<4){
			num = dto.article.size();
		}else{
			num = 3;
		}
		
		for (int i = 0; i < num; i++) {
			
			HexagonImageView imageView = new HexagonImageView(GshApplication.getApplication());
			imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			imageView.setErrorImageResId(R.drawable.ic_home_special_error);
			imageView.setDefaultImageResId(R.drawable.ic_home_special_loading);
			imageView.setImageUrl(dto.article.get(i).image, imageLoader);
			// Each slot is a fixed 120 x 130 dp, instead of sharing the width by weight as the
			// placeholders do.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getActivity(), 120), DensityUtil.dip2px(getActivity(), 130)));
			imageView.setLayoutParams(layoutParams);
			imageView.setPadding(DensityUtil.dip2px(getActivity(), 10), 0, DensityUtil.dip2px(getActivity(), 10), 0);
			// A final copy of i lets the listener read the article at this slot when it is
			// clicked; dto is final for the same reason.
			final int n = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(getActivity(), "home_special_click");
					presenter.onIntentAction(dto.article.get(n).artid);
				}
			});
			mainSpecialLinearLayout.addView(imageView);
		}
		
		//今日特惠
		for (int i = 0; i < dto.dynamic1.size(); i++) {
			// Each dynamic1 entry becomes a full-width banner 150 dp tall, stretched with FIT_XY,
			// and a click on it opens the entry's link.
			NetworkImageView imageView = new NetworkImageView(getActivity());
			imageView.setDefaultImageResId(R.drawable.ic_home_article_loading);
			imageView.setErrorImageResId(R.drawable.ic_home_article_error);
			imageView.setImageUrl(dto.dynamic1.get(i).image, imageLoader);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 150));
			imageView.setLayoutParams(layoutParams);
			
			// Captured as final so that the click sends this entry's link.
			final HomeDataDto item = dto.dynamic1.get(i);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(getActivity(), "home_reserved_click");
						presenter.onIntentAction(item.link);
				}
			});
			mainReservedLinearLayout.addView(imageView);
		}
		
		// dynamic2 banners go into the same layout after the dynamic1 ones. They have the same
		// size, 10 dp side padding and 5 dp top and bottom padding, and log the same analytics
		// event.
		for (int i = 0; i < dto.dynamic2.size(); i++) {
			NetworkImageView imageView = new NetworkImageView(GshApplication.getApplication());
			imageView.setDefaultImageResId(R.drawable.ic_home_article_loading);
			imageView.setErrorImageResId(R.drawable.ic_home_article_error);
			
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(GshApplication.getApplication(), 150));
			imageView.setLayoutParams(layoutParams);
			imageView.setPadding(DensityUtil.dip2px(GshApplication.getApplication(), 10), DensityUtil.dip2px(GshApplication.getApplication(), 5), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(GshApplication.getApplication(), 5));
			imageView.setImageUrl(dto.dynamic2.get(i).image, imageLoader);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			final HomeDataDto item = dto.dynamic2.get(i);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(getActivity(), "home_reserved_click");
					presenter.onIntentAction(item.link);
				}
			});
			mainReservedLinearLayout.addView(imageView);
		}
	}
	
	@Override
	public void onDispatch(boolean show) {
		// The badge is restyled and given a 15 dp horizontal margin on each call; after toggle(),
		// show() or hide() is called according to show.
		if(badge!=null){
			badge.setBackgroundResource(R.drawable.ic_home_main_select);
			badge.setBadgeMargin(DensityUtil.dip2px(GshApplication.getApplication(), 15), 0);
			badge.toggle();
			if(show){
				badge.show();
			}else{
				badge.hide();
			}
		}
	}

	@Override
	public void onNetworkError() {
		
		// Only a toast is shown; the views keep whatever they last displayed.
		GshToast.showToast(GshApplication.getApplication(), "网络出错请重试");
		
	}

	@Override
	public void onCompleteRefresh() {
		// Ends the pull-to-refresh animation started from either direction.
		mPullRefreshScrollView.onRefreshComplete();
	}
	
	/**
	 * 动态设置listview的高度
	 * @param listView
	 */
	public  void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter(); 
        // Without an adapter the height is left as it is.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item view is built fresh, with no recycled view, and measured with 0 specs,
            // which Android reads as unspecified, so each item takes its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of the items plus one divider between each pair, plus 5 px: three
        // 100 px items with a 2 px divider give 300 + 4 + 5 = 309. With no items the divider term
        // is negative, so a 2 px divider gives a height of 3.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = params.height +5;
        listView.setLayoutParams(params);
    }
	@Override
	public void onResume() {
		super.onResume();
		// Login state and cart count are queried on every resume, not only on first display; the
		// presenter must already exist from initView.
		presenter.onLogin();
		presenter.getCartNum();
		// The page start here pairs with the page end in onPause.
		MobclickAgent.onPageStart("HomeMainFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeMainFragment");
	}
}
