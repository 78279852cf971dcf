/*
 * Reads startup settings from a bundled config resource, then serves as the Navigator that screens
 * use for server calls and screen changes. Each invoke overload puts the session's account first
 * in the parameters and goes through callServer. callServer shows "Loading..." in the current
 * screen's title while the shared RemoteClient runs, and throws any ServerException the server
 * returns as its result. navigate and goToId turn items and action ids into goTo calls. goTo picks
 * the back target, frees loaded content when root is shown again, builds a screen by numeric id
 * and shows it behind any one-shot alert.
 */
package app;

import app.ui.CalendarScreen;
import app.ui.ComposeMessageScreen;
import app.ui.ContactDetailScreen;
import app.ui.EmailScreen;
import app.ui.EventDetailScreen;
import app.ui.EventListScreen;
import app.ui.ItemListScreen;
import app.ui.LoginScreen;
import app.ui.MailboxScreen;
import app.ui.MessageBoardScreen;
import app.ui.MessageScreen;
import app.ui.NewAppointmentScreen;
import app.ui.NewContactScreen;
import app.ui.ThreadScreen;
import app.ui.TimeZoneScreen;

import model.Account;
import model.Contact;
import model.ContactFolder;
import model.Item;
import model.ServerException;

import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Screen;
import javax.microedition.midlet.MIDlet;

import recordstore.ConfigTable;

// Holds the state shared by the screens, talks to the server and
// switches between screens.

public class AppManager implements Navigator {

    /**
     * Shared by every AppManager instance; in this code its URL is set through setServerUrl, and
     * until then each request throws.
     */
    static RemoteClient remote;
    /**
     * One-shot alert set by setAlert: the next goTo shows it before its screen and then clears it,
     * even when that goTo fails.
     */
    private Alert alert;

    private MIDlet midlet;

    static {
        remote = new RemoteClient();
    }

    /**
     * Holds the account sent as first parameter of every invoke, plus the name and address taken
     * from the login result.
     */
    private SessionState session;

    /**
     * Main menu folder returned by login; while it is null, navigate(null) opens the login screen.
     */
    private ContactFolder root;
    public static String serverUrl;
    public static boolean promoEnabled;

    /**
     * Item that ACTION_REFRESH shows again when there is no pending screen; goToId resets it to
     * root for every id except back and refresh.
     */
    private Item current;

    private CommandHandler screenBuilder;

    /**
     * Set together with screenBuilder by setPendingScreen: a type 11 item reaching goTo is first
     * offered to that handler, and back or refresh return to this item.
     */
    private Item pendingItem;

    private Item backItem;

    /**
     * Item of the previous goTo call, used as back target when the new item has neither parent nor
     * folder.
     */
    private Item lastItem;

    /**
     * Reads tz (an hour offset, optionally with a leading '+'), rowc, url and plm. The url goes
     * only into the static serverUrl, which LoginStore copies as its default when it is created.
     */
    public AppManager(MIDlet midlet) throws Exception {
        session = new SessionState();
        this.midlet = midlet;
        InputStream confStream = getClass().getResourceAsStream("/res/prop.cfg");
        final ConfigTable config = new ConfigTable(confStream);
        confStream.close();
        DateUtils.setTimeZoneOffset(config.getString("tz"));
        DateUtils.rowCount = config.getInt("rowc");
        serverUrl = config.getString("url");
        promoEnabled = config.getBoolean("plm");
    }

    /**
     * The server always receives the account at index 0; the longer overloads append one to three
     * further parameters after it.
     */
    public Object invoke(String domain, String command) throws Exception {

        return callServer(domain, command, new Object[] { session.getAccount() });

    }

    public Object invoke(String domain, String command, Object param)
            throws Exception {

        return callServer(domain, command, new Object[] { session.getAccount(),
                param });

    }

    public Object invoke(String domain, String command, Object param,
            Object param2) throws Exception {

        return callServer(domain, command, new Object[] { session.getAccount(),
                param, param2 });

    }

    public Object invoke(String domain, String command, Object param,
            Object param2, Object param3) throws Exception {

        return callServer(domain, command, new Object[] { session.getAccount(),
                param, param2, param3 });

    }

