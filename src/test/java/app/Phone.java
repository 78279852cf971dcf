package app;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import groupware.StubServer;
import model.Account;

/**
 * The MIDlet in MicroEmulator's Headless host against the stub server, driven through its
 * screens' commands as a person would. Started once per test JVM.
 */
public class Phone {

    /** The stub server's URL. */
    public static String url;

    public static synchronized void start() throws Exception {
        if (url == null) {
            url = "http://localhost:" + StubServer.start("0", "user=alice:secret:alice@workhub.test",
                    "user=bob:pw:bob@workhub.test", "board=General") + "/groupware";
            Headless.main(new String[] { "--appclassloader", "system", "app.DeskNowMobile" });
            for (int i = 0; i < 500 && MIDletBridge.getCurrentMIDlet() == null; i++) {
                Thread.sleep(20);
            }
        }
    }

    public static AppManager controller() {
        return DeskNowMobile.getController((DeskNowMobile) MIDletBridge.getCurrentMIDlet());
    }

    /** The current screen, once the display has shown what was set last. */
    public static Displayable current() throws Exception {
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        CountDownLatch shown = new CountDownLatch(1);
        display.callSerially(shown::countDown);
        shown.await(5, TimeUnit.SECONDS);
        return display.getCurrent();
    }

    /** Waits for a screen with this title and returns it. */
    public static Displayable waitFor(String title) throws Exception {
        Displayable d = null;
        for (int i = 0; i < 250; i++) {
            d = current();
            if (d != null && title.equals(d.getTitle())) {
                return d;
            }
            Thread.sleep(20);
        }
        fail("expected screen \"" + title + "\", shown: " + (d == null ? null : d.getTitle()));
        return null;
    }

    private static java.util.List<Command> commands(Displayable d) throws Exception {
        java.util.List<Command> commands = new ArrayList<>((java.util.Vector) call(d, "getCommands"));
        if (d instanceof Alert) {
            commands.add(Alert.DISMISS_COMMAND);
        }
        return commands;
    }

    /** The labels of the current screen's commands. */
    public static java.util.List<String> commandLabels() throws Exception {
        java.util.List<String> labels = new ArrayList<>();
        for (Command c : commands(current())) {
            labels.add(c.getLabel());
        }
        return labels;
    }

    /** Presses the command with this label on the current screen. */
    public static void press(String label) throws Exception {
        Displayable d = current();
        for (Command c : commands(d)) {
            if (label.equals(c.getLabel())) {
                ((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
                return;
            }
        }
        fail("no command \"" + label + "\" on " + d.getTitle());
    }

    private static Object call(Displayable d, String method) throws Exception {
        Method m = Displayable.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(d);
    }

    /** The rows of the current list. */
    public static java.util.List<String> rows() throws Exception {
        List list = (List) current();
        java.util.List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(list.getString(i));
        }
        return rows;
    }

    /** Chooses the row with this text on the current list, then each next one on the list it opens. */
    public static void choose(String... path) throws Exception {
        for (String row : path) {
            List list = (List) current();
            int index = rows().indexOf(row);
            if (index < 0) {
                fail("no row \"" + row + "\" in " + rows());
            }
            list.setSelectedIndex(index, true);
            ((CommandListener) call(list, "getCommandListener")).commandAction(List.SELECT_COMMAND, list);
        }
    }

    /** Presses Back and waits for the screen with this title. */
    public static void back(String title) throws Exception {
        press("Back");
        waitFor(title);
    }

    /** Types into the text field with this label, on the current form. */
    public static void type(String label, String text) throws Exception {
        field(label).setString(text);
    }

    public static TextField field(String label) throws Exception {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (label.equals(form.get(i).getLabel())) {
                return (TextField) form.get(i);
            }
        }
        fail("no field \"" + label + "\" on " + form.getTitle());
        return null;
    }

    /** The text of the current form's first string item. */
    public static String text() throws Exception {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                return ((StringItem) form.get(i)).getText();
            }
        }
        return null;
    }

    /** A request to the stub server as another user, through the MIDlet's own client. */
    public static Object request(String user, String password, String method, Object... params)
            throws Exception {
        RemoteClient client = new RemoteClient();
        client.serverUrl = url;
        Object[] all = new Object[params.length + 1];
        all[0] = new Account(user, password);
        System.arraycopy(params, 0, all, 1, params.length);
        return client.request(1, "CLDCMain", method, all);
    }

    /**
     * Logs in from wherever the MIDlet is, through the login screen with the stub's URL, and
     * returns at the main menu; the remember prompt, if shown, is told not to ask again.
     */
    public static void login(String user, String password) throws Exception {
        controller().goToId(0);
        waitFor("Groupware Login");
        press("Server path");
        waitFor("Save Server Path");
        type("Server Path:", url);
        press("Save");
        waitFor("Groupware Login");
        type("Username", user);
        type("Password", password);
        press("Login");
        if ("Remember Your Password?".equals(current().getTitle())) {
            choose("Don't ask anymore");
        }
        if ("Settings".equals(current().getTitle())) {
            press("Save");
        }
        waitFor("Main Menu");
    }
}
