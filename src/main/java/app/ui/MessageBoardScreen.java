/*
 * Lists the messages of one board folder, newest first, and loads its children from the server on
 * the first visit. prepare stores the folder as currentFolder, titles the screen with the name of
 * its level-0 ancestor, fetches if needed and lets ItemListScreen build the list. Refresh and
 * goBack both release that folder before navigating.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;

import app.AppCommands;
import app.CommandHandler;
import app.Navigator;
import model.ContactFolder;
import model.Item;
import model.Message;

public class MessageBoardScreen extends ItemListScreen implements CommandHandler {
	Item currentFolder;
    Command boardRefreshCommand = new Command("Refresh", Command.SCREEN, 2);
	
	public MessageBoardScreen(Navigator navigator) throws Exception {
		super(navigator, "Message Board");
        addCommand(AppCommands.BACK_COMMAND);
        addCommand(boardRefreshCommand);
	}

	public void handleCommand(Command command) throws Exception {
    	if (command == boardRefreshCommand) {
    		currentFolder.release();
    		navigator.navigate(currentFolder);
		} else {
			super.handleCommand(command);
		}
	}

    public void goBack(Command command) throws Exception {
		currentFolder.release();
		// walk up past ancestors of type 7
		Item folder = currentFolder.getParent();
		while (folder != null && folder.getType() == 7) {
			folder = folder.getParent();
		}
        navigator.navigate(folder);
    }		
    
    protected int compareItems(Item i1, Item i2) {
    	try {
	    	if (i1 != null && i2 != null) {
	    		// A later date sorts first: if i1 is newer than i2 the result is -1. Equal dates
	    		// also give -1, and items that are not Message instances give 0 through the catch.
	    		return ((Message)i1).date < ((Message)i2).date ? 1 : -1;
	    	}
    	} catch (Exception e) {
    		return 0;
    	}
        return 0;
	}
    
    private String folderTitle(Item folder) {
    	if (!(folder instanceof ContactFolder)) {
    		return "";
    	}
    	// The title recursion climbs until it reaches a level-0 ContactFolder, e.g. level 2 to
    	// level 1 to level 0, whose title is used; a folder that is not a ContactFolder gives an
    	// empty title.
    	int level = ((ContactFolder)folder).getLevel();
    	if (level > 0) {
    		return folderTitle(folder.getParent());
    	} else {
    		return folder.getTitle();
    	}
    }

	public Screen prepare(Item item) throws Exception {
		currentFolder = item;
		setTitle(folderTitle(item));
		if (!item.isLoaded()) {
			addChildren(item, navigator.invoke("CLDCMain",
				"getMessageFolder", new Long(item.getId()), new Integer(((ContactFolder)item).getLevel())));
		}
		if (item.getParent() != null && item.getParent().getType() != 6) {
			item.getParent().release();
		}
		return super.prepare(item);
	}
}
