/* Stand-in for the UMeng social share SDK, an outside service. */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
