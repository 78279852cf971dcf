/*
 * Checks that stripQuotedList cuts each semicolon-separated recipient to its display name or keeps
 * a bare address, drops quotes, angle brackets and spaces, and rejoins the results with
 * semicolons.
 */
package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void stripQuotedListKeepsEveryAddressOfTheList() {
        assertEquals("Ann", DateUtils.stripQuotedList("\"Ann\"<a@x>"));
        assertEquals("b@x", DateUtils.stripQuotedList("b@x"));
        assertEquals("Ann;b@x", DateUtils.stripQuotedList("\"Ann\"<a@x>; b@x"));
        assertEquals("a;Bob;c", DateUtils.stripQuotedList("a;Bob <b@x>;c"));
    }
}
