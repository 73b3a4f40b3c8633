/*
 * Drives the running MIDlet's main screen through key presses and checks what it shows and stores.
 * One emulator start in start() is shared through the static speedo and canvas, so page, counters,
 * units, theme and light carry over from one test to the next. For that reason several tests write
 * stored values back at their end. Phone.press turns a game action into the canvas's key code, and
 * Phone.choose opens the options menu with the left soft key, walks DOWN and presses FIRE.
 * Messages over the canvas are seen through hasOverlay.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.samsung.util.LCDLight;

import de.pfattner.speedo.Speedo;

/** J1, J5-J10, J19 on the README's phone, and J3's message when there is no internal GPS. */
public class MainScreenTest {
	/**
	 * Set once in start() and used by every test, so a change one test makes is seen by the tests
	 * that run after it.
	 */
	static Speedo speedo;
	static MainCanvas canvas;

	/**
	 * Phone.start returns only once the main canvas is the current displayable, so each test
	 * starts with it shown.
	 */
	@BeforeClass
	public static void start() {
		speedo = Phone.start();
		canvas = speedo.mainCanvas;
	}

	@Test
	public void startsWithSplashThenMainScreenAndNoInternalGpsMessage() {
		assertTrue(speedo.splashScreen != null);
		assertSame(canvas, speedo.display.getCurrent());
		assertTrue(Platform.current instanceof SamsungPlatform);
		// the internal GPS is on at the first start, and no fix file is set
		Phone.waitFor(() -> canvas.hasOverlay());
		// The message appears after start-up rather than at once, which is why waitFor polls for
		// it; FIRE then closes it.
		Phone.press(canvas, Canvas.FIRE);
		assertFalse(canvas.hasOverlay());
	}

	@Test
	public void storedCountersUnitsAndColoursAreRestored() {
		MenuItem.writeInt("dailydist", 1500);
		MenuItem.writeInt("totaldist", 250000);
		MenuItem.writeInt("drivingtime", 3600);
		MenuItem.writeInt("mode", 1);
		MenuItem.writeInt("color", 1);
		// A second canvas reads back the values written just above, so its constructor is what
		// restores the counters, the unit mode and the colour scheme; colour 1 is expected to give
		// a black background.
		MainCanvas restarted = new MainCanvas(speedo);
		assertEquals(1500, restarted.tracker.dailyDistance);
		assertEquals(250000, restarted.tracker.totalDistance);
		assertEquals(3600, restarted.tracker.getDurationSeconds());
		assertEquals(1, Units.mode);
		assertEquals(0x000000, Theme.backgroundColor);
		// The stored and the live mode and theme go back to 0 so later tests start metric with the
		// first scheme; the value applyTheme(0) returns is what gets stored.
		MenuItem.writeInt("mode", 0);
		Units.mode = 0;
		MenuItem.writeInt("color", Theme.applyTheme(0));
	}

	@Test
	public void arrowsCycleThePagesBothWays() {
		// render paints into an off-screen image, so comparing pixel arrays tells whether another
		// page is shown.
		int[] daily = render();
		Phone.press(canvas, Canvas.RIGHT);
		assertFalse(java.util.Arrays.equals(daily, render()));
		// One RIGHT plus six more makes seven presses back to the daily page, so the pages form a
		// ring of seven; LEFT then RIGHT shows the ring turns both ways.
		for (int i = 1; i < 7; i++) {
			Phone.press(canvas, Canvas.RIGHT);
		}
		assertArrayEquals(daily, render());
		Phone.press(canvas, Canvas.LEFT);
		assertFalse(java.util.Arrays.equals(daily, render()));
		Phone.press(canvas, Canvas.RIGHT);
		assertArrayEquals(daily, render());
	}

