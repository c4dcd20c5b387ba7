/*
 * Response carrying the base status fields plus one BasicUser object.
 */
package rsp;

import dbobj.BasicUser;

public class RspLogin extends RspBase {
	public BasicUser user;
}
