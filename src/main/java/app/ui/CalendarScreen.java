/*
 * Edits an email in three text fields. prepare either loads an Email into the fields or, when
 * given a Contact, appends that contact's address to To. handleCommand first copies the fields
 * back into that same Email, then either opens the contacts folder or sends. The contacts path
 * needs the navigator to call prepare on this screen again with the chosen Contact.
 */
package app.ui;

import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import app.AppCommands;
import app.CommandHandler;
import app.DateUtils;
import app.Navigator;
import model.Contact;
import model.Email;
import model.Item;
import screens.BaseScreen;

/**
 * Composes a new email (type 5): a reply, a forward, or one to a contact.
 */
public class CalendarScreen extends BaseScreen implements CommandHandler {
	TextField toField = new TextField("To", "", 1024, TextField.ANY);
	TextField subjectField = new TextField("Subject", "", 255, TextField.ANY);
	TextField bodyField = new TextField("Text", "", 1024, TextField.ANY);
	Command contactsCommand = new Command("Add recipient", Command.SCREEN, 2);
	Email email;

	public CalendarScreen(Navigator navigator) {
		super(navigator, "Compose Email");
		addCommand(AppCommands.SEND_COMMAND);
		addCommand(AppCommands.BACK_COMMAND);
		addCommand(contactsCommand);
		append(toField);
		append(subjectField);
		append(bodyField);
	}

	/**
	 * Copying first keeps typed text while the screen is left for the contacts list. It needs an
	 * earlier prepare with an Email, because email is null until then.
	 */
	public void handleCommand(Command command) throws Exception {
		email.to = toField.getString();
		email.subject = subjectField.getString();
		email.body = bodyField.getString();
		if (command == contactsCommand) {
			// The contacts list hands the chosen contact to prepare on this screen.
			navigator.setPendingScreen(email, this);
			// Opens each root child of type 10, the contacts folder type. If there is none,
			// nothing is navigated.
			for (Enumeration en = navigator.getRoot().getChildren(); en.hasMoreElements(); ) {
				Item folder = (Item)en.nextElement();
				if (folder.getType() == 10) {
					navigator.navigate(folder);
				}
			}
		} else {
			// The send time is stamped just before the request. Afterwards id 1 is shown, the main
			// menu that Exit also leads to.
			email.date = DateUtils.now();
			navigator.invoke("CLDCMain", "sendEmail", email);
			navigator.goToId(1);
		}
	}

	public Screen prepare(Item item) throws Exception {
		if (item instanceof Contact) {
			// A contact chosen from the contacts list adds its address to To.
			String to = toField.getString();
			toField.setString((to.length() > 0 ? to + ";" : "") + ((Contact)item).email);
		} else {
			email = (Email)item;
			toField.setString(email.to);
			subjectField.setString(email.subject);
			bodyField.setString(email.body);
		}
		return this;
	}
}
