// Stand-in for the B4A runtime's Bit keywords.
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int ParseInt(String value, int radix) {
		return Integer.parseInt(value, radix);
	}
}
