package VeldeDex.ViraRayaElectronic;

/** A screen that nothing here opens: it is never running, so IsPaused is true for it. */
public class din_status {
	public static Class<?> getObject() {
		return din_status.class;
	}
}
