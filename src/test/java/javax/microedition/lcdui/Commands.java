package javax.microedition.lcdui;

import java.util.Vector;

/** Presses a screen's command by its label, as its soft key would. */
public final class Commands {
	public static void press(Displayable screen, String label) {
		Vector commands = screen.getCommands();
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.getLabel().equals(label)) {
				screen.getCommandListener().commandAction(command, screen);
				return;
			}
		}
		throw new IllegalArgumentException("no command " + label);
	}
}
