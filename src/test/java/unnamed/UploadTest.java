/*
 * Drives the app end to end against a local HTTP tracks server. Each test gets a track, opens the
 * Tracks menu, picks its upload entry and fills the upload form. When no password is stored it
 * also fills the login form. It then waits for the menu's result message. Results are checked in
 * the server folder's tracks.txt and GPX files and in the stored username and password. One app,
 * one server and one folder are shared by every test and started once per class, so uploads are
 * counted from the number of lines before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import de.pfattner.speedo.Speedo;
import standin.TracksServer;

/** J18: uploading a track to the tracks website stand-in, and each outcome. */
public class UploadTest {
	static Speedo speedo;
	static MainCanvas canvas;
	static File folder;
	static int port;
	static HttpServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// server can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		folder = Files.createTempDirectory("tracks").toFile();
		server = TracksServer.start(port, "driver@example.org", "secret", folder);
		File jad = File.createTempFile("speedo", ".jad");
		String text = new String(Files.readAllBytes(Paths.get("src/main/jad/Speedo.jad")), "UTF-8");
		// Rewrites the JAD's Upload-URL line so the app posts to the local server on the chosen
		// port.
		Files.write(jad.toPath(), text.replaceAll("Upload-URL: .*", "Upload-URL: http://127.0.0.1:" + port + "/upload").getBytes("UTF-8"));
		canvas = Phone.startPastMessage(jad.getPath());
		speedo = Speedo.instance;
	}

	@AfterClass
	public static void stop() {
		// unreadableTrackAndNoServerGiveTheirMessages replaces the static server, so this stops
		// whichever server is current.
		server.stop(0);
	}

	/** Tracks, Upload of the newest track, with this title and publish choice, then OK. */
	static RecordingsMenu upload(String title, boolean publish) {
		return upload(Phone.openTracks(canvas), title, publish);
	}

	/**
	 * Menu choice 2 opens the upload form; form item 1 is the title, and the first entry of choice
	 * group 2 is the publish flag.
	 */
	static RecordingsMenu upload(RecordingsMenu menu, String title, boolean publish) {
		Phone.choose(menu, 2);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof UploadScreen);
		UploadScreen form = (UploadScreen) speedo.display.getCurrent();
		((TextField) form.get(1)).setString(title);
		((ChoiceGroup) form.get(2)).setSelectedIndex(0, publish);
		Commands.press(form, "OK");
		return menu;
	}

	static void login(String user, String password, boolean save) {
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof LoginForm);
		LoginForm form = (LoginForm) speedo.display.getCurrent();
		((TextField) form.get(1)).setString(user);
		((TextField) form.get(2)).setString(password);
		((ChoiceGroup) form.get(3)).setSelectedIndex(0, save);
		Commands.press(form, "OK");
	}

	static void waitForMessage(RecordingsMenu menu, String key) {
		// Compares with the resolved text of key, not the key itself, so the check follows the
		// loaded strings.
		Phone.waitFor(() -> Strings.getText(key).equals(menu.getMessage()));
		menu.keyPressed(Phone.RIGHT_SOFT);
	}

	static List<String> uploaded() throws Exception {
		File list = new File(folder, "tracks.txt");
		// tracks.txt is only created by the first stored track, so a missing file counts as no
		// uploads.
		return list.exists() ? Files.readAllLines(list.toPath()) : java.util.Collections.<String>emptyList();
	}

	@Test
	public void uploadAsksLoginOnceThenUsesTheSavedOne() throws Exception {
		// An empty password makes the first upload ask for a login.
		MenuItem.writeString("password", "");
		Phone.record(canvas, 6);
		// The folder outlives each test, so this test's lines start at index before.
		int before = uploaded().size();
		RecordingsMenu menu = upload("Morning drive", true);
		login("driver@example.org", "secret", true);
		waitForMessage(menu, "rec.upload.uploaded");
		List<String> lines = uploaded();
		// Each tracks.txt line is file name, title and public or private, separated by tabs.
		String[] line = lines.get(before).split("\t");
		assertEquals("Morning drive", line[1]);
		assertEquals("public", line[2]);
		String gpx = new String(Files.readAllBytes(new File(folder, line[0]).toPath()), "UTF-8");
		// Splitting on "<trkpt " gives one more piece than there are points: 4 pieces mean 3
		// points.
		assertEquals(3, gpx.split("<trkpt ").length - 1);
		assertEquals("driver@example.org", MenuItem.readString("username"));
		assertEquals("secret", MenuItem.readString("password"));

		// the saved login needs no form
		menu = upload("Evening drive", false);
		waitForMessage(menu, "rec.upload.uploaded");
		assertEquals(before + 2, uploaded().size());
		// A false publish flag is not sent as "1", and the server records anything else as
		// private.
		assertTrue(uploaded().get(before + 1).endsWith("Evening drive\tprivate"));
	}

	@Test
	public void wrongLoginFailsAndAsksAgainAndAnUnsavedPasswordIsNotStored() throws Exception {
		MenuItem.writeString("password", "");
		Phone.record(canvas, 4);
		int before = uploaded().size();
		RecordingsMenu menu = upload("Wrong", false);
		login("driver@example.org", "guess", false);
		// The wait is done here instead of in waitForMessage, which would press the soft key; the
		// alert must stay up to be checked and dismissed.
		Phone.waitFor(() -> Strings.getText("rec.upload.login.failed").equals(menu.getMessage()));
		assertNoPassword();
		// the login form comes back after the message
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof Alert);
		Alert alert = (Alert) speedo.display.getCurrent();
		assertEquals(menu.getMessage(), alert.getString());
		// Dismissing the alert brings the login form back for the second try.
		Commands.press(alert, Alert.DISMISS_COMMAND.getLabel());
		login("driver@example.org", "secret", false);
		waitForMessage(menu, "rec.upload.uploaded");
		assertNoPassword();
		assertEquals(before + 1, uploaded().size());
	}

	/** An empty record reads as null. */
	static void assertNoPassword() {
		String password = MenuItem.readString("password");
		// The stored value is the failure message, so a leaked password shows up in the report.
		assertTrue(password, password == null || password.length() == 0);
	}

	@Test
	public void trackWithoutValidPointIsRefused() throws Exception {
		MenuItem.writeString("username", "driver@example.org");
		MenuItem.writeString("password", "secret");
		RmsRecorder recorder = new RmsRecorder();
		recorder.begin(null);
		NavData noFix = new NavData();
		// One sample from a fresh NavData, which has no fix, leaves the track without a valid
		// point.
		recorder.recordSample(noFix, 0);
		recorder.finish();
		MenuCanvas.sleep(5);
		waitForMessage(upload("Nothing", false), "rec.upload.invalid");
	}

	@Test
	public void unreadableTrackAndNoServerGiveTheirMessages() throws Exception {
		MenuItem.writeString("username", "driver@example.org");
		MenuItem.writeString("password", "secret");
		Phone.record(canvas, 4);
		// With the server down the upload cannot connect; the finally block restarts it on the
		// same port and folder, so later tests have a server even if the wait fails.
		server.stop(0);
		try {
			waitForMessage(upload("Offline", false), "rec.upload.error.connection");
		} finally {
			server = TracksServer.start(port, "driver@example.org", "secret", folder);
		}
		RecordingsMenu menu = Phone.openTracks(canvas);
		// Deleting the first entry's record store makes reading that track for upload fail.
		RecordStore.deleteRecordStore(((TimedMessage) menu.entries.elementAt(0)).name);
		waitForMessage(upload(menu, "Gone", false), "rec.upload.error.storage");
	}

	@Test
	public void backOnEitherFormSendsNothing() throws Exception {
		// With no stored password, OK on the upload form leads to the login form, whose Back is
		// tested second.
		MenuItem.writeString("password", "");
		Phone.record(canvas, 4);
		int before = uploaded().size();
		RecordingsMenu menu = Phone.openTracks(canvas);
		Phone.choose(menu, 2);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof UploadScreen);
		Commands.press(speedo.display.getCurrent(), "Back");
		Phone.waitFor(() -> speedo.display.getCurrent() == menu);
		Phone.choose(menu, 2);
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof UploadScreen);
		Commands.press(speedo.display.getCurrent(), "OK");
		Phone.waitFor(() -> speedo.display.getCurrent() instanceof LoginForm);
		Commands.press(speedo.display.getCurrent(), "Back");
		Phone.waitFor(() -> speedo.display.getCurrent() == menu);
		// Gives any upload that was started by mistake time to reach the server before the count
		// is checked.
		MenuCanvas.sleep(300);
		assertEquals(before, uploaded().size());
		menu.keyPressed(Phone.RIGHT_SOFT);
	}
}
