package screens;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import app.AppCommands;
import app.Navigator;
import model.ContactFolder;
import model.Item;

/**
 * A list of items that handles its own commands: Back goes to goBack, every other command
 * to handleCommand, and an exception becomes an error alert.
 */
public abstract class ListScreen extends List implements CommandListener {

    public Navigator navigator;
    private Vector items = new Vector();

    public ListScreen(Navigator navigator, String title, int listType) {
        super(title, listType);
        this.navigator = navigator;
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        try {
            if (command == AppCommands.BACK_COMMAND) {
                goBack(command);
            } else {
                handleCommand(command);
            }
        } catch (Exception e) {
            navigator.showError(e.getMessage());
        }
    }

    public abstract void handleCommand(Command command) throws Exception;

    public void goBack(Command command) throws Exception {
        navigator.goToId(Navigator.ACTION_BACK);
    }

    /**
     * Below 0 when i1 comes before i2; 0 keeps the arrival order.
     */
    protected int compareItems(Item i1, Item i2) {
        return 0;
    }

    /**
     * Adds a row in the order of compareItems; null is the row of an empty folder. The
     * user's own entry (type 1000) gets no row.
     */
    public void addItem(Item item) {
        if (item != null && item.getType() == 1000) {
            return;
        }
        int index = items.size();
        while (index > 0 && compareItems(item, getItemAt(index - 1)) < 0) {
            index--;
        }
        items.insertElementAt(item, index);
        String text = item == null ? "(empty)" : item.getTitle();
        if (item instanceof ContactFolder
                && ((ContactFolder) item).getUnreadCount() > 0) {
            text += " (" + ((ContactFolder) item).getUnreadCount() + ")";
        }
        insert(index, text, null);
    }

    public Item getItemAt(int index) {
        return (Item) items.elementAt(index);
    }
}
