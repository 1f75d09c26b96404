/*
 * Loads the detail of one item for a detail screen and picks the request type from the which value
 * given at construction. A value equal to SpecialDetailActivity.FOCUS_DETAIL sends a focus-detail
 * request; any other value sends a special-topic request. Both branches go through the shared
 * HttpRequestEngine, which is bound to the application context. Both pass the result to the view
 * unchanged: a Volley error goes to onRequestListError and the HTML-wrapped DetailDto response
 * goes to onRequestListSuccess. Results arrive later through the listeners, not as a return value
 * of onRequestDetail.
 */
package cn.com.meldarix.android.presentation.presenter.special;

import android.content.Context;

import cn.com.meldarix.android.module.network.http.request.HttpRequestEngine;
import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SpecialDetailImpl implements SpecialDetailPresenter {
    private Context mContext;
    private SpecialDetailView mSpecialDetailView;
    /**
     * Only the exact FOCUS_DETAIL value chooses the focus request; every other number,
     * SPECIAL_DETAIL included, goes to the special-topic branch.
     */
    private int which; // 0 ：焦点；其他 ：专题

    public SpecialDetailImpl(Context context, SpecialDetailView specialDetailView, int which) {
        this.mContext = context;
        this.mSpecialDetailView = specialDetailView;
        this.which = which;
    }

    @Override
    public void onRequestDetail(String id) {
        // Example: when the list screen opens a detail with SPECIAL_DETAIL, this test fails and
        // the else branch sends startSpecialDetailRequest.
        if (which == SpecialDetailActivity.FOCUS_DETAIL) {
            HttpRequestEngine.getInstance(GshApplication.getApplication())
                    .startFocusDetailRequest("" + id, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    mSpecialDetailView.onRequestListError(volleyError);
                                }
                            },
                            new Response.Listener<HttpHtmlResponse<DetailDto>>() {

                                @Override
                                public void onResponse(HttpHtmlResponse<DetailDto> response) {
                                    mSpecialDetailView.onRequestListSuccess(response);
                                }
                            }
                    );
        } else {
            // Same listeners as the focus branch; only the engine method called is different.
            HttpRequestEngine.getInstance(GshApplication.getApplication())
                    .startSpecialDetailRequest("" + id, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    mSpecialDetailView.onRequestListError(volleyError);
                                }
                            },
                            new Response.Listener<HttpHtmlResponse<DetailDto>>() {

                                @Override
                                public void onResponse(HttpHtmlResponse<DetailDto> response) {
                                    mSpecialDetailView.onRequestListSuccess(response);
                                }
                            }
                    );
        }
    }
}