	/** Paints the main screen, letting a page slide run to its end. */
	private static int[] render() {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		// A single paint could catch a slide half way and give different pixels for the same page;
		// repeated paints let it settle first.
		for (int i = 0; i < 15; i++) {
			canvas.paint(image.getGraphics());
		}
		int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
		// getRGB copies the whole canvas row by row, using the width as the scan length.
		image.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		return pixels;
	}

	@Test
	public void resetAsksAndZeroesOnlyItsCounterAfterYes() {
		TrackState t = canvas.tracker;
		t.dailyDistance = 1200;
		t.totalDistance = 90000;
		t.setDurationSeconds(600);
		// The right soft key opens the reset choices and FIRE takes the first one, daily distance,
		// which asks before it resets.
		canvas.keyPressed(Phone.RIGHT_SOFT);
		Phone.press(canvas, Canvas.FIRE);
		assertTrue(canvas.hasOverlay());
		canvas.keyPressed(Phone.RIGHT_SOFT); // No
		assertEquals(1200, t.dailyDistance);

		canvas.keyPressed(Phone.RIGHT_SOFT);
		Phone.press(canvas, Canvas.FIRE);
		canvas.keyPressed(Phone.LEFT_SOFT); // Yes
		assertEquals(0, t.dailyDistance);
		assertEquals(90000, t.totalDistance);

		// DOWN selects total distance; Yes zeroes it and leaves the 600 s of driving time alone.
		canvas.keyPressed(Phone.RIGHT_SOFT);
		Phone.press(canvas, Canvas.DOWN);
		Phone.press(canvas, Canvas.FIRE);
		canvas.keyPressed(Phone.LEFT_SOFT);
		assertEquals(0, t.totalDistance);
		assertEquals(600, t.getDurationSeconds());

		// UP reaches the driving-time entry; resetting it is expected to zero the elapsed time as
		// well.
		canvas.keyPressed(Phone.RIGHT_SOFT);
		Phone.press(canvas, Canvas.UP);
		Phone.press(canvas, Canvas.FIRE);
		canvas.keyPressed(Phone.LEFT_SOFT);
		assertEquals(0, t.getDurationSeconds());
		assertEquals(0, t.getElapsedSeconds());
	}

	@Test
	public void unitsToggleAndAreStored() {
		// Each UNITS choice flips the mode between 0 and 1 and stores it under "mode" at once.
		Phone.choose(canvas, Phone.UNITS);
		assertEquals(1, Units.mode);
		assertEquals(1, MenuItem.readInt("mode"));
		Phone.choose(canvas, Phone.UNITS);
		assertEquals(0, Units.mode);
		assertEquals(0, MenuItem.readInt("mode"));
	}

	@Test
	public void languageCyclesEnglishItalianGerman() {
		// Strings.getText and MenuCanvas.strings both follow the chosen language; three LANGUAGE
		// choices come back to English.
		assertEquals("Options", Strings.getText("options"));
		Phone.choose(canvas, Phone.LANGUAGE);
		assertEquals("Opzioni", MenuCanvas.strings.get("options"));
		Phone.choose(canvas, Phone.LANGUAGE);
		assertEquals("Optionen", MenuCanvas.strings.get("options"));
		assertEquals("Tagesentfernung", Strings.getText("dist.daily"));
		Phone.choose(canvas, Phone.LANGUAGE);
		assertEquals("Options", MenuCanvas.strings.get("options"));
	}

	@Test
	public void colourSchemeChangesAndIsStored() {
		int before = Theme.backgroundColor;
		// Item 1 switches the colour scheme. The stored number is expected to be 1 exactly when
		// nextTheme does not return 0.
		Phone.choose(canvas, 1);
		assertNotEquals(before, Theme.backgroundColor);
		assertEquals(Theme.nextTheme() == 0 ? 1 : 0, MenuItem.readInt("color"));
		MenuItem.writeInt("color", Theme.applyTheme(0));
	}

