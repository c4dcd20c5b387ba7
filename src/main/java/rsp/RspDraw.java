package rsp;

/**
 * 只有基本的
 */
public class RspDraw extends RspBase {
	
}
