/*
 * Checks that choosePlatform maps sample platform names, including null, to the expected Platform
 * class, and that setLight on the Nokia and Siemens platforms reaches DeviceControl.lights and
 * Light.on.
 */
package de.pfattner.speedo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.mid.ui.DeviceControl;
import com.siemens.mp.game.Light;

import unnamed.Phone;
import unnamed.Platform;

/** The platform is chosen by the phone's platform name, and its light calls reach its vendor API. */
public class SpeedoTest {
	private static String platform(String name) {
		return Speedo.choosePlatform(Speedo.instance, name).getClass().getSimpleName();
	}

	@Test
	public void platformByNameAndItsLight() {
		Phone.start();
		assertEquals("NokiaPlatform", platform("Nokia6230i/2.0"));
		assertEquals("SonyEricssonPlatform", platform("SonyEricssonK750i/R1AA008"));
		assertEquals("SiemensPlatform", platform("SIE-S65/50"));
		assertEquals("SamsungPlatform", platform("SAMSUNG-SGH-E250"));
		assertEquals("MotorolaPlatform", platform("motorazrV3"));
		assertEquals("WindowsPlatform", platform("Windows CE"));
		assertEquals("BlackBerryProfile", platform("RIM BlackBerry 8100"));
		// A name without a known prefix, and a null name, both fall through to UnknownPlatform.
		assertEquals("UnknownPlatform", platform("MicroEmulator-2.0"));
		assertEquals("UnknownPlatform", platform(null));

		Platform nokia = Speedo.choosePlatform(Speedo.instance, "Nokia6230i");
		// The Nokia light level is checked at both ends, 0 and 100, through the first entry of
		// DeviceControl.lights.
		nokia.setLight(0);
		assertEquals(0, DeviceControl.lights[0]);
		nokia.setLight(100);
		assertEquals(100, DeviceControl.lights[0]);
		Platform siemens = Speedo.choosePlatform(Speedo.instance, "SIE-S65");
		// The Siemens light is only on or off, so 100 turns it on and 0 turns it off.
		siemens.setLight(100);
		assertTrue(Light.on);
		siemens.setLight(0);
		assertFalse(Light.on);
	}
}
