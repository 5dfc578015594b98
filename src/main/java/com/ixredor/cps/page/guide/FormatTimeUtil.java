/*
 * Returns the given long as its plain decimal string, with no time formatting applied.
 */
package com.ixredor.cps.page.guide;

public class FormatTimeUtil {
    public static String formatLongToTimeStr(long time){
        return String .valueOf(time);
    }
}
