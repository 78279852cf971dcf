/*
 * Walks alice's session through the emulated MIDlet against the stub server, each test continuing
 * from the screen the previous one left, so the methods only pass in name order. The first test
 * expects the MIDlet's start screen and the first-login prompts. The later ones depend on what the
 * earlier ones stored: the remember choice, the server path and the time zone. Private helpers
 * wrap the login form's steps and the checking of error alerts.
 */
package app;

import static app.Phone.choose;
import static app.Phone.field;
import static app.Phone.press;
import static app.Phone.rows;
import static app.Phone.type;
import static app.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import model.Email;

/** Login, the remember prompt, the server path, Settings and the main menu, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest {

    private static final String LOGIN = "Groupware Login";

    /**
     * A null password leaves the form untouched, for a login form that has no password field
     * because the password is remembered.
     */
    private static void login(String password) throws Exception {
        if (password != null) {
            type("Password", password);
        }
        press("Login");
    }

    /** Logout, then login as alice with her password; no remember prompt is expected. */
    private static void logoutAndLogin() throws Exception {
        press("Logout");
        waitFor(LOGIN);
        type("Username", "alice");
        login("secret");
        waitFor("Main Menu");
    }

    /**
     * Waits for the Error alert, checks its text and dismisses it with OK; callers then wait for
     * the screen that follows.
     */
    private static void assertError(String message) throws Exception {
        assertEquals(message, ((Alert) waitFor("Error")).getString());
        press("OK");
    }

    @Test
    public void t1FirstLoginAsksToRememberThenForTheTimeZone() throws Exception {
        Phone.start();
        // Relies on being the first to drive the MIDlet, since only a fresh start shows this
        // screen and then the Info alert.
        waitFor("WorkHub for J2ME");
        press("Start");
        assertEquals("You can get a FREE account at www.workhub.example",
                ((Alert) waitFor("Info")).getString());
        press("OK");
        waitFor(LOGIN);
        // The client is pointed at the stub's URL before any login, since the default path would
        // not reach it.
        press("Server path");
        waitFor("Save Server Path");
        type("Server Path:", Phone.url);
        press("Save");
        waitFor(LOGIN);
        type("Username", "alice");
        login("wrong");
        assertError("Wrong user name or password.");
        waitFor(LOGIN);
        // The username typed before the failed attempt is still in the form, so only the password
        // is entered again.
        login("secret");
        waitFor("Remember Your Password?");
        choose("No, don't remember");
        // After the remember prompt, the first successful login also opens Settings before the
        // Main Menu.
        waitFor("Settings");
        press("Save");
        waitFor("Main Menu");
        // Alice has no unread mail yet, so the Mail row carries no count; t5 depends on this.
        assertEquals(Arrays.asList("Mail", "Message Boards", "Contacts", "Calendars"), rows());
    }

    @Test
    public void t2TheRememberRowsDecideTheNextLogin() throws Exception {
        // row 0: the username is kept, the password is asked for
        press("Logout");
        waitFor(LOGIN);
        // "No, don't remember" kept the username only, so "Unsave all" is offered but "Unsave
        // password" is not.
        assertEquals("alice", field("Username").getString());
        assertTrue(Phone.commandLabels().contains("Unsave all"));
        assertFalse(Phone.commandLabels().contains("Unsave password"));
        login("secret");
        waitFor("Remember Your Password?");
        choose("Remember my Pwd");
        waitFor("Main Menu");
        // row 1: no password is asked for
        press("Logout");
        waitFor(LOGIN);
        assertTrue(Phone.commandLabels().containsAll(Arrays.asList("Unsave password", "Unsave all")));
        // With the password remembered, the form holds one item and login(null) presses Login
        // without typing.
        assertEquals(1, ((javax.microedition.lcdui.Form) Phone.current()).size());
        login(null);
        waitFor("Main Menu");
        press("Logout");
        waitFor(LOGIN);
        // Dropping the stored password makes the next login ask for it and show the remember
        // prompt again.
        press("Unsave password");
        login("secret");
        waitFor("Remember Your Password?");
        choose("Remember my Pwd");
        waitFor("Main Menu");
        press("Logout");
        waitFor(LOGIN);
        press("Unsave all");
        // Opening screen id 0 anew builds the login form from what is stored now, so the cleared
        // username shows as empty.
        Phone.controller().goToId(0);
        waitFor(LOGIN);
        assertEquals("", field("Username").getString());
        // row 2: never asked again
        type("Username", "alice");
        login("secret");
        waitFor("Remember Your Password?");
        choose("Don't ask anymore");
        waitFor("Main Menu");
        // After "Don't ask anymore", logoutAndLogin goes straight to the Main Menu without the
        // prompt.
        logoutAndLogin();
    }

    @Test
    public void t3TheServerPathIsKeptUntilReset() throws Exception {
        press("Logout");
        waitFor(LOGIN);
        press("Server path");
        waitFor("Save Server Path");
        // Nothing answers on port 1, so the login below must fail with an error.
        type("Server Path:", "http://localhost:1/none");
        press("Save");
        waitFor(LOGIN);
        // a login that can't reach the server shows the error, then the login screen as it was
        type("Username", "alice");
        login("secret");
        waitFor("Error");
        press("OK");
        waitFor(LOGIN);
        press("Server path");
        waitFor("Save Server Path");
        // The failed login did not disturb the saved path.
        assertEquals("http://localhost:1/none", field("Server Path:").getString());
        press("Reset default");
        waitFor(LOGIN);
        press("Server path");
        waitFor("Save Server Path");
        // Reset default puts back the built-in URL, which the stub does not use, so the stub's URL
        // is saved again next.
        assertEquals("http://localhost:8765/groupware", field("Server Path:").getString());
        type("Server Path:", Phone.url);
        press("Save");
        waitFor(LOGIN);
        // the next login screen, and its login, use the saved URL
        Phone.controller().goToId(0);
        waitFor(LOGIN);
        press("Server path");
        waitFor("Save Server Path");
        assertEquals(Phone.url, field("Server Path:").getString());
        press("Save");
        waitFor(LOGIN);
        type("Username", "alice");
        login("secret");
        waitFor("Main Menu");
    }

    @Test
    public void t4SettingsKeepsAValidTimeZone() throws Exception {
        press("Settings");
        waitFor("Settings");
        type("Time Zone", "+2");
        press("Save");
        waitFor("Main Menu");
        // At +2 hours, 1 ms past midnight UTC reads as 02:00, formatted here without a colon.
        assertEquals("0200", DateUtils.formatTime(1));
        press("Settings");
        waitFor("Settings");
        assertEquals("+2", field("Time Zone").getString());
        type("Time Zone", "abc");
        press("Save");
        // An unparsable zone is refused with this alert.
        assertError("Error in the Time Zone format.");
        waitFor("Settings");
        // After the refusal the field shows the saved "+2" again, and the offset in use is
        // unchanged.
        assertEquals("+2", field("Time Zone").getString());
        assertEquals("0200", DateUtils.formatTime(1));
        press("Save");
        waitFor("Main Menu");
    }

    @Test
    public void t5RefreshShowsTheNewTreeAndLogoutReturnsToLogin() throws Exception {
        Displayable menu = waitFor("Main Menu");
        // bob's email reaches the server behind the menu's back, so the menu still shows its old
        // tree.
        Phone.request("bob", "pw", "sendEmail",
                new Email(0, "", "alice@workhub.test", null, null, "Hi", "text"));
        assertEquals("Mail", rows().get(0));
        press("Refresh");
        assertEquals("Mail (1)", rows().get(0));
        // Refresh shows a new Main Menu screen instead of updating the old one.
        assertTrue(menu != Phone.current());
        logoutAndLogin();
    }

    @Test
    public void t6BackFromTheListsUnderTheRootReturnsToTheMainMenu() throws Exception {
        // Each pair is a menu row and the title of the list it opens; the Mail row still counts
        // t5's unread email, and list titles carry no count.
        String[][] lists = { { "Mail (1)", "Mail" }, { "Message Boards", "Message Boards" },
                { "Contacts", "Contacts" }, { "Calendars", "Calendars" } };
        for (String[] list : lists) {
            choose(list[0]);
            waitFor(list[1]);
            press("Back");
            waitFor("Main Menu");
        }
    }
}
