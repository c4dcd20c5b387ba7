/* Stand-in for the UMeng social share SDK, an outside service: the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, RENREN, DOUBAN
}
