/*
 * Collects a title and a publish flag for one recording, then uploads it as GPX in a form-encoded
 * HTTP POST to the address in the Upload-URL application property. OK takes the stored login when
 * a password is stored; otherwise a LoginForm asks for one and calls login back. login switches to
 * the tracks list and runs the upload on a new thread. run reports the outcome through the list's
 * message, and a rejected login reopens LoginForm behind an error alert.
 */
package unnamed;

import de.pfattner.speedo.Speedo;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the title and the publish choice of a track, then uploads it to the tracks website
 * with the stored login, or with the one that LoginForm asks for. The outcome shows on the
 * tracks list.
 */
public final class UploadScreen extends Form implements CommandListener, LoginListener, Runnable {
	/** JAD attribute with the upload address. */
	static final String URL_PROPERTY = "Upload-URL";
	/**
	 * Upper-case hex digits for the percent escapes that encode writes.
	 */
	private static final String HEX = "0123456789ABCDEF";

	private Speedo midlet;
	private RecordingsMenu menu;
	private String filename;
	private TextField titleField;
	private ChoiceGroup publishChoice;
	private Command okCommand;
	private Command backCommand;
	private String username;
	private String password;

	public UploadScreen(Speedo midlet, RecordingsMenu menu, int id, String text) {
		super(Strings.getText("rec.upload.form"));
		this.midlet = midlet;
		this.menu = menu;
		this.filename = ((TimedMessage) menu.entries.elementAt(id)).name;
		this.append(Strings.getText("rec.upload.desc"));
		this.titleField = new TextField(Strings.getText("rec.upload.title"), text, 100, TextField.ANY);
		// A MULTIPLE group with one element works as a checkbox; run reads it with isSelected(0).
		this.publishChoice = new ChoiceGroup("", Choice.MULTIPLE);
		this.publishChoice.append(Strings.getText("rec.upload.publish"), null);
		this.append(this.titleField);
		this.append(this.publishChoice);
		this.append(Strings.getText("rec.upload.visit"));
		this.okCommand = new Command(Strings.getText("ok"), Command.OK, 0);
		this.backCommand = new Command(Strings.getText("back"), Command.BACK, 1);
		this.addCommand(this.okCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == this.backCommand) {
			this.midlet.display.setCurrent(this.menu);
		} else if (command == this.okCommand) {
			String storedUser = MenuItem.readString("username");
			String storedPassword = MenuItem.readString("password");
			// An empty stored password counts as no login, so the user is asked.
			if (storedUser != null && storedPassword != null && storedPassword.length() > 0) {
				this.login(storedUser, storedPassword);
			} else {
				this.midlet.display.setCurrent(new LoginForm(this.midlet, this.menu, this));
			}
		}
	}

	/** Uploads with this login on a thread of its own. */
	public final void login(String username, String password) {
		this.username = username;
		this.password = password;
		// The tracks list is shown before the thread starts, so the progress and result messages
		// that run sets appear there.
		this.midlet.display.setCurrent(this.menu);
		new Thread(this).start();
	}

	public final void run() {
		this.menu.setMessage(Strings.getText("rec.upload.uploading"));
		String title = this.titleField.getString();
		byte[] document;
		try {
			// Any failure reading the recording ends the upload with a storage message, before any
			// connection is opened.
			document = UploadTask.createDocument(this.filename, title);
		} catch (Exception e) {
			this.menu.showMessage(Strings.getText("rec.upload.error.storage"));
			return;
		}
		int status;
		HttpConnection connection = null;
		try {
			StringBuffer body = new StringBuffer();
			body.append("email=");
			// Every value is turned into UTF-8 bytes and percent-encoded, so body holds only ASCII
			// characters before it becomes bytes.
			encode(body, this.username.getBytes("UTF-8"));
			body.append("&password=");
			encode(body, this.password.getBytes("UTF-8"));
			body.append("&title=");
			encode(body, title.getBytes("UTF-8"));
			body.append("&publish=").append(this.publishChoice.isSelected(0) ? '1' : '0');
			body.append("&gpx=");
			encode(body, document);
			byte[] data = body.toString().getBytes();
			connection = (HttpConnection) Connector.open(this.midlet.getAppProperty(URL_PROPERTY));
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length", String.valueOf(data.length));
			OutputStream out = connection.openOutputStream();
			out.write(data);
			out.close();
			status = connection.getResponseCode();
		} catch (Exception e) {
			// Any failure while building, sending or reading the answer becomes -1, which
			// messageKey turns into the connection error.
			status = -1;
		} finally {
			// The connection is closed whether the request succeeded or failed; a failure to close
			// is ignored.
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
				}
			}
		}
		String message = Strings.getText(messageKey(status));
		this.menu.showMessage(message);
		// After a 401 the alert shows first and LoginForm follows it, so the user can enter
		// another login for the same title and choice.
		if (status == HttpConnection.HTTP_UNAUTHORIZED) {
			this.midlet.display.setCurrent(new Alert(null, message, null, AlertType.ERROR), new LoginForm(this.midlet, this.menu, this));
		}
	}

	/** The message for the website's answer; -1 when it could not be reached. */
	static String messageKey(int status) {
		// For example, 200 gives the uploaded message, 422 the invalid one, and 500 falls through
		// to the general error.
		switch (status) {
		case HttpConnection.HTTP_OK:
			return "rec.upload.uploaded";
		case HttpConnection.HTTP_UNAUTHORIZED:
			return "rec.upload.login.failed";
		case 422:
			return "rec.upload.invalid";
		case -1:
			return "rec.upload.error.connection";
		default:
			return "rec.upload.error";
		}
	}

	/** Appends the bytes form-encoded. */
	private static void encode(StringBuffer out, byte[] data) {
		for (int i = 0; i < data.length; ++i) {
			int b = data[i] & 0xff;
			// Letters, digits, '-', '.' and '_' pass unchanged; every other byte becomes % plus
			// two hex digits, e.g. a space 0x20 gives %20 and the UTF-8 pair 0xC3 0xA9 gives
			// %C3%A9.
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '.' || b == '_') {
				out.append((char) b);
			} else {
				out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
			}
		}
	}
}
