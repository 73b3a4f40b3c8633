/*
 * Form that asks for a username and password, with a save-password checkbox. Back returns to the
 * RecordingsMenu it was opened from. OK writes the username, writes the password only when the box
 * is ticked (an empty string otherwise), and then hands both typed values to the LoginListener. OK
 * changes no screen itself.
 */
package unnamed;

import de.pfattner.speedo.Speedo;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class LoginForm extends Form implements CommandListener {
   private Speedo speedo;
   private RecordingsMenu previousScreen;
   private LoginListener loginListener;
   private Command backCommand;
   private Command okCommand;
   private TextField usernameField;
   private TextField passwordField;
   private ChoiceGroup savePasswordChoice;

   public LoginForm(Speedo speedo, RecordingsMenu previousScreen, LoginListener loginListener) {
      super(Strings.getText("rec.login.title"));
      this.speedo = speedo;
      this.previousScreen = previousScreen;
      this.loginListener = loginListener;
      // The lower priority number puts OK first.
      this.okCommand = new Command(Strings.getText("ok"), Command.OK, 0);
      this.backCommand = new Command(Strings.getText("back"), Command.BACK, 1);
      this.addCommand(this.okCommand);
      this.addCommand(this.backCommand);
      this.append(Strings.getText("rec.login.desc"));
      // Both fields allow at most 50 characters.
      this.usernameField = new TextField(Strings.getText("rec.login.username"), "", 50, TextField.EMAILADDR);
      this.passwordField = new TextField(Strings.getText("rec.login.password"), "", 50, TextField.PASSWORD);
      // MULTIPLE, so the one entry acts as a checkbox.
      this.savePasswordChoice = new ChoiceGroup("", Choice.MULTIPLE);
      this.savePasswordChoice.append(Strings.getText("rec.login.password.save"), null);
      this.append(this.usernameField);
      this.append(this.passwordField);
      this.append(this.savePasswordChoice);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Commands are matched by identity, so any other command does nothing.
      if(command == this.backCommand) {
         this.speedo.display.setCurrent(this.previousScreen);
      } else if(command == this.okCommand) {
         String username = this.usernameField.getString();
         String password = this.passwordField.getString();
         // Written before the listener runs, whatever the login result.
         MenuItem.writeString("username", username);
         // Index 0 is the group's only entry.
         if(this.savePasswordChoice.isSelected(0)) {
            MenuItem.writeString("password", password);
         } else {
            // An unticked box writes an empty string under the key instead of leaving that key
            // untouched.
            MenuItem.writeString("password", "");
         }

         // The listener gets the typed password even when it is not saved.
         this.loginListener.login(username, password);
      }

   }
}
