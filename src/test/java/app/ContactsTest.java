/*
 * Uses the contacts folder of one account through the Phone helper, and each test picks up where
 * the previous one left off; only t1 starts the phone. Contacts are made both through the New
 * Contact form and by a direct createContact request. A contact made by request shows only after
 * the list is fetched again on a later visit.
 */
package app;

import static app.Phone.back;
import static app.Phone.choose;
import static app.Phone.field;
import static app.Phone.press;
import static app.Phone.rows;
import static app.Phone.text;
import static app.Phone.type;
import static app.Phone.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

import model.Contact;
import model.Item;

/** Listing, creating, calling, editing, deleting and mailing contacts, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsTest {

    /**
     * Fills only first, last and email, then waits for the list, where the form returns after OK.
     */
    private static void newContact(String first, String last, String email) throws Exception {
        choose("New contact");
        waitFor("New Contact");
        type("first", first);
        type("last", last);
        type("email", email);
        press("OK");
        waitFor("Contacts");
    }

    @Test
    public void t1NewContactsAreCreatedAndTheListIsFetchedOnEachVisit() throws Exception {
        Phone.start();
        Phone.login("alice", "secret");
        choose("Contacts");
        waitFor("Contacts");
        assertEquals(Arrays.asList("New contact"), rows());
        newContact("Ann", "Lee", "ann@x.test");
        newContact("", "", "nobody@x.test");
        // Until the list is fetched again, contacts made here are appended after New contact in
        // creation order. A contact with empty names shows as "<no name>".
        assertEquals(Arrays.asList("New contact", "Ann Lee", "<no name>"), rows());
        Item root = (Item) Phone.request("alice", "secret", "login");
        for (Enumeration e = root.getChildren(); e.hasMoreElements();) {
            Item folder = (Item) e.nextElement();
            // Type 10 is the contacts folder, the same type the compose screen opens for Add
            // recipient.
            if (folder.getType() == 10) {
                Contact bo = new Contact();
                bo.setName("Bo Chan");
                bo.phone = "555";
                bo.address = "1 Main St";
                bo.note = "met at the fair";
                bo.email = "bob@workhub.test";
                Phone.request("alice", "secret", "createContact", folder.getRemoteId(), bo);
            }
        }
        // Going back to the main menu releases the loaded list, so this visit fetches it again. It
        // now includes the contact made by request, with New contact last.
        back("Main Menu");
        choose("Contacts");
        waitFor("Contacts");
        assertEquals(Arrays.asList("Ann Lee", "<no name>", "Bo Chan", "New contact"), rows());
    }

    @Test
    public void t2CallAndSendSmsHandTheNumberToThePhone() throws Exception {
        // the host hands each request on in a thread of its own
        BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        // The queue carries each reported text to the test thread. poll below waits up to five
        // seconds and yields null on timeout, which fails the assertion.
        Message.addListener((level, title, text, e) -> requests.add(text));
        String asked = "MIDlet requests that the device handle the following URL: ";
        choose("Bo Chan");
        waitFor("Bo Chan");
        press("Call");
        assertEquals(asked + "tel:555", requests.poll(5, TimeUnit.SECONDS));
        press("Send SMS");
        assertEquals(asked + "sms:555", requests.poll(5, TimeUnit.SECONDS));
        back("Contacts");
    }

    @Test
    public void t3AContactIsShownEditedAndDeleted() throws Exception {
        choose("Bo Chan");
        waitFor("Bo Chan");
        // The shown contact lists name, phone, address, note and email, one per line.
        assertEquals("Bo Chan\n555\n1 Main St\nmet at the fair\nbob@workhub.test", text());
        back("Contacts");
        choose("Ann Lee");
        waitFor("Ann Lee");
        press("Edit");
        waitFor("New Contact");
        assertEquals("Ann", field("first").getString());
        assertEquals("ann@x.test", field("email").getString());
        type("first", "Anne");
        press("OK");
        waitFor("Contacts");
        choose("<no name>");
        waitFor("<no name>");
        press("Delete");
        waitFor("Contacts");
        // The edited name shows at once, and the later refetch confirms that both the edit and the
        // deletion were kept.
        assertEquals(Arrays.asList("Anne Lee", "Bo Chan", "New contact"), rows());
        back("Main Menu");
        choose("Contacts");
        waitFor("Contacts");
        assertEquals(Arrays.asList("Anne Lee", "Bo Chan", "New contact"), rows());
    }

    @Test
    public void t4SendEmailWritesToTheContactsAddress() throws Exception {
        choose("Bo Chan");
        waitFor("Bo Chan");
        press("Send Email");
        waitFor("Compose Email");
        // Send Email opens the compose screen with the contact's address already in To.
        assertEquals("bob@workhub.test", field("To").getString());
        type("Subject", "hi bob");
        press("Send");
        waitFor("Main Menu");
        Phone.login("bob", "pw");
        // The recipient account then has one unread mail in Inbox, listed by its subject.
        choose("Mail (1)", "Inbox (1)");
        waitFor("Inbox");
        assertEquals(Arrays.asList("hi bob"), rows());
    }
}
