/*
 * Shows one message-board post and lets the user reply to it or delete it. prepare binds the
 * Message and builds From and Subject lines. It fetches the body once and caches it on the message
 * through the loaded flag, then marks an unread post read. Any other command goes to the base
 * screen.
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
import model.Item;
import model.Message;
import screens.BaseScreen;

public class MessageScreen extends BaseScreen implements CommandHandler {
	StringItem bodyItem;
	Message message;
	Command replyCommand = new Command("Reply", Command.SCREEN, 2);
	Command deleteCommand;

	public MessageScreen(Navigator navigator) {
		super(navigator, "MESSAGE");
		deleteCommand = new Command("Delete", Command.SCREEN, 2);
		addCommand(AppCommands.SELECT_COMMAND);
		addCommand(AppCommands.BACK_COMMAND);
		addCommand(replyCommand);
		addCommand(deleteCommand);
		bodyItem = new StringItem(null, null);
		append(bodyItem);
	}

	public void handleCommand(Command command) throws Exception {
		if (command == replyCommand) {
    		// The reply draft carries only the RE: subject and takes this post's parent as its
    		// folder.
    		Item msg = new Message(0, "", "RE: " + message.subject, null);
			msg.setFolder(message.getParent());
      		navigator.navigate(msg);
		} else if (command == deleteCommand) {
			navigator.invoke
				("CLDCMain", "deleteMessage", new Long(message.getParent().getId()), new Long(message.getId()));
			message.getParent().removeChild(message);
			// Clearing the field drops the reference to the removed post before going back.
			message = null;
    		navigator.goToId(Navigator.ACTION_BACK);
        } else {
			super.handleCommand(command);
		}
	}

	public Screen prepare(Item item) throws Exception {
		message = (Message)item;
		setTitle("sent: "
			+ DateUtils.formatDateTime(message.date));
		bodyItem.setText(null);
		StringBuffer buf = new StringBuffer();
		buf.append("From: " + DateUtils.stripQuotes(message.from));
		buf.append('\n');
		buf.append("Subject: " + message.subject);
		buf.append('\n');
		if (!message.isLoaded()) {
			// The body request needs both the board folder id and the post id.
			message.body = (String)navigator.invoke("CLDCMain",
				"getMessageBoardBody", new Long(item.getParent().getId()), new Long(item.getId()));
			message.setLoaded(true);
		}
		buf.append(message.body);
		bodyItem.setText(buf.toString());
		if (!message.read) {
			message.read = true;
			// As on the email screen, the parent and the grandparent must both be ContactFolder
			// instances, and each loses one unread.
			ContactFolder parent = (ContactFolder)message.getParent();
			parent.setUnreadCount(parent.getUnreadCount() - 1);
			parent = (ContactFolder)parent.getParent();
			parent.setUnreadCount(parent.getUnreadCount() - 1);
		}

		return this;
	}
}
