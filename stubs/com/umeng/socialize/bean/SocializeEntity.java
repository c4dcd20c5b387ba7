/* Stand-in for the UMeng social share SDK, an outside service: what a share reports back. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
