/*
 * Tests the launcher's start paths. With one stored device, the service posts notification 1, the
 * sensor screen opens for that device, and the stored alias and readings appear. With no device,
 * only the toast appears.
 */
package VeldeDex.ViraRayaElectronic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	@Test
	public void startsServiceAndOpensSensorScreenForFirstDevice() throws Exception {
		// Positional INSERTs follow the schema's column order. Sensor ID '0' fills slot 0.
		Host.seed("INSERT INTO App_Setting_Table VALUES ('0912')",
				"INSERT INTO Devices_Table VALUES ('Home', '3', '55', '09121234567')",
				"INSERT INTO Other_Setting_Table VALUES ('Home', 'S', 'P', 'D')",
				"INSERT INTO Temperature_Table VALUES ('Home', '0', 'Hall', 'S.C', '21.5', '0.0')",
				"INSERT INTO Humidity_Table VALUES ('Home', '0', 'Hall', 'S.C', '40', '0')");
		Host.startMain();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1));
		assertNotNull(Host.screen);
		assertEquals("Home", dev_main._device_selected_name);
		assertEquals("0912", main._user_simnumber);
		java.util.List<String> texts = Host.texts(Host.screen.getWindow().getDecorView());
		// ID '0' is shown as number 1 with its alias.
		assertTrue(texts.toString(), texts.contains("  1   :   Hall"));
		assertTrue(texts.toString(), texts.contains("21.5 °C"));
		assertTrue(texts.toString(), texts.contains("40 %"));
	}

	@Test
	public void withoutDeviceShowsToastAndOpensNothing() throws Exception {
		Host.seed();
		Host.startMain();
		// Both stay null because neither intent was ever recorded.
		assertNull(Host.screen);
		assertNull(Host.service);
		assertEquals("هیچ دستگاهی ذخیره نشده است", ShadowToast.getTextOfLatestToast());
	}
}
