// Stand-in for the platform SDK's push message entity (obfuscated name kept): a = message id, b = device id, c = UTC seconds, d = alarm type.
package b.c.b.a.i;

public class m {
	public int a;
	public String b;
	public int c;
	public int d;
}
