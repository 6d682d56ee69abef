/**
 * Splits a count, treated as tenths of a second, into minutes, seconds and the tenths digit times
 * ten, keeping numbers and texts; a zero part's text gets a leading "0". Example: 725 gives t 72,
 * minutes 1, seconds 12, tenths 5 scaled to 50, texts "1", "12", "50".
 */
public class TimeFormatter {
    int minutes;
    int seconds;
    int tenths;
    int time;

    String minutesText;
    String secondsText;
    String tenthsText;

    public TimeFormatter(int timer) {
        time = timer;

        setTime(time);
    }

    public void setTime(int timer) {
        int t = timer/10;
        minutes = t / 60;
        seconds = Math.abs((minutes * 60) - t);
        tenths = Math.abs((timer - ((minutes * 60) * 10)) - (seconds * 10));
        tenths *= 10;

        if(minutes > 0) {
            minutesText = Integer.toString(minutes);
        } else {
            minutesText = "0" + Integer.toString(minutes);
        }
        if(seconds > 0) {
            secondsText = Integer.toString(seconds);
        } else {
            secondsText = "0" + Integer.toString(seconds);
        }
        if(tenths > 0) {
            tenthsText = Integer.toString(tenths);
        } else {
            tenthsText = "0" + Integer.toString(tenths);
        }


    }

}
