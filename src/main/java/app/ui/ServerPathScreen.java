/*
 * Edits the server URL kept in LoginScreen's shared config and writes it back with the existing
 * mode, username and password. Every command saves and then shows returnScreen, even when saving
 * fails.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import app.AppCommands;
import app.AppManager;

class ServerPathScreen extends Form implements CommandListener {
    private Screen returnScreen;
    private Command resetCommand;
	private final LoginScreen owner;
    private TextField pathField;

    ServerPathScreen(LoginScreen owner, Screen returnScreen) {
        super("Save Server Path");
        this.owner = owner;
        resetCommand = new Command("Reset default", Command.SCREEN, 2);
        pathField = new TextField("Server Path:", "", 250, TextField.ANY);
        this.returnScreen = returnScreen;
        setCommandListener(this);
        addCommand(AppCommands.SAVE_COMMAND);
        addCommand(resetCommand);
        pathField.setString(LoginScreen.config.serverUrl);
        append(pathField);
    }
    
	public void commandAction(Command command, Displayable displayable) {
		// Reset puts AppManager.serverUrl in the field and then falls through, so the default is
		// saved at once.
		if (command == resetCommand) {
		    pathField.setString(AppManager.serverUrl);
		}
		try {
		    LoginScreen.config.serverUrl = pathField.getString();
		    LoginScreen.config.save(LoginScreen.config.mode, 
		        LoginScreen.config.username, LoginScreen.config.password);
		    // returnScreen is shown on both paths, so a failed save still returns to the screen
		    // that opened this one.
		    owner.navigator.showScreen(returnScreen);
		} catch (Exception e) {
			e.printStackTrace();
		    owner.navigator.showScreen(returnScreen);
		}
	}
}
