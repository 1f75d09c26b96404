/*
 * Contract for a special-topic list: handle row clicks and request one page of topics.
 */
package cn.com.meldarix.android.presentation.presenter.special;

import android.view.View;
import android.widget.AdapterView;

public interface SpecialListPresenter {
    public void onListViewItemClicked(AdapterView<?> adapterView, View view, int position, long id);
    public void onRequestList(int page, int pageSize);
}
