package cn.teldero.livesdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具。
 */
public class YZLiveDateUtil {

    /** 当前的 UTC 毫秒时间 */
    public static long getUTCTimeMillis() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    /**
     * 当前日期字符串。
     *
     * @param pattern 日期格式，为空时用 yyyy-MM-dd
     */
    public static String getCurrDateStr(String pattern) {
        String p = pattern == null || pattern.length() == 0 ? "yyyy-MM-dd" : pattern;
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date());
    }
}
