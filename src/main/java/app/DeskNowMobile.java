/*
 * Application entry point: the constructor builds the AppManager, and startApp loads the saved
 * login settings and shows an intro form with a logo and a Start command, whose listener leads
 * into navigation.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.midlet.MIDlet;

public class DeskNowMobile extends MIDlet {
    static AppManager getController(DeskNowMobile midlet) {
        return midlet.controller;
    }

    /**
     * Null when AppManager construction failed or after destroyApp.
     */
    private AppManager controller;

    public static void reset() {
    }

    public void destroyApp(boolean unconditional) {
        if (controller != null) {
            controller = null;
        }
    }

    public void pauseApp() {

    }

    public void startApp() {
        try {
            // Must run before the Start command fires, since its listener reads the login mode
            // loaded here.
            getController(this).initServices();
            
            Image header = Image.createImage("/res/logo.png");
            Form intro = new Form("WorkHub for J2ME");
            intro.append(new ImageItem(null, header, ImageItem.LAYOUT_CENTER, "WorkHub"));
            intro.addCommand(new Command("Start", Command.ITEM, 1));
            intro.setCommandListener(new StartCommandListener(this));

            Display.getDisplay(this).setCurrent(intro);
        } catch (Exception e) {
        }
    }

    public DeskNowMobile() {
        try {
            controller = new AppManager(this);
        } catch (Exception e) {
            e.printStackTrace();
            controller = null;
        }
    }
}
