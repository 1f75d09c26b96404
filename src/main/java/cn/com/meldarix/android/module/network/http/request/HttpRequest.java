/*
 * Base for the app's Volley requests that use a custom binary framing. getBody asks the
 * HttpRequestDataWrapper for the packet. Subclasses call parseHttpResponse to read a reply header,
 * an optional JSON summary and one business block into a shared HttpResponseDes, then call
 * parseStatus to map the JSON status onto an HttpResponse. The cached flag is only stored here;
 * subclasses read it to decide whether to persist their result.
 */
package cn.com.meldarix.android.module.network.http.request;

import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.module.network.Summary;
import cn.com.meldarix.android.module.network.http.response.HttpResponse;
import cn.com.meldarix.android.module.network.http.response.HttpResponseDes;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据请求的基类
 */
public abstract class HttpRequest<T> extends Request<T> {
    private static final String LOG_TAG = Logger.makeTag(HttpRequest.class);
    private boolean mIsCached;
    protected HttpRequestDataWrapper mRequestWrapper;
    /**
     * One descriptor per request, refilled in place by each parseHttpResponse call and returned to
     * the caller rather than copied.
     */
    private HttpResponseDes mDes = new HttpResponseDes();

    public HttpRequest(int method, String url, HttpRequestDataWrapper requestWrapper,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mRequestWrapper = requestWrapper;
    }

    /**
     * 解析返回的协议头
     */
    protected HttpResponseDes parseHttpResponse(NetworkResponse response)
            throws IOException, VolleyError {
        // A null response gives null, which HttpListRequest reports as an empty protocol reply.
        if (response == null)
            return null;
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;
        byte[] data = response.data;
        try {
            bis = new ByteArrayInputStream(data);
            dis = new DataInputStream(bis);
            // 解析数据头部
            byte tag = dis.readByte();// 标志位
            // The first byte must equal HttpRequestDataWrapper.TAG; any other value ends parsing
            // with a VolleyError that names the byte.
            if (tag != HttpRequestDataWrapper.TAG) {
                throw new VolleyError("非标准协议头" + tag);
            }
            // The fixed reply header is 1+1+1+1+4+4+4 bytes plus 4 reserved, 20 in all, before the
            // summary.
            mDes.mVersion = dis.readByte();// 协议版本
            mDes.mBizCount = dis.readByte();// 业务请求、响应个数
            mDes.mCompressionFlag = dis.readByte();// 压缩标志
            mDes.mRequestNo = dis.readInt();// 外层请求号
            mDes.mDataLength = dis.readInt();// 数据块长度：单位字节
            // A total length of zero or below is rejected before anything else is read.
            if (mDes.mDataLength < 1) {
                throw new VolleyError("数据损坏" + tag);
            }
            mDes.mSummaryLength = dis.readInt();// 摘要长度：单位字节
            dis.skipBytes(4);// 保留字段
            // The summary length comes straight from the header; 0 gives an empty array, which
            // parseSummaryData treats as no summary.
            byte[] bytes = new byte[mDes.mSummaryLength];
            dis.read(bytes);// 摘要数据（optional）：UTF-8文本格式
            parseSummaryData(bytes);

            // 解析业务数据
            if (dis.available() <= 0) {
                // A reply that ends right after the summary carries no business block and is
                // rejected.
                throw new VolleyError("无业务数据");
            }
            // The business header is 1+1+4+1+4+4 bytes plus 5 reserved, 20 in all, before the
            // text.
            mDes.mBizNo = dis.readByte();// 每一个业务的编号
            mDes.mBizCompressionFlag = dis.readByte();// 压缩表示位：00x0 表示不压缩；00x1 表示压缩，保留字段
            mDes.mBizInterfaceNo = dis.readInt();// 接口编号
            mDes.mBizResponseStatus = dis.readByte();// 响应状态： 0 :ok，其 他：异常
            mDes.mBizDataLength = dis.readInt();// 数据块长度（包括文本
            // 和二进制）：单位字节
            mDes.mBizTextDataLength = dis.readInt();// 文本数据长度：单位字节
            dis.skipBytes(5);// 保留字段
            bytes = new byte[mDes.mBizTextDataLength];
            dis.read(bytes);// 响应业务--文本数据部分：为UTF-8文本格式
            mDes.mBizTextData = bytes;
            // Whatever follows the text block is read as the binary part.
            parseBizBinaryData(dis);
        } finally {
            // Closing in finally also runs when a VolleyError is thrown mid-header.
            if (dis != null) {
                dis.close();
            }
            if (bis != null) {
                bis.close();
            }
        }
        return mDes;
    }

    /**
     * 解析摘要日志信息.
     */
    private void parseSummaryData(byte[] b) throws IOException {
        if (b == null || b.length == 0) {
            mDes.mSumary = null;
            Logger.w(LOG_TAG, "摘要内容为空");
            return;
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        InputStreamReader isr = new InputStreamReader(bis);
        // The summary bytes are decoded with InputStreamReader's default charset and mapped onto
        // Summary by Gson.
        mDes.mSumary = new Gson().fromJson(isr, Summary.class);
    }

    /**
     * 解析业务数据中的二进制内容
     */
    private void parseBizBinaryData(DataInputStream input) throws IOException {
        // Binary size is the business data length minus the text length, e.g. 150 and 120 give 30
        // bytes; when the text length is larger than the total, no binary array is set.
        int dLength = mDes.mBizDataLength - mDes.mBizTextDataLength;
        if (0 <= dLength) {
            byte[] bytes = new byte[dLength];
            input.read(bytes);
            mDes.mBizBinaryData = bytes;
        }
    }

    @Override
    public byte[] getBody() {
        // A null wrapper and a failed generateRequestData both yield a null body, with the cause
        // logged.
        if (mRequestWrapper == null) {
            Logger.e(LOG_TAG, "UmRequestDataWrapper Object is null!");
            return null;
        }
        byte[] buffer = null;
        try {
            buffer = mRequestWrapper.generateRequestData();
        } catch (Exception e) {
            Logger.e(LOG_TAG, "The 'getBody' method of UmRequestDataWrapper:"
                    + e.getMessage());
        }
        return buffer;
    }

    /**
     * 解析状态信息（状态信息是核心业务的一个层级）
     */
    protected void parseStatus(JSONObject status, HttpResponse response)
            throws JSONException {
        // optInt returns 0 for a missing or non-numeric code, so a status without a code counts as
        // success; code 9000 sets the verification-code flag and is not success. getString throws
        // when "message" is absent.
        response.setSuccess(status.optInt("code") == 0);
        response.setNeedVerificationCode(status.optInt("code") == 9000);
        response.setMessage(status.getString("message"));
        response.setErrorCode(status.optInt("code"));// 错误代码
    }

    public boolean isCached() {
        return mIsCached;
    }

    public void setCached(boolean iCached) {
        this.mIsCached = iCached;
    }
}
