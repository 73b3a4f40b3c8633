/*
 * Shows a yes/no question on the shared canvas and runs the callback only when the answer is yes.
 * onShow registers both commands, and commandAction removes them and closes the screen on either
 * answer. Answers come straight from the soft keys. On platforms with native commands, LEFT or
 * RIGHT moves a highlight and FIRE confirms it. paint draws either two buttons or soft-key labels,
 * depending on the same platform flag.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class ConfirmScreen extends BaseScreen {
	
	private String message;
	private BitmapFont font;
	private Action callback;
	
	private Command yesCommand;
	private Command noCommand;
	
	private int buttonWidth;
	/**
	 * Which button is highlighted. It starts on yes and only matters where native commands are
	 * used.
	 */
	private boolean yesSelected;
	
	public ConfirmScreen(MainCanvas canvas, String message, Action callback) {
		super(canvas);
		this.font = MenuCanvas.titleFont;
		this.callback = callback;
		this.message = message;
		this.yesCommand = new Command(Strings.getText("yes"), Command.OK, 0);
		this.noCommand = new Command(Strings.getText("no"), Command.BACK, 1);
		yesSelected = true;
		
		// each button is 1.6 times as wide as the longer label
		int yesWidth = font.maxLineWidth(Strings.getText("yes"));
		int noWidth = font.maxLineWidth(Strings.getText("no"));
		if (yesWidth > noWidth) {
			// Example: a 25-pixel label gives (25 << 4) / 10 = 400 / 10 = 40 pixels, rounded down
			// by integer division. Equal widths take the else branch and give the same result.
			buttonWidth = (yesWidth << 4) / 10;
		} else {
			buttonWidth = (noWidth << 4) / 10;
		}
	}

	/**
	 * Soft keys answer directly. With native commands LEFT or RIGHT moves the highlight and FIRE
	 * answers with the highlighted button. Always returns true, so every key counts as handled.
	 */
	public final boolean keyPressed(int keyCode) {
		if (keyCode == Platform.current.getLeftKeyCode()) {
			commandAction(yesCommand, canvas);
		} else if (keyCode == Platform.current.getRightKeyCode()) {
			commandAction(noCommand, canvas);
		} else if (Platform.current.usesNativeCommands()) {
			switch (canvas.getGameAction(keyCode)) {
			case Canvas.LEFT:
			case Canvas.RIGHT:
				// With only two buttons, either direction flips the highlight; other game actions
				// change nothing.
				yesSelected = !yesSelected;
				break;
			case Canvas.FIRE:
				if (yesSelected) {
					commandAction(yesCommand, canvas);
				} else {
					commandAction(noCommand, canvas);
				}
				break;
			}
		}
		return true;
	}

	public final void paint(Graphics g) {
		super.paint(g);
		
		g.setColor(0xffffff);
		font.drawText(g, message, canvas.getWidth() / 2, canvas.getHeight() / 2 - 50, Graphics.TOP | Graphics.HCENTER);
		
		if(Platform.current.usesNativeCommands()) {
			// Yes ends 4 pixels left of centre and no starts 4 pixels right of it, leaving an
			// 8-pixel gap. Each button is one text line plus 4 pixels tall, with its bottom 6
			// pixels above the screen edge.
			BarPainter.drawTitleBar(g, (canvas.getWidth() / 2) - buttonWidth - 4, canvas.getHeight() - font.getLineHeight() - 10, buttonWidth, font.getLineHeight() + 4, Strings.getText("yes"), yesSelected);
			BarPainter.drawTitleBar(g, (canvas.getWidth() / 2) + 4, canvas.getHeight() - font.getLineHeight() - 10, buttonWidth, font.getLineHeight() + 4, Strings.getText("no"), !yesSelected);
		} else {
			SoftKeys.drawSoftKeys(g, canvas, Strings.getText("yes"), Strings.getText("no"));
		}
	}
	
	public final void commandAction(Command command, Displayable displayable) {
		if(command == yesCommand || command == noCommand) {
			// Both commands come off before close so the canvas stops offering them; a no answer
			// just closes without running the callback.
			canvas.removeCommand(yesCommand);
			canvas.removeCommand(noCommand);
			close();
			if(command == yesCommand) {
				callback.perform();
			} 
		}
	}
	
	public final void onShow() {
		canvas.addCommand(yesCommand);
		canvas.addCommand(noCommand);
	}
	
}
