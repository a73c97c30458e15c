// Stand-in for the JPush client: a custom (in-app) message.
package a.b.a.c;

public class c_2 {
	public String message;
	public String extra;

	@Override
	public String toString() {
		return "CustomMessage{message=" + message + ", extra=" + extra + "}";
	}
}
