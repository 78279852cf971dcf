/*
 * Edits a board message and posts it. prepare binds either an existing Message or a fresh one
 * filed under the given item's parent, and fills the two fields from it. handleCommand copies the
 * fields back, stamps the time and sender, posts through the navigator, then sets the returned id
 * and adds the message to its folder. prepare must run before handleCommand, since handleCommand
 * reads the message that prepare set.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import app.CommandHandler;
import app.DateUtils;
import app.Navigator;
import model.Item;
import model.Message;
import screens.BaseScreen;

public class ComposeMessageScreen extends BaseScreen implements CommandHandler {
	TextField subjectField = new TextField("Subject", "", 255, TextField.ANY);
	TextField bodyField;
	Message message;

	public ComposeMessageScreen(Navigator navigator) {
		super(navigator, "Compose Message");
		bodyField = new TextField("Text", "", 1024, TextField.ANY);
		addCommand(app.AppCommands.SEND_COMMAND);
		addCommand(app.AppCommands.BACK_COMMAND);
		append(subjectField);
		append(bodyField);
	}

	public void handleCommand(Command command) throws Exception {
		message.subject = subjectField.getString();
		message.body = bodyField.getString();
		message.date = DateUtils.now();
    	// The sender is the quoted name followed by the address in angle brackets, e.g. name Ann
    	// and address ann@host give "Ann"<ann@host>.
    	StringBuffer buf = new StringBuffer();
    	buf.append('"');
    	buf.append(navigator.getState().getName());
    	buf.append("\"<");
    	buf.append(navigator.getState().getAddress());
    	buf.append('>');
		message.from = buf.toString();
    	Long id = (Long)navigator.invoke("CLDCMain", "postMessage", new Long(message.getFolder().getId()), message);
		message.setId(id.longValue());
		message.setType(8);
		message.getFolder().addChild(message);
		navigator.goToId(1);
	}

	public Screen prepare(Item item) throws Exception {
    	if (item instanceof Message) {
    		message  = (Message)item;
    	} else {
    		message = new Message(DateUtils.now(),
    			navigator.getState().getAddress(), null, null);
    		message.setFolder(item.getParent());
    	}
		subjectField.setString(message.subject);
		bodyField.setString(message.body);
		return this;
	}
}
