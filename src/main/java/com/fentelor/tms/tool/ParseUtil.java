package com.fentelor.tms.tool;

public class ParseUtil {

    //null or text that is no number gives 0
    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(float value) {
        // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (int) value;
    }
}
