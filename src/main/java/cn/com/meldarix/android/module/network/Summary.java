package cn.com.meldarix.android.module.network;

/**
 * This package provides methods for dealing with HTTP connections.
 * 说明：HTTP请求、解析
 */
public class Summary {

}
