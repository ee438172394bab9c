/*
 * Turns counts into short strings with a magnitude letter and parses such strings back into
 * doubles. The Long version works from logarithms; the String version works from the digit count
 * alone, so it accepts numbers longer than a long. convertWithSuffix reads lowercase k, m and b
 * suffixes.
 */
package utils;

public class ValueConverter {

    public static String withSuffix(Long count) {
        String value;
        if (count < 1000) {
            value = "" + count;
        } else {
            // exp is the power of 1000 at or below count; for 1,234,567 exp is 2, scaled is
            // 1.234567 and the result is "1.2 M".
            int exp = (int) (Math.log(count) / Math.log(1000));
            double scaled = count / Math.pow(1000, exp);
            // Values that would print as 1000.0 move to the next letter; 999,960 gives scaled
            // 999.96, which becomes 0.99996 with exp 2, printed "1.0 M".
            if (scaled >= 999.95) {
                scaled /= 1000;
                exp++;
            }
            value = String.format("%.1f %c", scaled, "KMGTPE".charAt(exp - 1));
        }
        return value;
    }

    /**
     * Null, empty or minus-prefixed input gives "0"; strings of up to three characters come back
     * unchanged.
     */
    public static String withSuffix(String count) {
        if (count == null || count.isEmpty() || count.charAt(0) == '-')
            return "0";

        if (count.length() > 3) {
            try {
                String KMGTPE = "KMGTPEUuuuuuuuuuuuuuuuuuuuuuuuu";
                // exp counts three-digit groups and index is how many leading digits form the
                // integer part, a multiple of three taking a full group; "1234567" gives exp 2,
                // index 1 and a capped at 4, parsing "1.2345" into "1.2M".
                int exp = count.length() / 3;
                int index = count.length() % 3;
                if (index == 0) {
                    index = 3;
                    exp--;
                }
                int a = count.length() - index - 1;
                if (a > 4)
                    a = 4;
                float result = Float.valueOf(count.substring(0, index) + "." + count.substring(index, index + a));

                // Rounding up to 1000 moves to the next letter; "999600" parses as 999.6, which
                // becomes 1 with exp 2, giving "1.0M".
                if (result > 999.5) {
                    result = 1;
                    exp++;
                }
                count = String.format("%.1f", result) + KMGTPE.charAt(exp - 1);
            } catch (Exception ex) {
                ex.printStackTrace();
                return "0";
            }
        }
        return count;
    }


    /**
     * Multiplies the number before a trailing k, m or b by 1e3, 1e6 or 1e9, so "2.5k" gives
     * 2500.0. Only the unsuffixed branch catches bad numbers and returns 0; a bad suffixed number
     * throws, and empty input throws from charAt.
     */
    public static double convertWithSuffix(String in) {
        double number = 0;
        switch (in.charAt(in.length() - 1)) {

            case 'k': {
                double temp = Double.parseDouble(in.substring(0, in.length() - 1));
                number = temp * 1e3;
                break;
            }

            case 'm': {
                double temp = Double.parseDouble(in.substring(0, in.length() - 1));
                number = temp * 1e6;
                break;
            }

            case 'b': {
                double temp = Double.parseDouble(in.substring(0, in.length() - 1));
                number = temp * 1e9;
                break;
            }

            default:
                try {
                    number = Double.parseDouble(in);
                } catch (NumberFormatException err) {
                    System.out.println(err);
                }
        }
        return number;
    }
}
