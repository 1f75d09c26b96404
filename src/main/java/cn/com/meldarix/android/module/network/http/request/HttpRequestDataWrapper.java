/*
 * Builds the binary request packet. generateRequestData writes a 20-byte outer header and the
 * encrypted common parameters, gzipped above 128 bytes. It follows them with one business block
 * from CreateBizData, which carries the encrypted JSON parameters plus any raw binary. Callers add
 * parameters, an optional JSON override and one binary before generating. Order matters:
 * createBizTextData must run before BizDataLength and CreateBizData, because it sets mTextData and
 * mZipFlag, which both read. Both text parts go through encrypt, which puts the fixed sign bytes
 * in front of the DesEncrypt output.
 */
package cn.com.meldarix.android.module.network.http.request;

import android.text.TextUtils;

import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.presentation.view.GshSession;
import cn.com.meldarix.android.util.DesEncrypt;
import cn.com.meldarix.android.util.IOUtils;
import cn.com.meldarix.android.util.JsonAPI;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestDataWrapper {

    private static final String LOG_TAG = Logger.makeTag(HttpRequestDataWrapper.class);
    private static final int REQUEST_ID = 1;
    static final byte TAG = 0x55;// 标志位
    private static final byte VER = 1;// 协议版本
    private static final byte BIZ_REQ_COUNT = 1;// 业务请求个数
    private static final byte NON_GZIP = 0;// 不压缩标志
    static final byte GZIP = 1;// 压缩标志
    private static final byte SUBID = 0;
    // 压缩临界最大值
    private static final int GZIP_CRITICAL_MAX = 128;
    private int mInterfaceId;
    /**
     * Stays null until addParameter runs; while it is null no business text is produced and
     * setJsonParameters has no effect.
     */
    private LinkedHashMap<String, Object> mParameters = null;
    /**
     * Business-block compression flag written by CreateBizData; only createBizTextData changes it,
     * and only to GZIP.
     */
    private byte mZipFlag = NON_GZIP;
    private byte[] mTextData = new byte[0];
    private byte[] mBinaryData = new byte[0];
    private final static byte[] ENCRYPT_SIGN = "password".getBytes();
    private String mJsonParameters;

    /**
     * Pairs a DataOutputStream with its backing array; writeInt writes four big-endian bytes, the
     * same form DataInputStream.readInt reads on the reply side.
     */
    private final class Buffer {
        DataOutputStream output;
        ByteArrayOutputStream bos;

        Buffer() {
            bos = new ByteArrayOutputStream();
            output = new DataOutputStream(bos);
        }

        void write(byte[] b) throws IOException {
            output.write(b);
        }

        final void writeByte(byte v) throws IOException {
            output.writeByte(v);
        }

        final void writeInt(int v) throws IOException {
            output.writeInt(v);
        }

        byte[] toBytes() {
            return bos.toByteArray();
        }
    }

    /**
     * Constructs object with interfaceId.
     */
    public HttpRequestDataWrapper(int interfaceId) {
        this.mInterfaceId = interfaceId;
    }

    /**
     * Adds a parameter to data request packet.
     */
    protected void addParameter(String name, Object value) {
        // The map is created lazily; adding the same name again replaces the value but keeps the
        // key's original position in the LinkedHashMap.
        if (mParameters == null) {
            mParameters = new LinkedHashMap<>();
        }
        mParameters.put(name, value);
    }

    protected LinkedHashMap<String, Object> getParameter() {
        return mParameters;
    }

    /**
     * 生成业务包内的文本数据，注意传递参数中的二进制文件、字节数组都不在此生成.
     *
     * @throws Exception
     */
    private void createBizTextData() throws Exception {
        if (mParameters != null) {
            String json;
            // A non-empty mJsonParameters replaces the map's JSON entirely, but this point is
            // reached only when the map exists.
            if (TextUtils.isEmpty(mJsonParameters)) {
                json = JsonAPI.objectToJson(mParameters);
            } else {
                json = mJsonParameters;
            }
            Logger.d(LOG_TAG, "TextData Json: " + json);
            // Encryption comes first and gzip is applied to the encrypted bytes, so the flag
            // describes the outer layer.
            mTextData = encrypt(json.getBytes());
            if (mTextData.length > GZIP_CRITICAL_MAX) {
                mTextData = IOUtils.gzip(mTextData);
                mZipFlag = GZIP;
            }
        }
    }

    /**
     * Adds a binary file to data request packet.
     */
    protected void addBinary(String name, byte[] bytes) {
        // Only one binary is kept: a second call replaces both mBinaryData and the "files" entry.
        // It puts into mParameters directly, so addParameter must have run first, and it must be
        // called before generateRequestData so "files" reaches the JSON.
        Object[] files = new Object[1];
        Map<String, Object> description = new HashMap<>();
        description.put("name", name);
        description.put("size", bytes.length);
        files[0] = description;
        mBinaryData = bytes;
        mParameters.put("files", files);
    }

    /**
     * 计算业务包数据长度（文本+二进制）.
     */
    protected int BizDataLength() {
        // Equals the number of bytes CreateBizData writes: 20 header bytes (1+4+1+4+4+6) plus text
        // and binary, e.g. 200 text bytes and no binary give 220.
        return 2 + mTextData.length + mBinaryData.length//文本+二进制
                + 18;
    }

    /**
     * Creates the http business data of data request packet.
     *
     * @throws IOException
     */
    protected byte[] CreateBizData() throws IOException {
        Buffer buffer = new Buffer();
        buffer.writeByte(SUBID);
        buffer.writeInt(mInterfaceId);
        buffer.writeByte(mZipFlag);
        buffer.writeInt(BizDataLength());
        buffer.writeInt(mTextData.length);
        buffer.write(new byte[6]);
        buffer.write(mTextData);
        buffer.write(mBinaryData);
        return buffer.toBytes();
    }

    /**
     * Creates the Common Parameters data of data request packet.
     *
     * @throws Exception
     */
    private byte[] createCommonData() throws Exception {
        HttpProtocolCommonParams httpProtocolCommonParams = HttpProtocolCommonParams.getInstance();
        // Location comes from the session when it has LBS info; otherwise the fixed fallback
        // values below are sent.
        if (GshSession.getInstence(GshApplication.getApplication()) != null && GshSession.getInstence(GshApplication.getApplication()).getLbsInfo() != null) {
            httpProtocolCommonParams.setCP_LAT(Float.parseFloat(GshSession.getInstence(GshApplication.getApplication()).getLbsInfo().lat + ""));
            httpProtocolCommonParams.setCP_LON(Float.parseFloat(GshSession.getInstence(GshApplication.getApplication()).getLbsInfo().lon + ""));
        } else {
            httpProtocolCommonParams.setCP_LAT(0.4f);
            httpProtocolCommonParams.setCP_LON(0.5f);
        }
        String data = httpProtocolCommonParams.toString();
        // 公共参数含密码，只记录长度
        Logger.d(LOG_TAG, "协议公共参数数据长度： " + data.length());
        return encrypt(data.getBytes());
    }


    /**
     * Generates the data request packet.
     *
     * @throws Exception 当公共参数或者业务参数生成失败时，抛出此异常
     */
    public byte[] generateRequestData() throws Exception {
        // 请求体
        Buffer buffer = new Buffer();
        buffer.writeByte(TAG);// 1Byte
        buffer.writeByte(VER);// 1Byte
        buffer.writeByte(BIZ_REQ_COUNT);// 1Byte
        buffer.writeInt(REQUEST_ID);// 4byte
        byte[] commonData = createCommonData();
        // The compression choice is made on the encrypted bytes, and this flag byte covers only
        // the common data.
        if (commonData.length > GZIP_CRITICAL_MAX) {
            commonData = IOUtils.gzip(commonData);
            buffer.writeByte(GZIP);// 1Byte
        } else {
            buffer.writeByte(NON_GZIP);// 1Byte
        }
        // Must run before the length below, so that BizDataLength sees the final, possibly
        // gzipped, text size.
        createBizTextData();
        // The outer length counts the common data, the business block and the 20-byte outer header
        // (1+1+1+4+1+4+4+4), e.g. 300 common bytes and a 220-byte block give 540.
        int dataLength = commonData.length + BizDataLength() + 20;
        buffer.writeInt(dataLength);// 4byte
        buffer.writeInt(commonData.length);// 4byte
        buffer.write(new byte[4]);// 摘要内容写0
        // 协议公共参数二进制数据
        buffer.write(commonData);
        // 业务数据二进制数据
        buffer.write(CreateBizData());

        return buffer.toBytes();
    }

    private byte[] encrypt(byte[] plainData) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The output is the sign bytes followed by the ciphertext; the same sign bytes are passed
        // to DesEncrypt as its key.
        baos.write(ENCRYPT_SIGN);
        baos.write(DesEncrypt.encrypt(plainData, ENCRYPT_SIGN));
        return baos.toByteArray();
    }

    public String getJsonParameters() {
        return mJsonParameters;
    }

    public void setJsonParameters(String parameters) {
        this.mJsonParameters = parameters;
    }

    public int getInterfaceId() {
        return mInterfaceId;
    }
}
