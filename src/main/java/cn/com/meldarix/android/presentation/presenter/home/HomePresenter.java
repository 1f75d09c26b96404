/*
 * Contract for the home screen presenter: the view forwards clicks, pull-to-refresh gestures and
 * list taps to it. The implementation in turn loads the ad/focus data and the paged recommendation
 * list, checks login and delivery state, and routes links to screens.
 */
package cn.com.meldarix.android.presentation.presenter.home;

import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public interface HomePresenter {
    /**
     * 初始化方法，初次加载和刷新调用
     */
    void init();

    /**
     * 点击事件
     */
    public void onClick(View view);

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView);

    /**
     * 上拉刷新
     *
     * @param refreshView
     */
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView);

    /**
     * 请求首页广告
     */
    void onRequestIndex();

    /**
     * 请求推荐商品列表数据
     */
    void onRquestList(int pn, int ps);

    /**
     * 配送消息点击事件
     */
    void onDeliveryImageView();

    /**
     * 全国列表消息点击事件
     */
    void onFreshCourierImageView();

    /**
     * ListView选项点击事件
     */
    void onListViewItemClicked(int position);

    /**
     * 链接跳转
     *
     * @param link
     */
    void onIntentAction(String link);

    /**
     * 是否已经登陆;
     */
    void onLogin();

    /**
     * Updates the cart badge count. In HomePresenterImpl, a user who is not logged in gets 0.
     */
    void getCartNum();
}
