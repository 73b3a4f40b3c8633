/*
 * Base for overlays drawn over a MenuCanvas. show installs this object as the canvas overlay and
 * close removes it. keyPressed, paint, commandAction and onShow are hooks for subclasses. The
 * default paint fills the whole canvas with its background, and the default keyPressed returns
 * false to report the key as not consumed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class BaseScreen implements CommandListener {
    protected MenuCanvas canvas;

    public BaseScreen(MenuCanvas canvas) {
        this.canvas = canvas;
    }

    public boolean keyPressed(int keyCode) {
        return false;
    }

    public void paint(Graphics g) {
        this.canvas.fillBackground(g, 0, 0, this.canvas.getWidth(), this.canvas.getHeight());
    }

    public void show() {
        this.canvas.setOverlay(this);
    }

    public final void close() {
        this.canvas.setOverlay(null);
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    public void onShow() {
    }
}
