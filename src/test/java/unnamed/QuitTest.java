package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;

import de.pfattner.speedo.Speedo;

/** J20: Quit asks; No goes on, Yes saves the counters and ends the program. */
public class QuitTest {
	@Test
	public void quitAsksThenSavesCountersAndEnds() {
		MainCanvas canvas = Phone.startPastMessage(Phone.JAD);
		Speedo speedo = Speedo.instance;
		canvas.tracker.dailyDistance = 4321;
		canvas.tracker.totalDistance = 98765;

		Phone.choose(canvas, Phone.QUIT);
		canvas.keyPressed(Phone.RIGHT_SOFT); // No
		assertNotNull(MIDletBridge.getMIDletContext(speedo));

		MIDletContext context = MIDletBridge.getMIDletContext(speedo);
		Phone.choose(canvas, Phone.QUIT);
		canvas.keyPressed(Phone.LEFT_SOFT); // Yes
		assertEquals(null, MIDletBridge.getMIDletContext(speedo));
		// the ended program's record stores
		MIDletBridge.setThreadMIDletContext(context);
		assertEquals(4321, MenuItem.readInt("dailydist"));
		assertEquals(98765, MenuItem.readInt("totaldist"));
	}
}
