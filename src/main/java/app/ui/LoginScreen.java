/*
 * Collects a username and password, hands them to the navigator as an Account and starts a login,
 * then decides whether to ask about remembering the password. The static config is shared with
 * RememberPasswordScreen and ServerPathScreen and must be set before prepare runs. It is cleared
 * once login finishes here, or after the remember prompt. The password field is added only when no
 * password is stored or the user unsaves one.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import app.AppManager;
import app.CommandHandler;
import app.LoginStore;
import app.Navigator;
import model.Account;
import model.Item;
import screens.BaseScreen;

public class LoginScreen
    extends BaseScreen
    implements CommandHandler {

    public static LoginStore config;

    private TextField usernameField = new TextField("Username", "", 15, TextField.ANY);
    private TextField passwordField;
    private Command unsavePasswordCommand = new Command("Unsave password", Command.SCREEN, 2);
    private Command unsaveAllCommand = new Command("Unsave all", Command.SCREEN, 2);
    private Command serverPathCommand = new Command("Server path", Command.SCREEN, 2);

    /**
     * These package-level accessors let RememberPasswordScreen read the typed values; the password
     * field is null until createPasswordField has run.
     */
    static TextField getUsernameField(LoginScreen self) {
        return self.usernameField;
    }

    static TextField getPasswordField(LoginScreen self) {
        return self.passwordField;
    }

    public LoginScreen(Navigator navigator) {
        super(navigator, "Groupware Login");
        // No reference to this Login command is kept, so handleCommand treats any command not
        // matched by name as a login.
        addCommand(new Command("Login", Command.OK, 1));
        addCommand(serverPathCommand);
        append(usernameField);
    }

    void login() throws Exception {
        String uname =  usernameField.getString();
        String passwd = "";
        if (passwordField != null) {
            passwd = passwordField.getString();
        }
        // fall back to the stored password when none was typed
        if (passwd.length() == 0 && config.password != null) {
        	passwd = config.password;
        }
        ((AppManager)navigator).setServerUrl(config.serverUrl);
        ((AppManager)navigator).setAccount(new Account(uname, passwd));
        // The local copies are dropped and a collection is requested before relogin; the
        // credentials now live in the Account set above.
        passwd = null;
        uname = null;
        System.gc();
        navigator.relogin();
    }

    private void createPasswordField() {
        // a field already shown stays the one that login reads
        if (passwordField != null) {
            return;
        }
        passwordField = new TextField("Password", "", 15, TextField.ANY | TextField.PASSWORD);
        append(passwordField);
    }

    public void handleCommand(Command command) throws Exception {
        if (command == unsavePasswordCommand) {
            config.saveCredentials(config.username, null);
            createPasswordField();
        } else if (command == unsaveAllCommand) {
            config.saveCredentials(null, null);
            createPasswordField();
        } else if (command == serverPathCommand) {
            navigator.showScreen(new ServerPathScreen(this, this));
        } else {
            // login runs before the mode checks, so the typed username is compared with the stored
            // one after relogin has already been called.
            login();
            // MODE_USER_PASSWORD drops to MODE_ANONYMOUS when a different username was typed,
            // which makes the remember prompt appear.
            if (config.mode == LoginStore.MODE_USER_PASSWORD
                && !config.username.equals(usernameField.getString())) {
                config.mode = LoginStore.MODE_ANONYMOUS;
            }
            // Only MODE_USER_PASSWORD and MODE_LOGOUT skip the remember prompt and go straight on.
            if (config.mode != LoginStore.MODE_LOGOUT
                && config.mode != LoginStore.MODE_USER_PASSWORD) {
                navigator.showScreen(new RememberPasswordScreen(this));
            } else {
                // When the prompt is shown instead, RememberPasswordScreen clears config.
                config = null;
                navigator.goToId(1);
            }
        }
    }

    public Screen prepare(Item item) throws Exception {
        // Unsave all is offered in MODE_USER and MODE_USER_PASSWORD, unsave password only in
        // MODE_USER_PASSWORD.
        if (config.mode == LoginStore.MODE_USER_PASSWORD || config.mode == LoginStore.MODE_USER) {
            addCommand(unsaveAllCommand);
            if (config.mode == LoginStore.MODE_USER_PASSWORD) {
                addCommand(unsavePasswordCommand);
            }
        }
        // A stored username fills the field; otherwise the field keeps whatever it already held.
        if (config.username != null) {
            usernameField.setString(config.username);
        }
        // With a stored password the field stays hidden and login uses config.password.
        if (config.password == null) {
            createPasswordField();
        }
        return this;
    }
}
