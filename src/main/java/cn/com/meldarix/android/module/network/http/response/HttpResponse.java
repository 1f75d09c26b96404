/*
 * Base result for the typed responses. It has a success flag, an error code and message, a
 * verification-code flag, optional binary data and an additional string, all as plain fields with
 * getters and setters.
 */
package cn.com.meldarix.android.module.network.http.response;

import java.io.Serializable;

public class HttpResponse implements Serializable {
    /**
     * Fixed so serialized responses stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -53274933683981110L;

    /**
     * Key name constants; nothing in this class reads them.
     */
    public static final String RESPONSE_CODE = "code";

    public static final String RESPONSE_MSG = "message";

    public static final String RESPONSE_STATUS = "status";

    public static final String RESPONSE_DATA = "data";

    public static final String RESPONSE_ADDITIONAL = "additional";

    public static final String RESPONSE_DATA_ITEMS = "items";

    /**
     * 请求结果标志:true表示成功，false表示失败
     */
    private boolean success = false;

    private boolean isNeedVerificationCode = false;
    /**
     * 返回的错误码
     */
    private int errorCode = -99999;
    /**
     * 返回的错误描述
     */
    private String message = "success";
    /**
     * 业务二进制数据
     */
    private byte[] bizBinaryDta;

    private String additional;

    /**
     * A new response reads as failed: success stays false, the error code -99999 and the message
     * "success" until the setters change them.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNeedVerificationCode() {
        return isNeedVerificationCode;
    }

    public void setNeedVerificationCode(boolean isNeedVerificationCode) {
        this.isNeedVerificationCode = isNeedVerificationCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show in this
     * response.
     */
    public byte[] getBizBinaryDta() {
        return bizBinaryDta;
    }

    public void setBizBinaryDta(byte[] bizBinaryDta) {
        this.bizBinaryDta = bizBinaryDta;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

}
