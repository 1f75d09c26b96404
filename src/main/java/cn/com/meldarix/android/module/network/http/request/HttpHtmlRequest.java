package cn.com.meldarix.android.module.network.http.request;

import android.text.TextUtils;
import android.util.Log;

import cn.com.meldarix.android.module.cache.CacheDirectory;
import cn.com.meldarix.android.module.log.Logger;
import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.module.network.http.response.HttpResponse;
import cn.com.meldarix.android.module.network.http.response.HttpResponseDes;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.view.GshApplication;
import cn.com.meldarix.android.util.IOUtils;
import cn.com.meldarix.android.util.JsonAPI;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHtmlRequest<T extends DetailDto> extends HttpRequest<HttpHtmlResponse<T>> {

	private static final String LOG_TAG = Logger
			.makeTag(HttpHtmlRequest.class);

	/**
	 * Created in the constructor and filled in place by parseNetworkResponse before delivery.
	 */
	private HttpHtmlResponse<T> mResponse;
	
	private Response.Listener<HttpHtmlResponse<T>> mListener;

	private Class<T> mReflectClass;
	
	/**
	 * 
	 * @param method
	 * 			  -- msg type
	 * @param url
	 *            -- server url address
	 * @param requestWrapper
	 *            -- request parameter
	 * @param errorListener
	 *            -- error data listener
	 * @param listener
	 *            -- success data listener
	 */
	public HttpHtmlRequest(int method, String url,
			HttpRequestDataWrapper requestWrapper,
			Response.ErrorListener errorListener,
			Response.Listener<HttpHtmlResponse<T>> listener) {
		super(method, url, requestWrapper, errorListener);
		this.mListener = listener;
		this.mResponse = new HttpHtmlResponse<T>();
	}

	/**
	 * @param url
	 *            -- server url address
	 * @param requestWrapper
	 *            -- request parameter
	 * @param errorListener
	 *            -- error data listener
	 * @param listener
	 *            -- success data listener
	 */
	public HttpHtmlRequest(String url, HttpRequestDataWrapper requestWrapper,
			Response.ErrorListener errorListener,
			Response.Listener<HttpHtmlResponse<T>> listener) {
		super(Method.POST, url, requestWrapper, errorListener);
		this.mListener = listener;
		this.mResponse = new HttpHtmlResponse<T>();
	}

	@Override
	protected Response<HttpHtmlResponse<T>> parseNetworkResponse(
			NetworkResponse response) {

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
					body = IOUtils.unGzip(body);
				}

				if (body != null) {
					String result = new String(body, "utf-8").trim();
					JSONObject root = new JSONObject(result);

					// parse html status
					parseHtml(root, mResponse);

					// The binary and file work happens only on success. A failed status returns
					// mResponse as a success carrying the code and message, so listeners must
					// check isSuccess.
					if (mResponse.isSuccess()) {
						// check biz binary data
						byte[] bizBinaryData = des.mBizBinaryData;
						// An absent or zero-length archive is an error, since the page files come
						// only from this binary part.
						if (bizBinaryData == null || bizBinaryData.length < 1) {
							return Response.error(new VolleyError("核心业务二级制数据为空"));
						}

						// handle biz binary data
						String htmlRootPath = handleBizBinaryData(bizBinaryData);
						// An empty path means the folder could not be created or the unzip failed.
						if (!TextUtils.isEmpty(htmlRootPath)) {
							mResponse.setHtmlRootPath("file://" + htmlRootPath);
							// Logs the unpacked folder path at error level, which reaches logcat
							// and the log file only in Logger's development mode.
							Logger.e(LOG_TAG, htmlRootPath);
						} else {
							return Response.error(new VolleyError("处理HTML压缩文件失败"));
						}

						// check biz text
						JSONObject bizTextData = getResource(htmlRootPath);
						// The page's data comes from resource.json in the unpacked folder, not
						// from the envelope text.
						if (bizTextData == null) {
							return Response.error(new VolleyError("核心业务文本数据为空"));
						}

						// additional is kept as a string beside the DTO when resource.json has it.
						if (bizTextData.has("additional")) {
							mResponse.setAdditional(bizTextData
									.getString("additional"));
						}

						// parse
						T dto = JsonAPI.jsonToObject(mReflectClass,
								bizTextData);
						mResponse.setDto(dto);
					}
				} else {
					return Response.error(new VolleyError("整个业务数据为空"));
				}
			}
		} catch (IOException | JSONException | VolleyError |
				 NoSuchAlgorithmException e) {
			return Response.error(new VolleyError("解析数据时出现异常："
					+ (e.getCause() != null ? e.getCause().getMessage() : e.getMessage())));
		} catch (Exception e) {
			// Catches everything else, including the plain Exception from getResource, whose null
			// cause makes the message its own fixed text.
			return Response.error(new VolleyError("解析数据时出现异常："
					+ (e.getCause() != null ? e.getCause().getMessage() : e.getMessage())));
		}

		return Response.success(mResponse,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * Parse Json resource file
	 * 
	 * @param htmlRootPath
	 * @return JSONObject
	 * @throws Exception
	 */
	public JSONObject getResource(String htmlRootPath) throws Exception {

		// Reads resource.json under the given folder line by line. readLine drops line breaks, so
		// the lines are joined directly before parsing. Any read or parse failure is replaced by a
		// plain Exception with a fixed message, dropping the original cause.
		JSONObject jsonObject = null;

		FileReader fileReader = null;
		BufferedReader bufferedReader = null;

		try {
			try {
				fileReader = new FileReader(new File(htmlRootPath, "/resource.json"));
				bufferedReader = new BufferedReader(fileReader);
				StringBuffer buffer = new StringBuffer();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					buffer.append(line);
				}

				jsonObject = new JSONObject(buffer.toString());
			} catch (Exception ex) {
				throw new Exception("Exception resource.json");
			}
		} finally {

			// Closing errors are only logged at debug level, so they do not replace the returned
			// object or the thrown exception.
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException ioE) {
				Logger.d(LOG_TAG, "finally IOException");
			}
		}

		return jsonObject;
	}

	/**
	 * Parse H5 response status
	 * 
	 * @param jsonObject
	 * @param response
	 * @throws JSONException
	 */
	public void parseHtml(JSONObject jsonObject, HttpResponse response)
			throws JSONException {
		// optInt yields 0 for a missing or unparsable code, so such a response counts as success.
		// Code 9000 marks that a verification code is needed. message is required, because
		// getString throws JSONException if it is absent.
		response.setSuccess(jsonObject.optInt("code") == 0);
		response.setNeedVerificationCode(jsonObject
				.optInt("code") == 9000);
		response.setMessage(jsonObject.getString("message"));
		response.setErrorCode(jsonObject.optInt("code"));
	}

	/**
	 * unzip the zip file
	 * @param bizBinaryData
	 * @return String
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	private String handleBizBinaryData(byte[] bizBinaryData) throws IOException,
			NoSuchAlgorithmException {
		// Returns the unpacked folder path, or null when the folder can be neither found nor
		// created or when unzip reports failure. An existing folder is reused, so the same request
		// unpacks into the same place again.
		String unzippedPath = null;

		File rootCacheDirectory = CacheDirectory.getCacheDirectory(GshApplication
				.getApplication());
		// Folder layout is the cache directory, then others, then the hash from
		// createHtmlDirectory.
		File dataCacheDirectory = new File(rootCacheDirectory,
				"others" + File.separator + createHtmlDirectory());

		if ((dataCacheDirectory.exists() || dataCacheDirectory.mkdirs())) {
			boolean isUnzipSuccessful = IOUtils.unzip(bizBinaryData,
					dataCacheDirectory.getPath());
			if (isUnzipSuccessful) {
				unzippedPath = dataCacheDirectory.getPath();
			}
		}

		return unzippedPath;
	}

	private String createHtmlDirectory() throws NoSuchAlgorithmException {
		// Concatenates the interface id with every String parameter value in insertion order,
		// skipping non-String values and leaving out keys, then hashes the text with IOUtils.MD5.
		// For id X and parameters {a: "1", b: 2}, the hashed text is X1.
		StringBuilder sb = new StringBuilder();

		sb.append(mRequestWrapper.getInterfaceId());
		LinkedHashMap<String, Object> map = mRequestWrapper.getParameter();
		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			Object value = entry.getValue();

			if (value instanceof String) {
				sb.append(value);
			}
		}

		return IOUtils.MD5(sb.toString());
	}

	@Override
	protected void deliverResponse(HttpHtmlResponse<T> response) {
		// Without a listener, the response is dropped after an android.util.Log warning, which,
		// unlike Logger, does not depend on development mode.
		if (mListener == null) {
			Log.w(LOG_TAG, "The listener of UmRequest is null!");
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
