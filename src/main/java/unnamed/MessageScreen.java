/*
 * Overlay that shows one white message with an OK control. onShow adds the OK command. FIRE or the
 * OK command removes that command and closes the overlay. keyPressed consumes every key, so
 * nothing passes through while the message is up.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class MessageScreen extends BaseScreen {

    private String message;
    private BitmapFont font;
    protected Command okCommand;
    private int buttonWidth;

    public MessageScreen(MenuCanvas canvas, String message) {
        super(canvas);
        this.font = MenuCanvas.titleFont;
        this.okCommand = new Command(Strings.getText("ok"), Command.OK, 0);
        this.message = message;
        // The button is 1.6 times the OK label's width, e.g. a 50 px label gives an 80 px button.
        this.buttonWidth = this.font.maxLineWidth(Strings.getText("ok")) * 16 / 10;
    }

    public final boolean keyPressed(int keyCode) {
        int action;
        try {
            // getGameAction throws for a key code it does not recognise. In that case the raw code
            // is used as the action, so a raw code equal to the FIRE constant also confirms.
            action = this.canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            action = keyCode;
        }

        switch(action) {
        // FIRE falls through to the default case, so every key, handled or not, returns true.
        case Canvas.FIRE:
            this.commandAction(this.okCommand, this.canvas);
        default:
            return true;
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
        g.setColor(16777215);
        // The message's top sits 50 px above the canvas's vertical centre.
        this.font.drawText(g, this.message, this.canvas.getWidth() / 2, this.canvas.getHeight() / 2 - 50, Graphics.HCENTER | Graphics.TOP);
        // Platforms with native commands get a drawn button; others show OK as the center soft key.
        if(Platform.current.usesNativeCommands()) {
            // The drawn button is centred, one line plus 4 px tall, with its top one line plus 10
            // px above the bottom edge.
            BarPainter.drawTitleBar(g, this.canvas.getWidth() / 2 - this.buttonWidth / 2, this.canvas.getHeight() - this.font.getLineHeight() - 10, this.buttonWidth, this.font.getLineHeight() + 4, Strings.getText("ok"), true);
        } else {
            SoftKeys.drawSoftKeysWithCenter(g, this.canvas, null, Strings.getText("ok"), null);
        }

    }

    /**
     * Other commands are ignored. The OK command is removed before closing so it does not linger
     * on the canvas.
     */
    public void commandAction(Command command, Displayable displayable) {
        if(command == this.okCommand) {
            this.canvas.removeCommand(this.okCommand);
            this.close();
        }

    }

    public final void onShow() {
        this.canvas.addCommand(this.okCommand);
    }
}
