package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import de.pfattner.speedo.Speedo;

/** Starts the program in MicroEmulator, in this JVM, the way the README does, and presses its keys. */
final class Phone {
	/** Options menu steps (DOWN presses) of the items on the README's phone. */
	static final int UNITS = 2, LANGUAGE = 3, RECORD = 4, TRACKS = 5, INTERNAL_GPS = 6, SEARCH_GPS = 7, ABOUT = 8, QUIT = 9;
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** Starts the MIDlet with the given extra emulator arguments and waits for the main screen. */
	static Speedo start(String... extra) {
		List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
				"--device", "org/microemu/device/default/speedo.xml"));
		args.addAll(Arrays.asList(extra));
		args.addAll(Arrays.asList("de.pfattner.speedo.Speedo", "--propertiesjad", "src/main/jad/Speedo.jad"));
		Headless.main(args.toArray(new String[0]));
		waitFor(() -> Speedo.instance != null && Speedo.instance.mainCanvas != null
				&& Speedo.instance.display.getCurrent() == Speedo.instance.mainCanvas);
		return Speedo.instance;
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			MenuCanvas.sleep(50);
		}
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