    /**
     * Blocks the calling thread for the request; the title changes only when the current
     * displayable is a Screen, and the finally block restores it whether the request returns or
     * throws.
     */
    Object callServer(String domain, String command, Object[] params)
            throws Exception {

        final Displayable currentDisplay = Display.getDisplay(midlet).getCurrent();
        Screen s = null;
        String oldTitle = null;
        if (currentDisplay instanceof Screen) {
            s = (Screen) currentDisplay;
            oldTitle = s.getTitle();
            s.setTitle("Loading...");
        }

        Object result;
        try {
            result = remote.request(1, domain, command, params);
        } finally {
            if (s != null) {
                s.setTitle(oldTitle);
            }
        }

        // The codec can decode a ServerException as an ordinary result, so it is thrown here;
        // transport failures already arrive thrown from RemoteClient.
        if (result instanceof ServerException)
            throw (ServerException) result;
        else
            return result;
    }

    public void relogin() throws Exception {
        // Clearing root first means a failed login leaves no stale menu, so navigate(null) falls
        // back to the login screen.
        root = null;
        root = (ContactFolder) invoke("CLDCMain", "login");

        // Only Contact children of type 1000 count; if several exist, the last one's title and
        // email stay in the session.
        for (Enumeration e = root.getChildren(); e.hasMoreElements();) {
            Item x = (Item) e.nextElement();
            // entries of type 1000 carry the user's credentials
            if (x.getType() == 1000) {
                if (x instanceof Contact) {
                    session.setCredentials(x.getTitle(),
                            ((Contact) x).email);
                }
            }
        }
    }

    public void showError(String message) {
        Alert err = new Alert("Error");
        err.setString(message);
        showScreen(err);
    }

    public void showScreen(Displayable disp) {
        Display.getDisplay(midlet).setCurrent(disp);
    }

    /**
     * With an alert, the alert appears first and the display moves to next once it is dismissed.
     */
    public void showAlert(Alert alert, Displayable next) {
        if (alert != null)
            Display.getDisplay(midlet).setCurrent(alert, next);
        else
            showScreen(next);
    }

