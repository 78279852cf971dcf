package app.ui;

import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;

import app.AppCommands;
import app.CommandHandler;
import app.Navigator;
import model.Item;
import screens.ListScreen;

public class ItemListScreen
    extends ListScreen
    implements CommandHandler {

	Command logoutCommand;
	public Command settingsCommand;
    Command refreshCommand;

    public ItemListScreen(Navigator navigator, String title) throws Exception {
        super(navigator, title, List.IMPLICIT);
    }

    public void openItem(Item item) throws Exception {
        // A null item is the placeholder row added for an empty folder.
        if (item == null) {
            navigator.goToId(Navigator.ACTION_BACK);
        } else {
            navigator.navigate(item);
        }
    }

    public void handleCommand(Command command) throws Exception {
        if (command == settingsCommand) {
            navigator.goTo(17, null);
            return;
        }
        if (command == logoutCommand) {
            navigator.goToId(0);
            return;
        }
        if (command == refreshCommand) {
            navigator.relogin();
            navigator.goToId(1);
            return;
        }

        // Any command not matched above opens the selected row.
        int idx = getSelectedIndex();
        openItem(getItemAt(idx));
    }

    /**
     * Adds the children of a folder that the server answered to item and marks item loaded,
     * so that later visits do not fetch again.
     */
    protected void addChildren(Item item, Object answer) {
        for (Enumeration en = ((Item)answer).getChildren(); en.hasMoreElements(); ) {
            item.addChild((Item)en.nextElement());
        }
        item.setLoaded(true);
    }

    public Screen prepare(Item parent) throws Exception {
    	// Commands depend on depth: the root gets Logout, Settings and Refresh, and every other
    	// list gets Back and Select. The root commands are created only here, so they stay null
    	// until the root is prepared.
    	if (parent == navigator.getRoot()) {
			logoutCommand = new Command("Logout", Command.BACK, 1);
			settingsCommand = new Command("Settings", Command.SCREEN, 2);
            refreshCommand = new Command("Refresh", Command.SCREEN, 1);
            addCommand(logoutCommand);
            addCommand(settingsCommand);
            addCommand(refreshCommand);
        } else {
			addCommand(AppCommands.BACK_COMMAND);
			addCommand(AppCommands.SELECT_COMMAND);
        }
        if (parent.getChildCount() > 0) {
            for (Enumeration en = parent.getChildren(); en.hasMoreElements(); ) {
                addItem((Item)en.nextElement());
            }
        } else {
            // An empty folder shows a single null row so the list is never blank.
            addItem(null);
        }

        return this;
    }
}
