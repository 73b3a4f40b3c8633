package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.pfattner.speedo.Speedo;

/** J3: the internal GPS plays the fix file to the main screen. */
public class InternalGpsTest {
	@Test
	public void fixesReachTheMainScreen() {
		System.setProperty("location.fixes", "stubs/data/drive.fixes");
		Speedo speedo = Phone.start();
		MainCanvas canvas = speedo.mainCanvas;
		TrackState t = canvas.tracker;
		Phone.waitFor(() -> t.dailyDistance > 0);
		assertFalse(canvas.hasOverlay());
		assertTrue(t.speed > 40 && t.speed < 60); // km/h
		assertEquals(8, t.satellites); // satellites from the fix's GGA sentence
		assertTrue(t.altitude >= 520 && t.altitude <= 530);
		assertEquals(48, t.gpsData.latitude / 600000); // latitude
		assertEquals(11, t.gpsData.longitude / 600000); // longitude

		// Options, Internal GPS: still on, and no message
		Phone.choose(canvas, Phone.INTERNAL_GPS);
		assertTrue(GpsManager.getInstance().enabled);
		assertFalse(canvas.hasOverlay());
	}
}
