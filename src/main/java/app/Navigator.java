/*
 * Contract the screens use to reach the application: server calls, error and screen display,
 * navigation by item, screen id or action id, and access to the root folder, session, current
 * item, back target and pending screen.
 */
package app;

import model.ContactFolder;
import model.Entity;
import model.Item;

import javax.microedition.lcdui.Displayable;

public interface Navigator extends Entity {

    /**
     * Action ids for goToId, kept apart from the ids 0 and 1 that goToId also accepts.
     */
    public final static int ACTION_BACK = 100;

    public final static int ACTION_REFRESH = 101;

    Object invoke(String domain, String command, Object param, Object param2,
            Object param3) throws Exception;

    Object invoke(String domain, String command, Object param, Object param2)
            throws Exception;

    Object invoke(String domain, String command, Object param)
            throws Exception;

    Object invoke(String domain, String command) throws Exception;

    void relogin() throws Exception;

    void showError(String message);

    void showScreen(Displayable screen);

    ContactFolder getRoot();

    SessionState getState();

    void goTo(int screenId, Item item);

    void navigate(Item item);

    public void goToId(int id);

    void setPendingScreen(Item item, CommandHandler cmdHandler);

    void setBackTarget(Item item);

    Item getCurrentItem();

    void setCurrentItem(Item item);
}
