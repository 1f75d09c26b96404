/*
 * The callbacks through which the detail presenter tells the screen that a request failed with a
 * network error or returned its HTML response.
 */
package cn.com.meldarix.android.presentation.view.activities.special;

import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;

import com.android.volley.VolleyError;

public interface SpecialDetailView {


	void onRequestListError(VolleyError error);

	void onRequestListSuccess(HttpHtmlResponse<DetailDto> response);

}
