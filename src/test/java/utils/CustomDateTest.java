/*
 * Checks how a millisecond count is split into days, hours, minutes and seconds, and which parts
 * the text shows.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CustomDateTest {

    @Test
    public void splitsIntoParts() {
        CustomDate date = new CustomDate();
        // 26 hours, 3 minutes, 4 seconds and 999 ms: the day takes 24 of the hours, and the extra
        // milliseconds do not round the seconds up.
        date.setMilliseconds(((26 * 60 + 3) * 60 + 4) * 1000L + 999);
        assertEquals(1, date.getDay());
        assertEquals(2, date.getHour());
        assertEquals(3, date.getMinute());
        assertEquals(4, date.getSecondes());
    }

    @Test
    public void textShowsTheTwoLargestParts() {
        CustomDate date = new CustomDate();
        date.setMilliseconds(((26 * 60 + 3) * 60 + 4) * 1000L);
        assertEquals("1d 2h", date.toString());
        date.setMilliseconds((2 * 3600 + 3 * 60 + 4) * 1000L);
        assertEquals("2h 3m", date.toString());
        date.setMilliseconds(64000);
        assertEquals("1m 4s", date.toString());
        date.setMilliseconds(45000);
        assertEquals("45s", date.toString());
    }
}
