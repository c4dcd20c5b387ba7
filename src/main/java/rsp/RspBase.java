/*
 * Common response fields: a status code, a message and a count.
 */
package rsp;

public class RspBase {
    public int status;
    public String msg;
    public int count;
}
