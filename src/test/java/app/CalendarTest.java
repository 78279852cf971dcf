/*
 * Works through one calendar of the logged-in account, and each test starts on the screen the
 * previous one left; only t1 starts the phone. Appointments are entered as DDMMYY and HHMM text.
 * The list shows them earliest start first, with the New appointment row last.
 */
package app;

import static app.Phone.choose;
import static app.Phone.field;
import static app.Phone.press;
import static app.Phone.rows;
import static app.Phone.text;
import static app.Phone.type;
import static app.Phone.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Creating, showing, editing and deleting appointments, in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CalendarTest {

    /**
     * Today's date in the form the date field takes, so one appointment always falls on the day
     * the tests run.
     */
    private static final String TODAY = DateUtils.formatDate(System.currentTimeMillis());

    /**
     * Waits for the main menu first, since that is where saving an appointment returns.
     */
    private static void openCalendar() throws Exception {
        waitFor("Main Menu");
        choose("Calendars");
        waitFor("Calendars");
        choose("alice");
        waitFor("alice");
    }

    private static void fill(String date, String start, String end, String title) throws Exception {
        type("date (DDMMYY)", date);
        type("start (HHMM)", start);
        type("end (HHMM)", end);
        type("title", title);
    }

    @Test
    public void t1NewAppointmentsAreSavedAndListedInOrderOfStart() throws Exception {
        Phone.start();
        Phone.login("alice", "secret");
        openCalendar();
        assertEquals(Arrays.asList("New appointment"), rows());
        choose("New appointment");
        waitFor("New Appointment");
        fill("010130", "0900", "0930", "Review");
        type("location", "Room 1");
        press("OK");
        openCalendar();
        choose("New appointment");
        fill(TODAY, "1000", "1100", "Standup");
        type("note", "daily");
        press("OK");
        openCalendar();
        // Standup comes before Review because the list sorts by start time.
        assertEquals(Arrays.asList("Standup", "Review", "New appointment"), rows());
    }

    @Test
    public void t2AnAppointmentShowsItsTimesStartFirst() throws Exception {
        choose("Standup");
        waitFor("1000-1100");
        // Only the texts that were filled appear: the note here, and the location for Review
        // below.
        assertEquals("Standup\nNote: daily", text());
        press("Back");
        waitFor("alice");
        choose("Review");
        waitFor("010130 0900-0930");
        assertEquals("Review\nLocation: Room 1", text());
    }

    @Test
    public void t3ARejectedDateOrTimeSavesNothing() throws Exception {
        press("Back");
        waitFor("alice");
        choose("New appointment");
        waitFor("New Appointment");
        // Month 13 is rejected. Below, end hour 25 is rejected the same way, and the form stays
        // open after each alert.
        fill("991399", "1000", "1100", "Bad");
        press("OK");
        assertEquals("Date Format Error!", ((Alert) waitFor("Error")).getString());
        press("OK");
        waitFor("New Appointment");
        fill(TODAY, "1000", "2500", "Bad");
        press("OK");
        assertEquals("Date Format Error!", ((Alert) waitFor("Error")).getString());
        press("OK");
        waitFor("New Appointment");
        press("Back");
        waitFor("alice");
        press("Back");
        waitFor("Calendars");
        press("Back");
        openCalendar();
        // Neither rejected entry appears in the list after leaving to the main menu and reopening.
        assertEquals(Arrays.asList("Standup", "Review", "New appointment"), rows());
    }

    @Test
    public void t4EditAndDeleteChangeTheServersCalendar() throws Exception {
        choose("Review");
        waitFor("010130 0900-0930");
        press("Edit");
        waitFor("New Appointment");
        // Edit reopens the same form, prefilled in the entry formats.
        assertEquals("010130|0900|0930|Review", field("date (DDMMYY)").getString() + "|"
                + field("start (HHMM)").getString() + "|" + field("end (HHMM)").getString()
                + "|" + field("title").getString());
        type("start (HHMM)", "0800");
        press("OK");
        openCalendar();
        choose("Review");
        waitFor("010130 0800-0930");
        press("Delete");
        waitFor("alice");
        assertEquals(Arrays.asList("Standup", "New appointment"), rows());
        press("Back");
        waitFor("Calendars");
        press("Back");
        openCalendar();
        // Review is still missing after reopening from the main menu, so the deletion was not only
        // local.
        assertEquals(Arrays.asList("Standup", "New appointment"), rows());
    }
}
