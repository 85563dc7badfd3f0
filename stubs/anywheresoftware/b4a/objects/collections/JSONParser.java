// Stand-in for the B4A runtime's JSON library: only its generator is used.
package anywheresoftware.b4a.objects.collections;

import java.lang.reflect.Array;

public class JSONParser {
	public static class JSONGenerator {
		private java.util.Map<Object, Object> map;

		public void Initialize(Map map) {
			this.map = map.getObject();
		}

		public String ToString() {
			StringBuilder sb = new StringBuilder();
			write(sb, map);
			return sb.toString();
		}

		private static void write(StringBuilder sb, Object o) {
			if (o instanceof Map)
				o = ((Map) o).getObject();
			if (o instanceof java.util.Map) {
				sb.append('{');
				String sep = "";
				for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet()) {
					sb.append(sep);
					write(sb, String.valueOf(e.getKey()));
					sb.append(':');
					write(sb, e.getValue());
					sep = ",";
				}
				sb.append('}');
			} else if (o != null && o.getClass().isArray()) {
				sb.append('[');
				for (int i = 0; i < Array.getLength(o); i++) {
					if (i > 0)
						sb.append(',');
					write(sb, Array.get(o, i));
				}
				sb.append(']');
			} else if (o instanceof Number || o instanceof Boolean || o == null)
				sb.append(o);
			else
				quote(sb, String.valueOf(o));
		}

		private static void quote(StringBuilder sb, String s) {
			sb.append('"');
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		}
	}
}
