/*
 * Creates or edits a calendar appointment. prepare binds an existing Appointment, or a new one
 * filed under the item's parent, and fills six fields, splitting start into a date field and a
 * time field. handleCommand copies the text fields, combines the shared date with the start and
 * end times, and saves through the navigator. A new appointment is added to its folder with the id
 * the server returns.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.TextField;

import app.CommandHandler;
import app.DateUtils;
import app.Navigator;
import model.Appointment;
import model.Item;
import screens.BaseScreen;

public class NewAppointmentScreen extends BaseScreen implements CommandHandler {
	TextField titleField;
	TextField locationField;
	TextField noteField;
	TextField dateField = new TextField("date (DDMMYY)", "", 8, TextField.NUMERIC);
	TextField startField = new TextField("start (HHMM)", "", 4, TextField.NUMERIC);
	TextField endField = new TextField("end (HHMM)", "", 4, TextField.NUMERIC);
	Appointment appointment;

	public NewAppointmentScreen(Navigator navigator) {
		super(navigator, "New Appointment");
		titleField = new TextField("title", "", 255, TextField.ANY);
		locationField = new TextField("location", "", 255, TextField.ANY);
		noteField = new TextField("note", "", 255, TextField.ANY);
		addCommand(app.AppCommands.SELECT_COMMAND);
		addCommand(app.AppCommands.OK_COMMAND);
		addCommand(app.AppCommands.BACK_COMMAND);
		append(dateField);
		append(startField);
		append(endField);
		append(titleField);
		append(locationField);
		append(noteField);
	}

	public void handleCommand(Command command) throws Exception {
    	// The text fields are copied before the dates are checked, so a date error still leaves
    	// the new title, location and note on the appointment.
    	appointment.title = titleField.getString();
    	appointment.setName(appointment.title);
    	appointment.location = locationField.getString();
    	appointment.note = noteField.getString();
        // Start and end share one date field, e.g. date 150324 with start 0900 and end 1030. A
        // result of 0 is treated as a parse failure and stops before anything is saved.
        long date = DateUtils.parseDateTime(dateField.getString(), startField.getString());
        if (date == 0) {
        	navigator.showError(DateUtils.DATE_ERROR_TEXT);
        	return;
        }
        appointment.start = date;
        date = DateUtils.parseDateTime(dateField.getString(), endField.getString());
        if (date == 0) {
        	navigator.showError(DateUtils.DATE_ERROR_TEXT);
        	return;
        }
        appointment.end = date;
        // With no parent the appointment is not in a folder yet, so it takes the server id and is
        // added. An existing appointment is saved under its parent, and the result is ignored.
        if (appointment.getParent() == null) {
        	Long id = (Long)navigator.invoke("CLDCMain", "saveCalendarEvent", new Long(appointment.getFolder().getId()), appointment);
    		appointment.setId(id.longValue());
    		appointment.getFolder().addChild(appointment);
    		appointment.setType(15);
        } else {
            navigator.invoke("CLDCMain", "saveCalendarEvent", new Long(appointment.getParent().getId()), appointment);
        }
    	navigator.goToId(1);
	}

	public Screen prepare(Item item) throws Exception {
		if (item instanceof Appointment) {
			appointment  = (Appointment)item;
		} else {
			appointment = new Appointment();
			appointment.setFolder(item.getParent());
		}
		titleField.setString(appointment.title);
		locationField.setString(appointment.location);
		noteField.setString(appointment.note);
		dateField.setString(DateUtils.formatDate(appointment.start));
		startField.setString(DateUtils.formatTime(appointment.start));
		endField.setString(DateUtils.formatTime(appointment.end));
		return this;
	}
}
