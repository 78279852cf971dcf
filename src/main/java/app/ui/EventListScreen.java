package app.ui;

import javax.microedition.lcdui.Screen;

import app.Navigator;
import model.Appointment;
import model.Item;

public class EventListScreen extends ItemListScreen {

	public EventListScreen(Navigator navigator) throws Exception {
		super(navigator, "Calendar");
	}

	protected int compareItems(Item i1, Item i2) {
		// Earliest start first; a row that is not an appointment keeps its place.
		if (i1 instanceof Appointment && i2 instanceof Appointment) {
			return ((Appointment)i1).start < ((Appointment)i2).start ? -1 : 1;
		}
		return 0;
	}

	public Screen prepare(Item item) throws Exception {
		setTitle(item.getTitle());
		// The appointments are fetched on the first visit.
		if (!item.isLoaded()) {
			addChildren(item, navigator.invoke("CLDCMain", "getCalendarEvents", item.getRemoteId()));
		}
		return super.prepare(item);
	}
}
