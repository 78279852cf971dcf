/*
 * Drives the app through the Phone helper in one shared running session. Only t1 calls
 * Phone.start, and each later test begins on the screen the previous one left, so the
 * name-ascending order is required. Messages are also posted directly as requests from a second
 * account. This sets up the unread counts that the logged-in user then sees.
 */
package app;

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

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import model.ContactFolder;
import model.Item;
import model.Message;

/** Reading, posting, replying to and deleting board messages, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardTest {

    /**
     * Base send time. post adds the subject length, so "first" is dated T + 5 and "second" T + 6.
     */
    private static final long T = 1700000000000L;

    /** The Message Boards folder of bob's tree, as the server sends it. */
    private static ContactFolder boardsOfBob() throws Exception {
        Item root = (Item) Phone.request("bob", "pw", "login");
        for (Enumeration e = root.getChildren(); e.hasMoreElements();) {
            Item folder = (Item) e.nextElement();
            // Type 6 picks the Message Boards folder out of the tree that the login request
            // answers with.
            if (folder.getType() == 6) {
                return (ContactFolder) folder;
            }
        }
        return null;
    }

    private static void post(String subject) throws Exception {
        // Takes the first board under Message Boards, which the tests see as General.
        Item board = (Item) boardsOfBob().getChildren().nextElement();
        Phone.request("bob", "pw", "postMessage", board.getRemoteId(),
                new Message(T + subject.length(), "\"bob\"<bob@workhub.test>", subject, "hello " + subject));
    }

    @Test
    public void t1ABoardListsItsMessagesAndReadingLowersTheCountsForThisUserOnly() throws Exception {
        Phone.start();
        post("first");
        post("second");
        Phone.login("alice", "secret");
        choose("Message Boards (2)");
        waitFor("Message Boards");
        assertEquals(Arrays.asList("General (2)"), rows());
        choose("General (2)");
        waitFor("General");
        // Newest first, so second (T + 6) comes before first (T + 5); the New message row stays
        // last.
        assertEquals(Arrays.asList("second", "first", "New message"), rows());
        choose("first");
        waitFor("sent: " + DateUtils.formatDateTime(T + 5));
        assertEquals("From: bob\nSubject: first\nhello first", text());
        press("Back");
        waitFor("General");
        // Opening "first" a second time must not lower the count again: afterwards it reads 1, not
        // 0.
        choose("first");
        press("Back");
        waitFor("General");
        press("Back");
        waitFor("Message Boards");
        assertEquals(Arrays.asList("General (1)"), rows());
        press("Back");
        waitFor("Main Menu");
        press("Refresh");
        assertEquals("Message Boards (1)", rows().get(1));
        // The posting account's own count is still 2, so reading lowers the counts per user.
        assertEquals(2, boardsOfBob().getUnreadCount());
    }

    @Test
    public void t2ANewMessageIsPostedForTheOtherUsersUnread() throws Exception {
        choose("Message Boards (1)", "General (1)", "New message");
        waitFor("Compose Message");
        type("Subject", "news");
        type("Text", "all well");
        press("Send");
        waitFor("Main Menu");
        // The posting account now has 3 unread: its own two plus the new one.
        Phone.login("bob", "pw");
        choose("Message Boards (3)", "General (3)");
        waitFor("General");
        assertEquals(Arrays.asList("news", "second", "first", "New message"), rows());
        choose("news");
        assertEquals("From: alice\nSubject: news\nall well", text());
    }

    @Test
    public void t3AReplyIsPostedToTheSameBoard() throws Exception {
        press("Back");
        waitFor("General");
        choose("first");
        press("Reply");
        waitFor("Compose Message");
        // A reply prefills the subject with "RE: " before the original subject.
        assertEquals("RE: first", field("Subject").getString());
        press("Send");
        waitFor("Main Menu");
        choose("Message Boards (1)", "General (1)");
        waitFor("General");
        assertEquals("RE: first", rows().get(0));
    }

    @Test
    public void t4DeleteRefreshAndBack() throws Exception {
        choose("RE: first");
        press("Delete");
        waitFor("General");
        // After the reply is deleted, the board shows the same four rows as before.
        assertEquals(Arrays.asList("news", "second", "first", "New message"), rows());
        // "the latest" is dated T + 10, so after Refresh it sits after news and before second (T +
        // 6).
        post("the latest");
        press("Refresh");
        waitFor("General");
        assertEquals(Arrays.asList("news", "the latest", "second", "first", "New message"), rows());
        press("Back");
        waitFor("Message Boards");
    }
}
