/*
 * Holds the release server's base address, which can be reassigned at run time, and the update
 * path.
 */
package com.lanriria.myapp.config;

public class HttpConfig {
	
	// 发布线上服务器
	public static String http_release_server = "http://app-server.example";
	
	public static final String updateurl = "/updates.do";
}
