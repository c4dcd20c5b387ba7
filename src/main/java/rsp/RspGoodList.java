/*
 * Response carrying the base status fields plus a list of Good objects.
 */
package rsp;

import dbobj.Good;

import java.util.ArrayList;

public class RspGoodList extends RspBase {
	public ArrayList<Good> list;
}
