/*
 * Drives the emulated MIDlet through Phone against the stub server. Each test starts from the
 * screen and server store that the previous one left, so the name-ordered methods must run
 * together and in sequence. The first test seeds three emails from bob before alice logs in and
 * sets a two-row inbox limit. Later tests depend on that limit and on which emails were read,
 * deleted or answered. The unread counts in the row labels are the main check that reads, deletes
 * and sends changed what the server holds.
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

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import model.Email;

/** Reading, deleting, replying to, forwarding and sending email, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MailTest {

    /**
     * A fixed base time in milliseconds; the emails are dated from it, so their order and the
     * formatted date on the reading screen are known in advance.
     */
    private static final long T = 1700000000000L;

    @Test
    public void t1MailboxesListTheNewestEmailsAndReadingLowersTheCountsOnce() throws Exception {
        Phone.start();
        String[] subjects = { "one", "three", "two" };
        // "three" is newest (T + 3000) and "one" oldest (T), so a newest-first list of two rows
        // shows "three" then "two".
        long[] dates = { T, T + 3000, T + 2000 };
        for (int i = 0; i < 3; i++) {
            // bob sends straight to the stub before alice logs in, so her first tree already
            // counts three unread.
            Phone.request("bob", "pw", "sendEmail", new Email(dates[i], "", "alice@workhub.test",
                    null, null, subjects[i], "body " + subjects[i]));
        }
        Phone.login("alice", "secret");
        choose("Mail (3)");
        waitFor("Mail");
        assertEquals(Arrays.asList("Inbox (3)", "Sent"), rows());
        // With the limit at 2, "one" stays off the inbox list; t2 relies on it moving up once
        // "two" is deleted.
        DateUtils.rowCount = 2;
        choose("Inbox (3)");
        waitFor("Inbox");
        assertEquals(Arrays.asList("three", "two"), rows());
        choose("three");
        // The reading screen is titled with the email's formatted date, so this waits until
        // "three" is open.
        waitFor("date: " + DateUtils.formatDateTime(T + 3000));
        assertEquals("From: bob\nTo: alice@workhub.test\nSubject: three\nbody three", text());
        back("Inbox");
        // A second read of the same email must not lower the counts again: the checks below expect
        // 3 to drop to 2 only.
        choose("three");
        back("Inbox");
        back("Mail");
        assertEquals(Arrays.asList("Inbox (2)", "Sent"), rows());
        back("Main Menu");
        assertEquals("Mail (2)", rows().get(0));
        press("Refresh");
        // After Refresh the count comes from a fresh tree, so it still being 2 shows that the read
        // was stored, not only counted on the phone.
        assertEquals("Mail (2)", rows().get(0));
    }

    @Test
    public void t2DeleteRemovesTheEmailHereAndOnTheServer() throws Exception {
        choose("Mail (2)", "Inbox (2)", "two");
        press("Delete");
        waitFor("Inbox");
        assertEquals(Arrays.asList("three"), rows());
        back("Mail");
        back("Main Menu");
        // "two" was unread and "three" already read, so deleting "two" leaves only "one" unread.
        choose("Mail (1)", "Inbox (1)");
        waitFor("Inbox");
        assertEquals(Arrays.asList("three", "one"), rows());
    }

    @Test
    public void t3ReplyAndForwardSendToEachRecipientAndToSent() throws Exception {
        // Continues on the inbox that t2 left open.
        choose("three");
        press("Reply");
        waitFor("Compose Email");
        assertEquals("\"bob\"<bob@workhub.test>", field("To").getString());
        assertEquals("RE: three", field("Subject").getString());
        press("Send");
        waitFor("Main Menu");
        choose("Mail (1)", "Inbox (1)", "three");
        press("Forward");
        waitFor("Compose Email");
        assertEquals("", field("To").getString());
        assertEquals("FW: three", field("Subject").getString());
        // Two recipients, one in quoted form; the forward should reach alice's own inbox as well
        // as bob's.
        type("To", "bob@workhub.test;\"Alice\"<alice@workhub.test>");
        press("Send");
        waitFor("Main Menu");
        press("Refresh");
        choose("Mail (2)", "Sent");
        waitFor("Sent");
        // The Sent list is newest first, so the forward sent second comes before the reply.
        assertEquals(Arrays.asList("FW: three", "RE: three"), rows());
        back("Mail");
        choose("Inbox (2)", "FW: three");
        // The To line is shortened as stripQuotedList does, and nothing follows the subject line
        // because no text was typed.
        assertEquals("From: alice\nTo: bob@workhub.test;Alice\nSubject: FW: three\n", text());
        Phone.login("bob", "pw");
        // bob's two unread emails are the reply and the forward.
        choose("Mail (2)", "Inbox (2)");
        waitFor("Inbox");
        assertEquals(Arrays.asList("FW: three", "RE: three"), rows());
    }

    @Test
    public void t4ARecipientPickedFromTheContactsJoinsTo() throws Exception {
        // t3 ended logged in as bob, so alice logs in again.
        Phone.login("alice", "secret");
        choose("Contacts", "New contact");
        type("first", "Carol");
        type("last", "Doe");
        type("email", "carol@workhub.test");
        press("OK");
        waitFor("Contacts");
        back("Main Menu");
        choose("Mail (1)", "Inbox (1)", "three");
        press("Forward");
        waitFor("Compose Email");
        type("To", "alice@workhub.test");
        type("Text", "hello");
        press("Add recipient");
        waitFor("Contacts");
        choose("Carol Doe");
        waitFor("Compose Email");
        // Picking a contact appends her address to what was typed, joined by a semicolon.
        assertEquals("alice@workhub.test;carol@workhub.test", field("To").getString());
        press("Add recipient");
        waitFor("Contacts");
        // Leaving the contact list by Back must keep both the To and the Text fields unchanged.
        back("Compose Email");
        assertEquals("alice@workhub.test;carol@workhub.test", field("To").getString());
        assertEquals("hello", field("Text").getString());
        press("Send");
        waitFor("Main Menu");
        Phone.login("alice", "secret");
        // Alice read the forward in t3, which left only "one" unread; her copy of this send raises
        // the count to two.
        assertEquals("Mail (2)", rows().get(0));
    }
}
