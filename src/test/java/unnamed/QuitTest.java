package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;

import de.pfattner.speedo.Speedo;

/** J20: Quit asks; No goes on, Yes saves the counters and ends the program. */
public class QuitTest {
	@Test
	public void quitAsksThenSavesCountersAndEnds() {
		Speedo speedo = Phone.start();
		MainCanvas canvas = speedo.mainCanvas;
		Phone.waitFor(() -> canvas.hasOverlay());
		Phone.press(canvas, Canvas.FIRE); // closes the internal GPS message
		canvas.tracker.maxAltitude = 4321;
		canvas.tracker.minSpeed = 98765;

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
