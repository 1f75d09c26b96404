/*
 * Volley request that turns the server envelope into an HttpBeanResponse holding a typed DTO.
 * parseNetworkResponse gets the envelope from the inherited parseHttpResponse and gunzips its text
 * when flagged. It then reads UTF-8 JSON with a status object and a data object and fills the
 * single mResponse created in the constructor. setReflectClass must be called before parsing,
 * because jsonToObject maps the data object into that class. deliverResponse hands the filled
 * response to the success listener.
 */
package cn.com.meldarix.android.module.network.http.request;

import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.module.network.http.response.HttpBeanResponse;
import cn.com.meldarix.android.module.network.http.response.HttpResponseDes;
import cn.com.meldarix.android.presentation.model.dto.BaseDto;
import cn.com.meldarix.android.util.IOUtils;
import cn.com.meldarix.android.util.JsonAPI;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpBeanRequest<T extends BaseDto> extends HttpRequest<HttpBeanResponse<T>> {

    private static final String LOG_TAG = Logger.makeTag(HttpBeanRequest.class);

    /**
     * Created in the constructor, filled in place by parseNetworkResponse, then passed to the
     * listener.
     */
    private HttpBeanResponse<T> mResponse;

    private Response.Listener<HttpBeanResponse<T>> mListener;

    private Class<T> mReflectClass;

    /**
     * @param method -- msg type
     * @param url --    server url address
     * @param requestWrapper -- request parameter
     * @param errorListener -- error data listener
     * @param listener --  success data listener
     */
    public HttpBeanRequest(int method, String url, HttpRequestDataWrapper requestWrapper,
                           Response.ErrorListener errorListener,
                           Response.Listener<HttpBeanResponse<T>> listener) {
        // The method is passed through unchanged; the other constructor fixes it to POST.
        super(method, url, requestWrapper, errorListener);
        this.mListener = listener;
        this.mResponse = new HttpBeanResponse<>();
    }

    /**
     * @param url -- server url address
     * @param requestWrapper -- request parameter
     * @param errorListener -- error data listener
     * @param listener -- success data listener
     */
    public HttpBeanRequest(String url, HttpRequestDataWrapper requestWrapper, Response.ErrorListener errorListener,
                           Response.Listener<HttpBeanResponse<T>> listener) {
        super(Method.POST, url, requestWrapper, errorListener);
        this.mListener = listener;
        this.mResponse = new HttpBeanResponse<>();
    }

    @Override
    protected Response<HttpBeanResponse<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // parse HTTP Response
            HttpResponseDes des = parseHttpResponse(response);
            // check des
            if (des == null) {
                return Response.error(new VolleyError("协议响应数据为空"));
            } else {
                byte[] body = des.mBizTextData;

                // is or not Gzip
                if (des.mBizCompressionFlag == HttpRequestDataWrapper.GZIP) {
                    // Only bodies flagged GZIP are unpacked; other flags are read directly as
                    // UTF-8. A null body after this step falls into the empty-data error below.
                    body = IOUtils.unGzip(body);
                }

                if (body != null) {
                    String result = new String(body, "utf-8").trim();

                    JSONObject root = new JSONObject(result);

                    // parse status
                    JSONObject status = root.getJSONObject("status");
                    // Status is parsed first. When it reports failure, data is not read and
                    // mResponse is still returned as a success, so listeners must check isSuccess.
                    parseStatus(status, mResponse);
                    if (mResponse.isSuccess()) {
                        // parse data
                        JSONObject bizTextData = root.getJSONObject("data");
                        // getJSONObject throws JSONException for a missing or non-object data key,
                        // and the catch below turns that into a parse error.
                        if (bizTextData != null) {
                            // The optional additional field is kept as a string beside the DTO.
                            if (bizTextData.has("additional")) {
                                mResponse.setAdditional(bizTextData.getString("additional"));
                            }
                            // Maps the whole data object into an instance of mReflectClass, so
                            // setReflectClass must have been called.
                            T dto = JsonAPI.jsonToObject(mReflectClass, bizTextData);
                            mResponse.setDto(dto);
                        } else {
                            return Response.error(new VolleyError("核心业务数据为空"));
                        }
                    }
                } else {
                    return Response.error(new VolleyError("整个业务数据为空"));
                }
            }
        } catch (IOException | JSONException | VolleyError e) {
            // The error text prefers the cause's message over the exception's own.
            return Response.error(new VolleyError("解析数据时出现异常："
                    + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage())));
        }

        // Cache headers come from the HTTP response, so Volley can cache the parsed result by its
        // usual rules.
        return Response.success(mResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(HttpBeanResponse<T> response) {
        // Without a listener, the parsed response is dropped after a warning.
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
