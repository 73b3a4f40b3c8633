package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import de.pfattner.speedo.Speedo;

/** Starts the program in MicroEmulator, in this JVM, the way the README does, and presses its keys. */
public final class Phone {
	/** Options menu steps (DOWN presses) of the items on the README's phone. */
	static final int UNITS = 2, LANGUAGE = 3, RECORD = 4, TRACKS = 5, INTERNAL_GPS = 6, SEARCH_GPS = 7, ABOUT = 8, QUIT = 9;
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static final String JAD = "src/main/jad/Speedo.jad";

	/** Starts the MIDlet with the given extra emulator arguments and waits for the main screen. */
	public static Speedo start(String... extra) {
		return startWith(JAD, extra);
	}

	static Speedo startWith(String jad, String... extra) {
		List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
				"--device", "org/microemu/device/default/speedo.xml"));
		args.addAll(Arrays.asList(extra));
		args.addAll(Arrays.asList("de.pfattner.speedo.Speedo", "--propertiesjad", jad));
		Headless.main(args.toArray(new String[0]));
		waitFor(() -> Speedo.instance != null && Speedo.instance.mainCanvas != null
				&& Speedo.instance.display.getCurrent() == Speedo.instance.mainCanvas);
		return Speedo.instance;
	}

	/** Starts and closes the "Internal GPS not available" message of a start without a fix file. */
	static MainCanvas startPastMessage(String jad, String... extra) {
		MainCanvas canvas = startWith(jad, extra).mainCanvas;
		waitFor(() -> canvas.hasOverlay());
		press(canvas, Canvas.FIRE);
		return canvas;
	}

	/** Options, Tracks, from the main screen. */
	static RecordingsMenu openTracks(MainCanvas canvas) {
		Display display = Speedo.instance.display;
		waitFor(() -> display.getCurrent() == canvas);
		choose(canvas, TRACKS);
		waitFor(() -> display.getCurrent() instanceof RecordingsMenu);
		return (RecordingsMenu) display.getCurrent();
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			MenuCanvas.sleep(50);
		}
	}

	private static NavData nav = new NavData();

	static {
		nav.valid = true;
		nav.speed = 50; // km/h
		nav.latitude = 28882200; // degrees x 600000
		nav.longitude = 6945000;
		nav.dateText = "171226";
		nav.timeText = "120000.00";
	}

	/** Fixes moving about 28 m north each, as the GPS hands them to the main screen. */
	static void drive(MainCanvas canvas, int fixes) {
		for (int i = 0; i < fixes; i++) {
			nav.latitude += 150;
			nav.altitude = 500 + i; // metres
			canvas.onEvent(0, nav);
			MenuCanvas.sleep(20);
		}
	}

	/** Options, Record, and OK on its message. */
	static void toggleRecording(MainCanvas canvas) {
		choose(canvas, RECORD);
		assertTrue(canvas.hasOverlay());
		press(canvas, Canvas.FIRE);
	}

	/** Records a track of that many fixes. */
	static void record(MainCanvas canvas, int fixes) {
		toggleRecording(canvas);
		drive(canvas, fixes);
		toggleRecording(canvas);
	}

	/** The text of the message shown over the canvas. */
	static String overlayText(MenuCanvas canvas) throws Exception {
		Field overlay = MenuCanvas.class.getDeclaredField("overlay");
		Field message = MessageScreen.class.getDeclaredField("message");
		overlay.setAccessible(true);
		message.setAccessible(true);
		return (String) message.get(overlay.get(canvas));
	}

	static void press(MenuCanvas canvas, int gameAction) {
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	/** Opens the options menu and picks the item that many DOWN presses away. */
	static void choose(MenuCanvas canvas, int steps) {
		canvas.keyPressed(LEFT_SOFT);
		for (int i = 0; i < steps; i++) {
			press(canvas, Canvas.DOWN);
		}
		press(canvas, Canvas.FIRE);
	}
}
