// Stand-in for the JPush client: the result of a tag, alias or mobile-number operation.
package a.b.a.c;

public class e_2 {
	public int sequence;
	public int errorCode;

	@Override
	public String toString() {
		return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + "}";
	}
}
