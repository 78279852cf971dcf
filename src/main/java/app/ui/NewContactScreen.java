/*
 * Creates or edits a contact. prepare binds an existing Contact, or a new one filed under the
 * item's parent, and fills five fields. handleCommand copies the fields back and derives a display
 * name. It then either creates the contact on the server and adds it to its folder, or saves an
 * existing one, and finally asks the navigator to refresh.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import app.CommandHandler;
import app.Navigator;
import model.Contact;
import model.Item;
import screens.BaseScreen;

public class NewContactScreen extends BaseScreen implements CommandHandler {
	TextField firstNameField = new TextField("first", "", 255, TextField.ANY);
	TextField middleNameField;
	TextField lastNameField;
	TextField emailField;
	TextField phoneField;
	Contact contact;

	public NewContactScreen(Navigator navigator) {
		super(navigator, "New Contact");
		middleNameField = new TextField("middle", "", 255, TextField.ANY);
		lastNameField = new TextField("last", "", 255, TextField.ANY);
		emailField = new TextField("email", "", 255, TextField.EMAILADDR);
		phoneField = new TextField("phone", "", 20, TextField.PHONENUMBER);
		addCommand(app.AppCommands.OK_COMMAND);
		addCommand(app.AppCommands.BACK_COMMAND);
		append(firstNameField);
		append(middleNameField);
		append(lastNameField);
		append(emailField);
		append(phoneField);
	}

	public void handleCommand(Command command) throws Exception {
    	contact.firstName = firstNameField.getString();
    	contact.middleName = middleNameField.getString();
    	contact.lastName = lastNameField.getString();
    	contact.email = emailField.getString();
    	contact.phone = phoneField.getString();

    	// The display name joins first and last name with a space and leaves out the middle name.
    	// "<no name>" is used only when both are empty.
    	String contactName = null;
    	// TextField.getString returns an empty string, not null, for an empty field, so length
    	// works as an emptiness test. E.g. first Ann and last Lee give Ann Lee; only last Lee
    	// gives Lee.
    	if (contact.firstName.length() > 0) {
    		contactName = contact.firstName;
    	}
    	if (contact.lastName.length() > 0) {
    		if (contactName != null) {
    			contactName += " " + contact.lastName;
    		} else {
    			contactName = contact.lastName;
    		}
    	}
    	if (contactName != null) {
    		contact.setName(contactName);
    	} else {
    		contact.setName("<no name>");
    	}
    	// A contact with no parent is new. Creation goes to the folder's remote id, while saving
    	// an existing contact uses the contact's own remote id.
    	if (contact.getParent() == null) {
	    	Long id = (Long)navigator.invoke("CLDCMain", "createContact", contact.getFolder().getRemoteId(), contact);
	    	// drop an older entry with the same id before adding the new one
	    	Item dup = contact.getFolder().findChild(id.longValue());
	    	// The id the server returns may already be in the folder; removing that child first
	    	// keeps the folder from holding two children with the same id.
	    	if (dup != null) {
	    		contact.getFolder().removeChild(dup);
	    	}
	    	contact.setId(id.longValue());
	    	contact.getFolder().addChild(contact);
	    	contact.setType(11);
    	} else {
    		navigator.invoke("CLDCMain", "saveContact", contact.getRemoteId(), contact);
    	}
    	navigator.goToId(Navigator.ACTION_REFRESH);
	}

	public Screen prepare(Item item) throws Exception {
    	if (item instanceof Contact) {
    		contact  = (Contact)item;
    	} else {
    		contact = new Contact();
    		contact.setFolder(item.getParent());
    	}
		firstNameField.setString(contact.firstName);
		middleNameField.setString(contact.middleName);
		lastNameField.setString(contact.lastName);
		emailField.setString(contact.email);
		phoneField.setString(contact.phone);
		return this;
	}
}
