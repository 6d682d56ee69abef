/*
 * Checks that TimeFormatter splits a count of tenths of a second into three texts, worked here for
 * 1234: 2 × 600 + 3 × 10 + 4 gives 2, 3 and 40.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    static String text(TimeFormatter time) {
        return time.minutesText + ":" + time.secondsText + ":" + time.tenthsText;
    }

    @Test
    public void tenthsOfASecondSplitIntoMinutesSecondsAndTenthsWithZeroPadded() {
        TimeFormatter time = new TimeFormatter(1234);
        assertEquals("2:3:40", text(time));
        time.setTime(600);
        assertEquals("1:00:00", text(time));
        time.setTime(5);
        assertEquals("00:00:50", text(time));
        time.setTime(598);
        assertEquals("00:59:80", text(time));
    }
}
