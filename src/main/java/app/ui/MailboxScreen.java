package app.ui;

import javax.microedition.lcdui.Screen;

import app.DateUtils;
import app.Navigator;
import model.Item;

public class MailboxScreen extends ItemListScreen {

	public MailboxScreen(Navigator navigator) throws Exception {
		super(navigator, "Mailbox");
	}

	public Screen prepare(Item item) throws Exception {
		setTitle(item.getTitle());
		// The newest emails, as many as the rowc setting, are fetched on the first visit.
		if (!item.isLoaded()) {
			addChildren(item, navigator.invoke("CLDCMain", "getMailbox",
				item.getRemoteId(), new Integer(DateUtils.rowCount)));
		}
		return super.prepare(item);
	}
}
