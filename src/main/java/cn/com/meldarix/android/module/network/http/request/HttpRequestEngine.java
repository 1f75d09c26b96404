/*
 * Builds and sends the app's API calls through one shared Volley RequestQueue. Each start method
 * packs its arguments into an HttpRequestDataWrapper made with its own number. It wraps that in a
 * list, bean or HTML request typed to the listener's response, names the DTO class to fill, and
 * adds the request to the queue. Every call goes to the same address, HttpServerConfig.url, and
 * returns at once; the outcome reaches the given error or response listener later through Volley.
 * Callers reach the engine only through getInstance.
 */
package cn.com.meldarix.android.module.network.http.request;

import android.content.Context;

import cn.com.meldarix.android.module.network.HttpServerConfig;
import cn.com.meldarix.android.module.network.http.response.HttpBeanResponse;
import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.presentation.model.dto.CartNumDto;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.model.dto.DispatchDto;
import cn.com.meldarix.android.presentation.model.dto.HomeIndexDto;
import cn.com.meldarix.android.presentation.model.dto.RecommendAllDto;
import cn.com.meldarix.android.presentation.model.dto.RegisterDeviceDto;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;
import cn.com.meldarix.android.util.VolleyHelper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * 网络请求引擎
 */
public class HttpRequestEngine {
    /**
     * Created by the first getInstance call and reused afterwards; nothing here resets it.
     */
    private static HttpRequestEngine sInstance;
    /**
     * Taken once from VolleyHelper in the constructor; every start method adds its request to this
     * queue.
     */
    private RequestQueue mQueue;
    /**
     * Context from the first getInstance call; later calls cannot replace it.
     */
    private Context mContext;

    /**
     * Private so instances come only from getInstance; the queue is looked up once here, not once
     * per request.
     */
    private HttpRequestEngine(Context context) {
        super();
        this.mContext = context;
        mQueue = VolleyHelper.getInstance(this.mContext).getRequestQueue();
    }

