// Stand-in for the platform SDK's push message type selector (obfuscated name kept); b selects every type.
package b.c.b.a.h;

public enum a_2 {
	b(0);

	/** the type sent to the message server, 0 = all */
	public final int value;

	a_2(int value) {
		this.value = value;
	}
}
