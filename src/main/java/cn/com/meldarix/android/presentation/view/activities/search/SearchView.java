/*
 * Sets out the calls the search presenter makes on its screen: switch between the key list and the
 * no-history text, and pass on list taps.
 */
package cn.com.meldarix.android.presentation.view.activities.search;

import android.view.View;
import android.widget.AdapterView;

public interface SearchView {
	public void onListItemClick(AdapterView<?> parent, View view, int position, long id);
	public void showNoHistroy();
	public void showListView();
}
