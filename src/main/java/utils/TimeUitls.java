/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss text.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUitls {

    /**
     * 获取发布时间
     *
     * @param releaseTime 毫秒
     * @return
     */
    public static String getReleaseTime(long releaseTime) {

        Date date = new Date(releaseTime);
        // Uses the JVM default time zone; a new formatter each call is never shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);

    }

}
