package utils;

/**
 * Splits a duration in milliseconds into days, hours, minutes and seconds for countdowns.
 */
public class CustomDate {

    private long milliseconds;

    public void setMilliseconds(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public int getDay() {
        return (int) (milliseconds / 86400000L);
    }

    public int getHour() {
        return (int) (milliseconds / 3600000L % 24);
    }

    public int getMinute() {
        return (int) (milliseconds / 60000L % 60);
    }

    public int getSecondes() {
        return (int) (milliseconds / 1000L % 60);
    }

    /**
     * The two largest parts, short enough for the small countdown labels: "1d 2h", "2h 3m",
     * "3m 4s", "45s".
     */
    @Override
    public String toString() {
        if (getDay() > 0) {
            return getDay() + "d " + getHour() + "h";
        }
        if (getHour() > 0) {
            return getHour() + "h " + getMinute() + "m";
        }
        if (getMinute() > 0) {
            return getMinute() + "m " + getSecondes() + "s";
        }
        return getSecondes() + "s";
    }
}
