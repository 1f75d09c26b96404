/*
 * Volley request that turns a framed binary reply into a paged list of T. parseNetworkResponse
 * uses the base class's parseHttpResponse to unpack the frame and gunzips the business text when
 * it is flagged. It then reads the JSON status, page and data blocks into the one HttpListResponse
 * this request holds, and can write that object to a cache file on a background thread.
 * deliverResponse hands the filled object to the listener. setReflectClass must be called before
 * the request runs, because the element type is known only through that field.
 */
package cn.com.meldarix.android.module.network.http.request;

import cn.com.meldarix.android.module.cache.CacheDirectory;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.module.network.http.response.HttpResponseDes;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.util.IOUtils;
import cn.com.meldarix.android.util.JsonAPI;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpListRequest<T> extends HttpRequest<HttpListResponse<T>> {
    private static final String LOG_TAG = Logger.makeTag(HttpListRequest.class);
    private Response.Listener<HttpListResponse<T>> mListener;
    /**
     * One response object per request: parseNetworkResponse fills it in place, returns it, and
     * hands the same object to the cache thread.
     */
    private HttpListResponse<T> mResponse;
    /**
     * Element class passed to JsonAPI.jsonToList when the items are built; it stays null unless
     * setReflectClass is called.
     */
    private Class<T> mReflectClass;

    public HttpListRequest(int method, String url, HttpRequestDataWrapper requestWrapper, Response.ErrorListener errorListener,
                           Response.Listener<HttpListResponse<T>> listener) {
        super(method, url, requestWrapper, errorListener);
        this.mListener = listener;
        mResponse = new HttpListResponse<T>();
    }

    /**
     * Same as the other constructor, but the method is fixed to POST so the binary body built by
     * getBody is sent.
     */
    public HttpListRequest(String url, HttpRequestDataWrapper requestWrapper, Response.ErrorListener errorListener,
                           Response.Listener<HttpListResponse<T>> listener) {
        super(Method.POST, url, requestWrapper, errorListener);
        this.mListener = listener;
        mResponse = new HttpListResponse<T>();
    }

    @Override
    protected Response<HttpListResponse<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            HttpResponseDes des = parseHttpResponse(response);
            if (des == null)
                return Response.error(new VolleyError("协议响应数据为空"));
            byte[] bizTextDataBody = des.mBizTextData;
            // Only the business compression flag is checked here: a value equal to
            // HttpRequestDataWrapper.GZIP means the text block is gzipped, and any other value
            // leaves the bytes as they are.
            if (des.mBizCompressionFlag == HttpRequestDataWrapper.GZIP) {
                bizTextDataBody = IOUtils.unGzip(bizTextDataBody);
            }
            if (bizTextDataBody == null) {
                return Response.error(new VolleyError("整个业务数据为空"));
            }
            String json = new String(bizTextDataBody, "utf-8").trim();
            JSONObject root = new JSONObject(json);
            JSONObject status = root.getJSONObject("status");
            // parseStatus marks success when the status code is 0; a missing "status" object
            // throws JSONException, which the catch below turns into an error.
            parseStatus(status, mResponse);
            if (mResponse.isSuccess()) {
                // The page block is optional, and keys missing inside it read as 0 through optInt,
                // e.g. {"pc":3} gives a page count of 3 and 0 for the other three fields.
                if (root.has("page")) {
                    JSONObject page = root.getJSONObject("page");
                    mResponse.setPageCount(page.optInt("pc"));
                    mResponse.setRecordCount(page.optInt("rc"));
                    mResponse.setPerPageRecord(page.optInt("ps"));
                    mResponse.setCurrentPage(page.optInt("pn"));
                }
                // getJSONObject throws when "data" is absent, so this branch is reached only with
                // an object; an empty {} falls to the error below.
                JSONObject bizTextData = root.getJSONObject("data");
                if (bizTextData != null && bizTextData.length() > 0) {
                    if (bizTextData.has("additional")) {
                        mResponse.setAdditional(bizTextData.getString("additional"));
                    }
                    // "items" must be present; if it is missing, getJSONArray throws and the
                    // failure is reported as a parse error.
                    mResponse.setList(JsonAPI.jsonToList(mReflectClass, bizTextData.getJSONArray("items")));
                } else {
                    return Response.error(new VolleyError("核心业务数据为空"));
                }
                // The cache file is named after the interface number from the reply header, e.g.
                // interface 1203 writes to <others cache dir>/1203. Serialization runs on its own
                // thread against the same mResponse returned below.
                if (isCached()) {
                    // 保存缓存
                    String cacheDirectory = CacheDirectory.getOthersCacheDirectory(GshApplication.getApplication()).getPath();
                    String cachedFilePath = cacheDirectory + File.separator + des.mBizInterfaceNo;
                    final File cacheFile = new File(cachedFilePath);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            IOUtils.serialization(mResponse, cacheFile);
                        }
                    }).start();
                }
            }

        } catch (IOException | JSONException | VolleyError e) {
            // Prefers the cause's message over the exception's own, so wrapped errors report the
            // underlying reason.
            return Response.error(new VolleyError("解析数据时出现异常："
                    + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage())));
        }
        // Also reached when the status code is non-zero: the listener then gets a response whose
        // success flag is false and whose list and page fields were not filled.
        return Response.success(mResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(HttpListResponse<T> response) {
        // With no listener the parsed response is dropped after a warning.
        if (mListener == null) {
            Logger.w(LOG_TAG, "The listener of UmRequest is null!");
        } else {
            mListener.onResponse(response);
        }
    }

    public Class<T> getReflectClass() {
        return mReflectClass;
    }

    public void setReflectClass(Class<T> reflectClass) {
        this.mReflectClass = reflectClass;
    }
}
