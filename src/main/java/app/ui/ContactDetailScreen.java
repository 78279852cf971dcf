/*
 * Shows one contact with commands to mail, text, call, edit or delete it. AppManager calls prepare
 * with the contact, which fills a single text item; handleCommand then acts on the stored contact
 * and passes unmatched commands to BaseScreen.
 */
package app.ui;

import app.AppCommands;
import app.AppManager;
import app.CommandHandler;
import app.DateUtils;
import app.Navigator;

import model.Contact;
import model.Email;
import model.Item;

import screens.BaseScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;

public class ContactDetailScreen extends BaseScreen implements CommandHandler {

    Contact contact;
    Command editCommand, deleteCommand, smsCommand, callCommand;
    Command emailCommand = new Command("Send Email", Command.SCREEN, 2);
    StringItem details;

    public void handleCommand(Command c) throws Exception {

        if (c == deleteCommand) {
            // The server delete runs first; if it throws, the contact stays in its parent and the
            // screen remains. The parent's remote id and the contact id identify the contact.
            super.navigator.invoke("CLDCMain", "deleteContact", contact.getParent().getRemoteId(), new Long(contact.getId()));
            contact.getParent().removeChild(contact);
            contact = null;
            super.navigator.goToId(Navigator.ACTION_BACK);
        } else if (c == emailCommand) {
            // A new Email from the user's address to this contact, timestamped now; navigate picks
            // its screen from the item's type.
            super.navigator.navigate(new Email(DateUtils.now(),
                    super.navigator.getState().getAddress(), contact.email,
                    null, null, null, null));
        } else if (c == editCommand) {
            // 12: new contact screen
            super.navigator.goTo(12, contact);
        } else if (c == callCommand) {
            ((AppManager) super.navigator).platformRequest("tel:" + contact.phone);
        } else if (c == smsCommand) {
            ((AppManager) super.navigator).platformRequest("sms:" + contact.phone);
        } else {
            super.handleCommand(c);
        }

    }

    public ContactDetailScreen(Navigator navigator) {
        super(navigator, "CONTACT");

        smsCommand = new Command("Send SMS", Command.SCREEN, 2);
        callCommand = new Command("Call", Command.SCREEN, 2);
        editCommand = new Command("Edit", Command.SCREEN, 2);
        deleteCommand = new Command("Delete", Command.SCREEN, 2);

        addCommand(AppCommands.BACK_COMMAND);
        addCommand(AppCommands.EXIT_COMMAND);
        addCommand(emailCommand);
        addCommand(smsCommand);
        addCommand(callCommand);
        addCommand(editCommand);
        addCommand(deleteCommand);

        details = new StringItem(null, null);
        append(details);
    }

    private void appendLine(StringBuffer buffer, String str) {
        // Null or empty fields are skipped, so title T with phone 555 and an empty address gives
        // "T\n555".
        if (str != null && str.length() > 0) {
            buffer.append('\n');
            buffer.append(str);
        }
    }

    /**
     * Runs on each show and replaces the text instead of appending, so one instance can be reused
     * for another contact.
     */
    public Screen prepare(Item c) throws Exception {
        contact = (Contact) c;
        setTitle(contact.getTitle());
        details.setText(null);

        StringBuffer buffer = new StringBuffer(contact.getTitle());

        appendLine(buffer, contact.phone);
        appendLine(buffer, contact.address);
        appendLine(buffer, contact.note);
        appendLine(buffer, contact.email);

        details.setText(buffer.toString());

        return this;
    }
}
