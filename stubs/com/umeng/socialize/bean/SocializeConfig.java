/* Stand-in for the UMeng social share SDK, an outside service: the share board's settings. */
package com.umeng.socialize.bean;

public class SocializeConfig {

	public void removePlatform(SHARE_MEDIA... platforms) {
	}
}
