/*
 * Shows one email and acts on it. prepare binds the Email, builds the header and body text,
 * fetching the body from the server each time it runs, and marks an unread email read by lowering
 * unread counts. handleCommand opens a reply or forward draft, or deletes the email on the server
 * and then locally. Any other command goes to the base screen.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;

import app.AppCommands;
import app.CommandHandler;
import app.DateUtils;
import app.Navigator;
import model.ContactFolder;
import model.Email;
import model.Item;
import screens.BaseScreen;

public class EmailScreen extends BaseScreen implements CommandHandler {
	StringItem bodyItem;
	Email email;
	Command replyCommand;
    Command forwardCommand = new Command("Forward", Command.SCREEN, 2);
	Command deleteCommand;

	public EmailScreen(Navigator navigator) {
		super(navigator, "EMAIL");
		replyCommand = new Command("Reply", Command.SCREEN, 2);
		deleteCommand = new Command("Delete", Command.SCREEN, 2);
		addCommand(AppCommands.SELECT_COMMAND);
		addCommand(AppCommands.BACK_COMMAND);
		addCommand(replyCommand);
		addCommand(forwardCommand);
		addCommand(deleteCommand);
		bodyItem = new StringItem(null, null);
		append(bodyItem);
	}

	public void handleCommand(Command command) throws Exception {
		if (command == replyCommand) {
			// The reply draft passes the original sender as the third constructor argument and
			// puts RE: before the subject; the forward draft below leaves that argument null.
			navigator.navigate(new Email(DateUtils.now(), navigator.getState().getName(), email.from, null, null, "RE: " + email.subject, ""));
    	} else if (command == forwardCommand) {
			navigator.navigate(new Email(DateUtils.now(), navigator.getState().getName(), null, null, null, "FW: " + email.subject, ""));
    	} else if (command == deleteCommand) {
			navigator.invoke("CLDCMain", "deleteEmail", new Long(email.getId()));
			// The local copy is removed only after the server call returns; if invoke throws, the
			// tree stays as it was.
			email.getParent().removeChild(email);
			email = null;
    		navigator.goToId(Navigator.ACTION_BACK);
        } else {
			super.handleCommand(command);
		}
	}

	public Screen prepare(Item item) throws Exception {
		email = (Email)item;
		setTitle("date: " + DateUtils.formatDateTime(email.date));
		bodyItem.setText(null);
		StringBuffer buf = new StringBuffer();
		buf.append("From: " + DateUtils.stripQuotes(email.from));
		buf.append('\n');
		buf.append("To: " + DateUtils.stripQuotedList(email.to));
		buf.append('\n');
		buf.append("Subject: " + email.subject);
		buf.append('\n');
		String body = (String)navigator.invoke("CLDCMain", "getMessageBody", new Long(item.getId()));
		buf.append(body);
		bodyItem.setText(buf.toString());
		// Counts drop by one on both the parent and the grandparent, so both must be ContactFolder
		// instances; the read flag stops a second visit from lowering them again.
		if (!email.read) {
			email.read = true;
			ContactFolder parent = (ContactFolder)email.getParent();
			parent.setUnreadCount(parent.getUnreadCount() - 1);
			parent = (ContactFolder)parent.getParent();
			parent.setUnreadCount(parent.getUnreadCount() - 1);
		}

		return this;
	}
}
