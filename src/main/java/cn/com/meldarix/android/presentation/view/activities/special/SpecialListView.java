/*
 * The callbacks a special-list screen provides: the presenter reports a list request's network
 * error or its list response, and list item taps are passed on with the adapter position and row
 * id.
 */
package cn.com.meldarix.android.presentation.view.activities.special;

import android.view.View;
import android.widget.AdapterView;

import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;

import com.android.volley.VolleyError;

public interface SpecialListView {

	void onRequestListError(VolleyError error);

	void onRequestListSuccess(HttpListResponse<SpecialListDto> response);

	void onListItemClick(AdapterView<?> parent, View view, int position, long id);

}
