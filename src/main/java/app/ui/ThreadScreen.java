package app.ui;

import javax.microedition.lcdui.Screen;

import app.Navigator;
import model.Item;

public class ThreadScreen extends ItemListScreen {

	public ThreadScreen(Navigator navigator) throws Exception {
		super(navigator, "Contacts");
	}

	public Screen prepare(Item item) throws Exception {
		// The folder becomes the current item, so that a saved contact refreshes this list.
		navigator.setCurrentItem(item);
		// The contacts are fetched on the first visit; going back to the main menu releases them.
		if (!item.isLoaded()) {
			addChildren(item, navigator.invoke("CLDCMain", "getContacts", item.getRemoteId()));
		}
		return super.prepare(item);
	}
}
