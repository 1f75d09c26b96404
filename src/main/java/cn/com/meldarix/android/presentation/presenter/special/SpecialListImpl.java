/*
 * Presenter for a paged list of special topics. onRequestList asks HttpRequestEngine for one page
 * and passes the list response or the Volley error straight to the view. A row click reads the
 * SpecialListDto at that position from the list given at construction. It then opens the detail
 * screen in special-topic mode with the topic's id, image URL and title. Because clicks are
 * resolved by position in that shared list, its order must match the rows on screen.
 */
package cn.com.meldarix.android.presentation.presenter.special;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.com.meldarix.android.module.network.http.request.HttpRequestEngine;
import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialDetailActivity_;
import cn.com.meldarix.android.presentation.view.activities.special.SpecialListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class SpecialListImpl implements SpecialListPresenter {
    /**
     * Used as the starting context for the detail-screen intent.
     */
    private Context mContext;
    private SpecialListView mSpecialView;
    /**
     * The caller's list, stored by reference; click positions index straight into it.
     */
    private ArrayList<SpecialListDto> mList;

    public SpecialListImpl(Context context, SpecialListView specialView, ArrayList<SpecialListDto> list) {
        this.mContext = context;
        this.mSpecialView = specialView;
        this.mList = list;
    }

    @Override
    public void onListViewItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        // With no list, or no entry at the clicked position, the click opens nothing.
        if (mList == null) {
            return;
        }
        if (mList.get(position) == null) {
            return;
        }

        SpecialListDto dto = mList.get(position);

        // The numeric id is turned into text with String.valueOf, because the detail screen takes
        // its id as a string.
        if (dto != null) {
            // SPECIAL_DETAIL marks a special topic; SpecialDetailImpl treats any non-zero value that
            // way.
            SpecialDetailActivity_.intent(mContext).id(String.valueOf(dto.getId())).which(SpecialDetailActivity.SPECIAL_DETAIL).imageUrl(dto.getImg_url()).title(dto.getTitle()).start();
        }
    }

    @Override
    public void onRequestList(int page, int pageSize) {
        // Page number and page size are sent as text, so page 2 with size 20 becomes "2" and "20";
        // this class does not check or range-limit either value.
        HttpRequestEngine.getInstance(GshApplication.getApplication())
                .startSpecialListRequest("" + page, "" + pageSize, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                mSpecialView.onRequestListError(volleyError);
                            }
                        },
                        new Response.Listener<HttpListResponse<SpecialListDto>>() {
                            @Override
                            public void onResponse(HttpListResponse<SpecialListDto> specialDtoHttpResponse) {
                                mSpecialView.onRequestListSuccess(specialDtoHttpResponse);
                            }
                        }
                );
    }
}
