/*
 * Interface constants for server addresses. url is read from the gsh.server.url system property
 * once, at class load, and falls back to a fixed default.
 */
package cn.com.meldarix.android.module.network;

public interface HttpServerConfig {

	/**
	 * 服务器地址
	 */
	String url = System.getProperty("gsh.server.url", "http://client.example:8080/service/receive");

	String GOP_FRESH = "http://pages.example/apph5/p2-6.html";

	String HOUSING_DISTRIBUTION = "http://portal.example/g1.shtml";

	String HOUSING_CLASSIFICATION = "http://pages.example/apph5/p7.html";

	String HOUSING_CART = "http://pages.example/apph5/p17.html";

	String HOUSING_MEMBER = "http://pages.example/apph5/p25-2.html";

}
