/*
 * Contract between the search screen and its presenter: click handling, keyword search, and
 * history reload and clearing.
 */
package cn.com.meldarix.android.presentation.presenter.search;

import android.view.View;
import android.widget.AdapterView;

public interface SearchPresenter {
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id);

    public void onClick(View view);

    public void doSearch(String name);

    public void clearSearch();

    public void doHistroyLogic();
}
