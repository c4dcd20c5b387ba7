/*
 * Response carrying the base status fields plus a list of SoftVersion objects.
 */
package rsp;

import dbobj.SoftVersion;

import java.util.ArrayList;

public class RspSoftVersion extends RspBase {
    public ArrayList<SoftVersion> list;
}
