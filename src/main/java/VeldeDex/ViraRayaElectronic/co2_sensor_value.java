/*
 * Only returns this screen's class object, which is used to name it.
 */
package VeldeDex.ViraRayaElectronic;

/** A screen that nothing here opens: it is never running, so IsPaused is true for it. */
public class co2_sensor_value {
	public static Class<?> getObject() {
		return co2_sensor_value.class;
	}
}