    /**
     * Item types double as screen ids for createScreen, so a type 11 item opens the contact detail
     * screen; a null item means login without root, otherwise the main menu (1) for root.
     */
    public void navigate(Item item) {
        if (item == null) {
            if (root == null)
                goTo(0, item);
            else
                goTo(1, root);
        } else {
            goTo(item.getType(), item);
        }
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    /**
     * Creates the shared login store on LoginScreen and loads the saved server URL, mode and
     * credentials into it.
     */
    void initServices() {
        LoginScreen.config = new LoginStore();
        LoginScreen.config.load();
    }

    public void goTo(int screenId, Item item) {
        System.gc();

        // Back target priority is parent, then folder, then the previous item; goTo(11, c) for a
        // contact c with parent P sets backItem to P.
        if (item != null && item.getParent() != null)
            backItem = item.getParent();
        else if (item != null && item.getFolder() != null)
            backItem = item.getFolder();
        else if (lastItem != item)
            backItem = lastItem;

        // going back to the root releases the loaded content below it
        if (item == root && root != null) {
            // Type 10 children are released themselves; for other children only their direct
            // children are released.
            for (Enumeration e = root.getChildren(); e.hasMoreElements();) {
                Item x = (Item) e.nextElement();
                if(x.getType() == 10)
                    x.release();
                else
                    releaseChildren(x);
            }
        }
        
        lastItem = item;

        try {
            // a pending screen may show a type 11 item without building a new screen

            if (pendingItem != null && item.getType() == 11) {
                // If the pending handler returns null, control falls through and a fresh screen is
                // built for the item as usual.
                Screen result = screenBuilder.prepare(item);
                if (result != null) {
                    showAlert(alert, result);
                    pendingItem = null;
                    screenBuilder = null;
                    return;
                }
            }

            // The login screen reads LoginScreen.config, so the store is loaded here if startApp
            // has not done it.
            if (screenId == 0 && LoginScreen.config == null)
                initServices();

            CommandHandler c = createScreen(screenId);

            Displayable s = c.prepare(item);
            showAlert(alert, s);

            // After root is shown, a failed time zone load runs the menu's settings command; the
            // cast needs root to be shown by an ItemListScreen, as id 1 does.
            if (item == root && item != null) {
                if (!TimeZoneScreen.loadTimeZone()) {
                    System.gc();
                    ItemListScreen il = (ItemListScreen) c;
                    il.handleCommand(il.settingsCommand);
                }
            }

        } catch (Exception e) {
            showError(e.getMessage());
            e.printStackTrace();

        } finally {
            // Clearing here keeps an alert from reappearing on a later screen change.
            alert = null;
        }
    }

    /**
     * Handles back, refresh, restart (0) and main menu (1); any other id also shows the main menu
     * but keeps the pending screen.
     */
    public void goToId(int id) {
        switch (id) {
            case ACTION_BACK:
                // When back would land on the main menu, a registered pending item is reopened
                // instead.
                if (backItem == root && pendingItem != null) {
                    this.goTo(pendingItem.getType(), pendingItem);
                } else {
                    navigate(backItem);
                }
                // the screen shown may have set the current item: keep it
                return;
            case ACTION_REFRESH:
                if (pendingItem != null) {
                    this.goTo(pendingItem.getType(), pendingItem);
                } else {
                    navigate(current);
                }
                return;
            case 0:
                // restart from the login screen
                root = null;
                lastItem = null;
                backItem = null;
                current = null;
                this.goTo(0, null);

                // Cleared only after goTo returns, so neither restart nor main menu leaves a
                // pending screen for later back or refresh.
                pendingItem = null;
                screenBuilder = null;
                break;
            case 1:
                navigate(root);

                pendingItem = null;
                screenBuilder = null;
                break;
            default:
                navigate(root);
                break;
        }

        // For restart root is null at this point, so current ends up null.
        current = root;
    }

    public ContactFolder getRoot() {
        return root;
    }

    public SessionState getState() {
        return session;
    }

    public void setPendingScreen(Item item, CommandHandler cmdHandler) {
        this.pendingItem = item;
        this.screenBuilder = cmdHandler;
    }

    public void setBackTarget(Item item) {
        backItem = item;
    }

    public Item getCurrentItem() {
        return current;
    }

    public void setCurrentItem(Item item) {
        current = item;
    }

    public void setRoot(ContactFolder folder) {
        root = folder;
    }

    public void setAccount(Account a) {
        session.setAccount(a);
    }

    public void setServerUrl(String url) {
        remote.serverUrl = url;
    }

    // hands a "tel:" or "sms:" URL to the phone
    public void platformRequest(String url) throws Exception {
        midlet.platformRequest(url);
    }

    private void releaseChildren(Item folder) {
        for (Enumeration e = folder.getChildren(); e.hasMoreElements();) {
            ((Item) e.nextElement()).release();
        }
    }

    /**
     * Ids 0 to 17 map to screens, with 1, 2, 6 and 13 sharing the list screen under different
     * titles; other ids give null.
     */
    private CommandHandler createScreen(int screenId) throws Exception {
        switch (screenId) {
            case 0:
                return new LoginScreen(this);
            case 1:
                return new ItemListScreen(this, "Main Menu");
            case 2:
                return new ItemListScreen(this, "Mail");
            case 3:
                return new MailboxScreen(this);
            case 4:
                return new EmailScreen(this);
            case 5:
                return new CalendarScreen(this);
            case 6:
                return new ItemListScreen(this, "Message Boards");
            case 7:
                return new MessageBoardScreen(this);
            case 8:
                return new MessageScreen(this);
            case 9:
                return new ComposeMessageScreen(this);
            case 10:
                return new ThreadScreen(this);
            case 11:
                return new ContactDetailScreen(this);
            case 12:
                return new NewContactScreen(this);
            case 13:
                return new ItemListScreen(this, "Calendars");
            case 14:
                return new EventListScreen(this);
            case 15:
                return new EventDetailScreen(this);
            case 16:
                return new NewAppointmentScreen(this);
            case 17:
                return new TimeZoneScreen(this);
            default:
                return null;
        }
    }
}
