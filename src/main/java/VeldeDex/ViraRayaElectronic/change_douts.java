/*
 * Only returns this screen's class object, used to name it.
 */
package VeldeDex.ViraRayaElectronic;

/** A screen that nothing here opens: it is never running, so IsPaused is true for it. */
public class change_douts {
	public static Class<?> getObject() {
		return change_douts.class;
	}
}
