/*
 * Shows one appointment with edit and delete commands. prepare builds the title from the start and
 * end times and a text item from title, location and note; handleCommand acts on the stored
 * appointment.
 */
package app.ui;

import app.AppCommands;
import app.CommandHandler;
import app.DateUtils;
import app.Navigator;

import model.Appointment;
import model.Item;

import screens.BaseScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;

public class EventDetailScreen extends BaseScreen implements CommandHandler {

    Command editCommand;
    Command deleteCommand = new Command("Delete", Command.SCREEN, 2);
    StringItem details;
    Appointment event;

    public void handleCommand(Command c) throws Exception {

        if (c == deleteCommand) {
            // The parent's id and the event id identify the event; it leaves its parent only after
            // the server call returns without error.
            super.navigator.invoke("CLDCMain", "deleteCalendarEvent", new Long(
                    event.getParent().getId()), new Long(event.getId()));
            event.getParent().removeChild(event);
            event = null;
            super.navigator.goToId(Navigator.ACTION_BACK);
        } else if (c == editCommand) {
            // 16: new appointment screen
            super.navigator.goTo(16, event);
        } else {
            super.handleCommand(c);
        }

    }

    public EventDetailScreen(Navigator navigator) {
        super(navigator, null);

        editCommand = new Command("Edit", Command.SCREEN, 2);

        addCommand(AppCommands.BACK_COMMAND);
        addCommand(AppCommands.EXIT_COMMAND);
        addCommand(editCommand);
        addCommand(deleteCommand);

        details = new StringItem(null, null);
        append(details);
    }

    public Screen prepare(Item evt) throws Exception {
        event = (Appointment) evt;
        // formatDateRange gives only HHMM when both times fall on the same day, else DDMMYY HHMM:
        // an event from 0900 to 1030 today reads "0900-1030", and on another day the start carries
        // its date.
        setTitle(DateUtils.formatDateRange(event.start, DateUtils.now())
                + "-"
                + DateUtils.formatDateRange(event.end, event.start));

        details.setText(null);

        StringBuffer buffer = new StringBuffer(event.title);

        // Location and note lines appear only when non-empty; both fields must be non-null.
        if (event.location.length() > 0) {
            buffer.append('\n');
            buffer.append("Location: " + event.location);
        }

        if (event.note.length() > 0) {
            buffer.append('\n');
            buffer.append("Note: " + event.note);
        }

        details.setText(buffer.toString());

        return this;
    }
}