    /**
     * Returns the shared engine, creating it on first use. Only the context passed on that first
     * call is kept; a later call with another context still gets the engine built from the first
     * one.
     */
    public static HttpRequestEngine getInstance(Context context) {
        // 1st null check
        if (sInstance == null) {
            // lock and 2nd null check
            synchronized (HttpRequestEngine.class) {
                // Checked again inside the lock because another thread may have created the engine
                // while this one waited, and building a second one would overwrite it.
                if (sInstance == null) {
                    sInstance = new HttpRequestEngine(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 专题列表
     *
     * @param pageNo
     * @param pageSize
     * @param errorListener
     * @param responseListener
     */
    public void startSpecialListRequest(String pageNo, String pageSize,
                                        Response.ErrorListener errorListener,
                                        Response.Listener<HttpListResponse<SpecialListDto>> responseListener) {
        // pageNo and pageSize are added unchanged under pn and ps; e.g. "2" and "20" give pn "2"
        // and ps "20", with 6001 as the wrapper number.
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(6001);
        wrapper.addParameter("pn", pageNo);
        wrapper.addParameter("ps", pageSize);
        HttpListRequest<SpecialListDto> request = new HttpListRequest<SpecialListDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        // The target class is set before the request enters the queue, because Volley may start
        // handling it on its own threads once add is called.
        request.setReflectClass(SpecialListDto.class);
        mQueue.add(request);
    }

    /**
     * 设备注册
     *
     * @param deviceToken
     * @param errorListener
     * @param responseListener
     */
    public void startRegisterDeviceRequest(String deviceToken,
                                           Response.ErrorListener errorListener,
                                           Response.Listener<HttpBeanResponse<RegisterDeviceDto>> responseListener) {
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(1002);
        wrapper.addParameter("device_token", deviceToken);
        // A bean request, matching the listener's HttpBeanResponse, to be filled as one
        // RegisterDeviceDto.
        HttpBeanRequest<RegisterDeviceDto> request = new HttpBeanRequest<RegisterDeviceDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        request.setReflectClass(RegisterDeviceDto.class);
        mQueue.add(request);
    }

    /**
     * 专题详细
     *
     * @param id
     * @param errorListener
     * @param responseListener
     */
    public void startSpecialDetailRequest(String id,
                                          Response.ErrorListener errorListener, Response.Listener<HttpHtmlResponse<DetailDto>> responseListener) {
        // Built the same way as startFocusDetailRequest apart from the wrapper number, 6002 here
        // against 8001 there; both answer with an HttpHtmlResponse over DetailDto.
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(6002);
        wrapper.addParameter("id", id);
        HttpHtmlRequest<DetailDto> request = new HttpHtmlRequest<DetailDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        request.setReflectClass(DetailDto.class);
        mQueue.add(request);
    }

    /**
     * 首页焦点详情
     *
     * @param id
     * @param errorListener
     * @param responseListener
     */
    public void startFocusDetailRequest(String id,
                                        Response.ErrorListener errorListener, Response.Listener<HttpHtmlResponse<DetailDto>> responseListener) {
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(8001);
        wrapper.addParameter("id", id);
        HttpHtmlRequest<DetailDto> request = new HttpHtmlRequest<DetailDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        request.setReflectClass(DetailDto.class);
        mQueue.add(request);
    }

    /**
     * 首页信息
     *
     * @param errorListener
     * @param responseListener
     */
    public void startHomeIndexRequest(
            Response.ErrorListener errorListener,
            Response.Listener<HttpBeanResponse<HomeIndexDto>> responseListener) {
        // Takes no arguments, so the wrapper carries only its number, 7001, and no parameters.
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(7001);
        HttpBeanRequest<HomeIndexDto> request = new HttpBeanRequest<HomeIndexDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        request.setReflectClass(HomeIndexDto.class);
        mQueue.add(request);
    }

    /**
     * 推荐商品
     *
     * @param pageNo
     * @param pageSize
     * @param errorListener
     * @param responseListener
     */
    public void startRecommendGoodsRequest(String pageNo, String pageSize,
                                          Response.ErrorListener errorListener, Response.Listener<HttpBeanResponse<RecommendAllDto>> responseListener) {
        // Pages with pn and ps like the special list, but the answer is one RecommendAllDto bean
        // rather than a list response.
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(2001);
        wrapper.addParameter("pn", pageNo);
        wrapper.addParameter("ps", pageSize);
        HttpBeanRequest<RecommendAllDto> request = new HttpBeanRequest<RecommendAllDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        request.setReflectClass(RecommendAllDto.class);
        mQueue.add(request);
    }

    /**
     * 配送信息
     *
     * @param phone
     * @param errorListener
     * @param responseListener
     */
    public void startDispatchRequest(String phone,
                                     Response.ErrorListener errorListener, Response.Listener<HttpBeanResponse<DispatchDto>> responseListener) {
        // Sends the phone string under phone; startCartNumRequest sends the same parameter and
        // differs only in wrapper number and DTO class.
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(5001);
        wrapper.addParameter("phone", phone);
        HttpBeanRequest<DispatchDto> request = new HttpBeanRequest<DispatchDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        request.setReflectClass(DispatchDto.class);
        mQueue.add(request);
    }

    /**
     * 购物车商品数量
     *
     * @param phone
     * @param errorListener
     * @param responseListener
     */
    public void startCartNumRequest(String phone,
                                    Response.ErrorListener errorListener, Response.Listener<HttpBeanResponse<CartNumDto>> responseListener) {
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(4001);
        wrapper.addParameter("phone", phone);
        HttpBeanRequest<CartNumDto> request = new HttpBeanRequest<CartNumDto>(HttpServerConfig.url, wrapper, errorListener, responseListener);
        request.setReflectClass(CartNumDto.class);
        mQueue.add(request);
    }
}
