package screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import app.AppCommands;
import app.Navigator;

/**
 * A form that handles its own commands: Back goes to the navigator, every other command to
 * handleCommand, and an exception becomes an error alert.
 */
public class BaseScreen extends Form implements CommandListener {

    public Navigator navigator;

    public BaseScreen(Navigator navigator, String title) {
        super(title);
        this.navigator = navigator;
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        try {
            if (command == AppCommands.BACK_COMMAND) {
                navigator.goToId(Navigator.ACTION_BACK);
            } else {
                handleCommand(command);
            }
        } catch (Exception e) {
            navigator.showError(e.getMessage());
        }
    }

    /**
     * Exit goes to the main menu; other commands are left to the subclasses.
     */
    public void handleCommand(Command command) throws Exception {
        if (command == AppCommands.EXIT_COMMAND) {
            navigator.goToId(1);
        }
    }
}
