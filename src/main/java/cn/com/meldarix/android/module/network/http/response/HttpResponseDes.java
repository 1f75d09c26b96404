/*
 * A plain holder of public, mutable fields for one response's lengths, flags, numbers, status and
 * data, with no checks on them. toString joins most of them into one labelled line.
 */
package cn.com.meldarix.android.module.network.http.response;

import cn.com.meldarix.android.module.network.Summary;

/**
 * HttpResponseData 数据
 */
public final class HttpResponseDes {

	/**
	 * 摘要长度
	 */
	public int mSummaryLength;

	/**
	 * 数据长度
	 */
	public int mDataLength;

	/**
	 * 压缩标识
	 */
	public byte mCompressionFlag;

	/**
	 * 业务数量
	 */
	public byte mBizCount;

	/**
	 * 业务编号
	 */
	public byte mBizNo;

	/**
	 * 业务压缩标识
	 */
	public byte mBizCompressionFlag;

	/**
	 * 请求编号
	 */
	public int mRequestNo;

	/**
	 * 业务数据长度
	 */
	public int mBizDataLength;

	/**
	 * 请求状态
	 */
	public byte mBizResponseStatus;

	/**
	 * Starts at 0; toString leaves it out, along with the summary, its length and the binary data.
	 */
	public int mBizTextDataLength = 0;

	/**
	 * 业务文本数据
	 */
	public byte[] mBizTextData;

	/**
	 * 二进制数据
	 */
	public byte[] mBizBinaryData = null;

	/**
	 * 版本号
	 */
	public byte mVersion;

	/**
	 * 摘要信息
	 */
	public Summary mSumary;

	public int mBizInterfaceNo;

	@Override
	public String toString() {
		// Byte fields are appended as signed numbers, so a flag byte of 0xFF prints as -1.
		StringBuilder sb = new StringBuilder();
		sb.append("协议内容：【 ");
		sb.append("协议版本： ");
		sb.append(mVersion);
		sb.append("，业务数量： ");
		sb.append(mBizCount);
		sb.append("，压缩标志： ");
		sb.append(mCompressionFlag);
		sb.append("，请求编号： ");
		sb.append(mRequestNo);
		sb.append("，数据长度： ");
		sb.append(mDataLength);
		sb.append("，业务编号： ");
		sb.append(mBizNo);
		sb.append("，業務压缩标志： ");
		sb.append(mBizCompressionFlag);
		sb.append("，接口编号： ");
		sb.append(mBizInterfaceNo);
		sb.append("，请求状态： ");
		sb.append(mBizResponseStatus);
		sb.append("，业务数据长度： ");
		sb.append(mBizDataLength);
		sb.append("，业务文本数据： ");
		// mBizTextData must be set first, since new String on a null array throws
		// NullPointerException; the bytes are read with the platform default charset.
		sb.append(new String(mBizTextData));
		sb.append("】");
		return sb.toString();
	}

}
