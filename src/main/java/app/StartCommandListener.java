/*
 * Handles the intro form's Start command: for a stored anonymous mode with the promo flag on, it
 * queues an info alert that stays until dismissed, then navigates to the start page, which is the
 * login screen while no root is loaded.
 */
package app;

import app.ui.LoginScreen;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class StartCommandListener implements CommandListener {
    
    private final DeskNowMobile midlet;
    
    public void commandAction(Command command, Displayable displayable) {
        if( LoginScreen.config.mode == LoginStore.MODE_ANONYMOUS && AppManager.promoEnabled )
        {
            Alert info = new Alert("Info", "You can get a FREE account at www.workhub.example", null, AlertType.INFO);
            info.setTimeout(Alert.FOREVER);
            
            DeskNowMobile.getController(midlet).setAlert(info);
        }
        DeskNowMobile.getController(midlet).navigate(null);
    }
    
    StartCommandListener(DeskNowMobile midlet) {
        this.midlet = midlet;
    }
}
