/*
 * After a login, asks whether to store the password and acts on the list selection: index 0 stores
 * only the username, 1 stores the username and the typed password, and 2 calls logout on the
 * store.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import app.AppCommands;

class RememberPasswordScreen
    extends List
    implements CommandListener {

	private final LoginScreen owner;

    RememberPasswordScreen(LoginScreen owner) {
        super("Remember Your Password?", List.IMPLICIT);
        this.owner = owner;
        // This screen handles its own commands rather than going through CommandHandler.
        setCommandListener(this);
        addCommand(AppCommands.SAVE_COMMAND);
        append("No, don't remember", null);
        append("Remember my Pwd", null);
        append("Don't ask anymore", null);
    }

    public void commandAction(Command command, Displayable displayable) {
        try {
            switch (getSelectedIndex()) {
            case 0:
                LoginScreen.config.saveCredentials(LoginScreen.getUsernameField(owner).getString(), null);
                break;
            case 1:
                LoginScreen.config.saveCredentials
                    (LoginScreen.getUsernameField(owner).getString(), LoginScreen.getPasswordField(owner).getString());
                break;
            case 2:
                LoginScreen.config.logout();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LoginScreen.config = null;
            owner.navigator.goToId(1);
        }
    }
}
