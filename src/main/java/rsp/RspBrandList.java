/*
 * Response carrying the base status fields plus a list of Brand objects.
 */
package rsp;

import dbobj.Brand;

import java.util.ArrayList;

public class RspBrandList extends RspBase {
	public ArrayList<Brand> list;
}