	@Test
	public void backlightItemAndStarReachTheLightApi() {
		// the light starts on, so the first toggle switches it off
		canvas.keyPressed('*');
		assertFalse(LCDLight.on);
		// Item 0 of the options menu toggles the backlight, turning it on again.
		Phone.choose(canvas, 0);
		assertTrue(LCDLight.on);
	}

	@Test
	public void aboutShowsAndOkCloses() {
		Phone.choose(canvas, Phone.ABOUT);
		assertTrue(canvas.hasOverlay());
		Phone.press(canvas, Canvas.FIRE);
		assertFalse(canvas.hasOverlay());
	}

	@Test
	public void menuCursorWrapsUpwardsToQuit() {
		// The menu opens on its first item, so UP wraps round to the last one, Quit; the right
		// soft key answers No.
		canvas.keyPressed(Phone.LEFT_SOFT);
		Phone.press(canvas, Canvas.UP);
		Phone.press(canvas, Canvas.FIRE);
		assertTrue(canvas.hasOverlay()); // Quit asks
		canvas.keyPressed(Phone.RIGHT_SOFT);
		assertFalse(canvas.hasOverlay());
	}

	@Test
	public void listSelectionStopsAtItsEndsAndFireReportsTheId() {
		// A one-element array lets the anonymous subclass hand the id back to the test.
		final int[] selected = { -1 };
		ListScreen list = new ListScreen("list") {
			public void onItemSelected(int id) {
				selected[0] = id;
			}
		};
		// An empty list reports -1 as its selection.
		assertEquals(-1, list.getSelectedId());
		for (int i = 0; i < 5; i++) {
			list.addItem(10 + i, "item " + i);
		}
		// Eight DOWN presses over five items stop on the last one, id 14, instead of wrapping; UP
		// then FIRE reports 13.
		for (int i = 0; i < 8; i++) {
			Phone.press(list, Canvas.DOWN);
		}
		assertEquals(14, list.getSelectedId());
		Phone.press(list, Canvas.UP);
		Phone.press(list, Canvas.FIRE);
		assertEquals(13, selected[0]);
		// Eight UP presses stop on the first item, id 10.
		for (int i = 0; i < 8; i++) {
			Phone.press(list, Canvas.UP);
		}
		assertEquals(10, list.getSelectedId());
	}

	@Test
	public void countersAreSavedWhenTheDrivingTimeIsAMultipleOfTwoMinutes() {
		// A fresh canvas and an empty NavData reach the save check through onEvent. At 0 s the
		// counters are saved (777); at 61 s they are not; at 240 s, four minutes, 888 is saved.
		MainCanvas counting = new MainCanvas(speedo);
		NavData noFix = new NavData();
		counting.tracker.dailyDistance = 777;
		counting.onEvent(0, noFix);
		assertEquals(777, MenuItem.readInt("dailydist"));
		counting.tracker.dailyDistance = 888;
		counting.tracker.setDurationSeconds(61);
		counting.onEvent(0, noFix);
		assertEquals(777, MenuItem.readInt("dailydist"));
		counting.tracker.setDurationSeconds(240);
		counting.onEvent(0, noFix);
		assertEquals(888, MenuItem.readInt("dailydist"));
	}

	@Test
	public void bitmapFontsLoad() throws Exception {
		// textHeight counts lines, so two lines give twice the line height, and maxLineWidth is
		// the width of the widest line.
		BitmapFont small = BitmapFont.fromResource("/arial-12-plain.bin");
		BitmapFont large = BitmapFont.fromResource("/arial-24-plain.bin");
		assertTrue(small.getLineHeight() >= 12 && small.getLineHeight() < large.getLineHeight());
		assertEquals(2 * small.getLineHeight(), small.textHeight("Zur\u00fcck\nOK"));
		assertTrue(small.maxLineWidth("Options") > small.maxLineWidth("OK"));
		assertEquals(small.maxLineWidth("Options"), small.maxLineWidth("OK\nOptions"));
	}
}
