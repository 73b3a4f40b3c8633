package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the logo image while starting up the application.
 */
public final class SplashScreen extends Canvas {
	/** The logo to show. **/
	private Image logo;
	/** If set, this is displayed below the logo instead of the credits. */
	String statusText;

	public SplashScreen() {
        try {
            this.logo = Image.createImage("/velox21_splash.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
		// Full screen, so the logo and text use the whole display.
		setFullScreenMode(true);
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(logo, getWidth() / 2, getHeight() / 2,
			Graphics.HCENTER | Graphics.VCENTER);

		g.setColor(0x000000);
		// statusText replaces both credit lines; StartupThread sets it on startup errors.
		if (statusText != null) {
			g.drawString(statusText, getWidth() / 2, getHeight() - 3,
				Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			// The first credit line sits one font height above the second, and both are 3 pixels
			// from the bottom.
			g.drawString("www.tracker.example", getWidth() / 2,
				getHeight() - 3 - g.getFont().getHeight(),
				Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("© 2009 Alex Example", getWidth() / 2, getHeight() - 3,
				Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * Empty so that key presses during startup are ignored.
	 */
	protected final void keyPressed(int keyCode) {
	}
}
