/*
 * Presenter for the search screen: it holds the recent-keyword list, reloads and clears it through
 * SearchKeyUtil, and tells the view whether to show that list or the empty state. Picking a
 * history row or submitting a keyword records the keyword, opens a web page built from it and
 * finishes the hosting activity. In a list that has a footer, the last row clears the whole
 * history. A clear-button click empties the search box, which needs the view to be a
 * SearchActivity.
 */
package cn.com.meldarix.android.presentation.presenter.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.meldarix.android.R;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.presentation.view.activities.DetailedWebActivity_;
import cn.com.meldarix.android.presentation.view.activities.search.SearchActivity;
import cn.com.meldarix.android.presentation.view.activities.search.SearchView;
import cn.com.meldarix.android.util.SearchKeyUtil;

import java.util.ArrayList;

public class SearchListImpl implements SearchPresenter {
    /**
     * Also used as the log tag when doSearch prints the address it built.
     */
    public static final String SEARCH_KEY = "search_key";
    /**
     * The constructor replaces this with the caller's list, so every clear and addAll below
     * changes the same list object the caller holds.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    private SearchView mSearchView;
    private Activity mActivity;

    public SearchListImpl(Activity activity, SearchView searchView, ArrayList<String> list) {
        mActivity = activity;
        mSearchView = searchView;
        mList = list;
    }

    @Override
    public void onListItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Clicks are handled only when the parent is a ListView with at least one footer; all
        // other clicks are ignored.
        if (parent instanceof ListView) {
            if (((ListView) parent).getFooterViewsCount() != 0) {
                // 清空搜索历史点击
                if (position == ((ListView) parent).getCount() - 1) {
                    clearSearch();
                } else {
                    doSearch(mList.get(position));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Other view ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.search_clear_button:
                ((SearchActivity) mSearchView).clearSearchEditText();
                break;
        }
    }

    @Override
    public void doSearch(String name) {
        // 记录搜索历史
        SearchKeyUtil.addSearchKey(name);

        // Uri.encode percent-escapes the keyword, so spaces and non-ASCII text stay intact as one
        // query value.
        final String url = "http://store.example/APPH5/HY4-2.html?storeid=STORE_ID&mykey=" + Uri.encode(name);
        Logger.e(SEARCH_KEY, "url = " + url);

        // 跳转到商城
        DetailedWebActivity_.intent(mActivity).flags(Intent.FLAG_ACTIVITY_NEW_TASK).url(url).start();
        // Finishing removes the search screen, so back from the web page does not return to it.
        mActivity.finish();
    }

    @Override
    public void doHistroyLogic() {
        // The list is refilled in place instead of being replaced, so the caller's reference sees
        // the reloaded keywords.
        mList.clear();
        mList.addAll(SearchKeyUtil.getSearchKeyList());

        if (mList == null || mList.size() == 0) {
            mSearchView.showNoHistroy();
        } else {
            mSearchView.showListView();
        }
    }

    @Override
    public void clearSearch() {
        // 清除搜索历史
        mList.clear();
        // Both the in-memory rows and the stored keywords are cleared, so a later doHistroyLogic
        // also finds nothing.
        SearchKeyUtil.clearAllSearchKey();

        mSearchView.showNoHistroy();
    }
}
