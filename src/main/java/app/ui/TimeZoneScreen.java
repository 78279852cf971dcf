/*
 * Lets the user set the time-zone offset and keeps the typed text through RecordStorage under the
 * name Settings. handleCommand applies the text through DateUtils first and saves only if that
 * succeeds. loadTimeZone reads the stored text back, applies it and returns whether it did.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import app.CommandHandler;
import app.DateUtils;
import app.Navigator;
import model.Item;
import recordstore.RecordStorage;
import screens.BaseScreen;

public class TimeZoneScreen extends BaseScreen implements CommandHandler {
    private static final String settingsTitle = "Settings";
    TextField timeZoneField = new TextField("Time Zone", ""
            , 255, TextField.ANY);

    public void handleCommand(Command command) throws Exception {
        try {
        	DateUtils.setTimeZoneOffset(timeZoneField.getString());
        	saveTimeZone();
        	navigator.goToId(1);
        } catch (Exception e) {
        	navigator.showError("Error in the Time Zone format.");
        	// On a bad format, prepare(null) rewrites the field from the offset DateUtils still
        	// holds.
        	prepare(null);
        }
    }

    public TimeZoneScreen(Navigator navigator) {
        super(navigator, settingsTitle);
        addCommand(app.AppCommands.SAVE_COMMAND);
        append(timeZoneField);
    }
    
    public static boolean loadTimeZone() {
		RecordStorage rs = null;
        try {
        	rs = new RecordStorage(settingsTitle);
			DataInputStream dis = rs.openInput();
			if (dis != null) {
	    		DateUtils.setTimeZoneOffset(dis.readUTF());
				// false covers both a missing input stream and any failure while reading or
				// applying the stored text.
				return true;
			}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                rs.closeStreams();
            }
        }
        return false;
    }

    public Screen prepare(Item item) throws Exception {
        long tzOffset = DateUtils.getTimeZoneHours();
		String str = Long.toString(tzOffset);
		// Positive offsets get an explicit sign, e.g. 2 shows +2, -5 shows -5 and 0 shows 0.
		if (tzOffset > 0) {
			str = "+" + str;
		}
		timeZoneField.setString(str);
        return this;
    }

    private void saveTimeZone() {
        RecordStorage rs = null;
        try {
            rs = new RecordStorage(settingsTitle);
			DataOutputStream dos = rs.openOutput();
			if (dos != null) {
	    		// The raw field text is stored, so loadTimeZone replays exactly what the user
	    		// typed.
	    		dos.writeUTF(timeZoneField.getString());
			}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                rs.closeStreams();
            }
        }
    }
}
