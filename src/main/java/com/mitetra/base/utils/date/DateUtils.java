/*
 * Static helpers that format, parse and compare dates and turn a time string into a relative
 * label. Every method gets its SimpleDateFormat from a per-thread cache keyed by pattern. Failures
 * are reported through sentinel values instead of exceptions: -2 from compareDate, 0 from
 * convertStringToTimeStamp, -1 from getTimeDifference, and an empty string from convertTimeToDesc.
 */
package com.mitetra.base.utils.date;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间处理工具类
 */
public class DateUtils {
    private DateUtils() {
        throw new UnsupportedOperationException(" XDDateUtils 不可初始化");
    }

    private static final String TAG = "DateUtils";

    /**
     * Each thread gets its own map, filled lazily by getSafeDateFormat. SimpleDateFormat keeps
     * mutable state while parsing and formatting, so one instance must not be shared between
     * threads.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> SDF_THREAD_LOCAL = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        public Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<String, SimpleDateFormat>();
        }

    };

    /**
     * @param dateStr1 比较的日期1
     * @param dateStr2 比较的日期2
     * @param sfString yyyy-MM-dd HH:mm:ss
     * @return dateStr1>dateStr2:1 ;dateStr1=dateStr2:0;dateStr1<dateStr2:-1;解析失败:-2
     */
    public static int compareDate(String dateStr1, String dateStr2,
                                  String sfString) {
        // Any exception, including an unparsable or null string, ends in -2, which cannot be
        // confused with the three comparison results. For example, "10:00:00" against "09:30:00"
        // with pattern "HH:mm:ss" returns 1.
        SimpleDateFormat format = getDefaultFormat(sfString);
        Date date1;
        try {
            date1 = format.parse(dateStr1);
            Date date2 = format.parse(dateStr2);
            if (date1.getTime() > date2.getTime()) {
                return 1;
            } else if (date1.getTime() < date2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -2;
    }

    /**
     * 将Date装换成指定格式的String
     *
     * @param date
     * @param sfString yyyy-MM-dd HH:mm:ss
     * @return 根据sfString格式化的时间 格式为 2016-08-09(支持后面的时分秒)
     */
    public static String convertDateToString(Date date, String sfString) {
        // A null date gives an empty string instead of an exception.
        String dateString = "";
        if (date != null) {
            SimpleDateFormat sdf = getDefaultFormat(sfString);
            dateString = sdf.format(date);
        }
        return dateString;
    }

    /**
     * 将Date装换成long类型时间戳
     *
     * @param date
     * @return 返回时间戳的毫秒数
     */
    public static long convertDateToTimeStamp(Date date) {
        // A null date maps to 0.
        long timeStamp = 0;
        if (date != null) {
            timeStamp = date.getTime();
        }

        return timeStamp;
    }

    /**
     * 将指定格式(yyyy-MM-dd HH:mm:ss)的String装换成long类型时间戳
     *
     * @param timeStr
     * @return 返回时间戳的毫秒数
     */
    public static long convertStringToTimeStamp(String timeStr) {
        long timeStamp = 0;
        try {
            // The pattern is fixed, so input must match yyyy-MM-dd HH:mm:ss. On a parse failure
            // timeStamp stays 0, so callers get the epoch rather than an exception.
            SimpleDateFormat sdf = getDefaultFormat("yyyy-MM-dd HH:mm:ss");
            timeStamp = sdf.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 将long类型时间戳换成Date
     *
     * @param timeStamp
     * @return
     */
    public static Date convertTimeStampToDate(long timeStamp) {
        return new Date(timeStamp);
    }

    /**
     * 将long类型时间戳换成String
     *
     * @param timeStamp
     * @param dateFormat
     * @return
     */
    public static String convertTimeStampToString(long timeStamp,
                                                  String dateFormat) {
        // Formats in the default time zone and locale of the shared formatter.
        Date date = new Date(timeStamp);
        SimpleDateFormat format = getDefaultFormat(dateFormat);
        return format.format(date);
    }

    /**
     * Millisecond spans used to bucket differences in convertTimeToDesc.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;

    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Suffixes appended to a computed count, giving output such as "5分钟前".
     */
    private static final String ONE_SECOND_AGO = "刚刚";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";

    private static final long ONE_WEEK = ONE_DAY * 7;

    /**
     * 时间转化为描述1:刚刚(小于1分钟),2.xx分钟前(小于60分钟)，
     * 3.xx小时前(小于24小时)，4.MM-dd(年相同)
     * yyyy-MM-dd(年不同)
     *
     * @param dateStrStr 要转换的时间字符串格式如2016-08-08 12:30:10
     * @return
     */
    public static String convertTimeToDesc(String dateStrStr) {
        return convertTimeToDesc(dateStrStr, 0, true);
    }

    /**
     * 时间转化为描述1:刚刚(小于showTime分钟，showTime为0时按1分钟)，
     * 2.xx分钟前(needHour为true且小于60分钟)，
     * 3.xx小时前(小于24小时)，
     * 4.MM-dd(年相同)，yyyy-MM-dd(年不同)
     *
     * @param timeStr  2016-08-08 12:30:10
     * @param showTime 显示刚刚的分钟数，负数不显示刚刚
     * @param needHour 是否显示xx分钟前
     * @return
     */
    public static String convertTimeToDesc(String timeStr, int showTime,
                                           boolean needHour) {
        try {

            // Despite its name, this holds the parsed input time, not the current time.
            long nowDate = convertStringToTimeStamp(timeStr);
            SimpleDateFormat format = getDefaultFormat("MM-dd");
            SimpleDateFormat yearDate = getDefaultFormat("yyyy-MM-dd");
            // Only times in the current calendar year get a relative label; other years fall
            // through to a full yyyy-MM-dd date.
            if (isCurrentYear(nowDate)) {
                Date date = new Date(nowDate);
                long cuurDate = new Date().getTime();
                long difference = cuurDate - date.getTime();
                long result2;
                // showTime 0 means one minute, a positive N means N minutes, and a negative value
                // skips this label. For example, showTime 5 with a 3-minute difference returns
                // "刚刚".
                if (showTime >= 0) {
                    if (showTime == 0) {
                        if (difference < ONE_MINUTE) {
                            return ONE_SECOND_AGO;
                        }
                    } else if (difference < showTime * ONE_MINUTE) {
                        return ONE_SECOND_AGO;
                    }
                }
                // Whole minutes are rounded down, with a minimum of 1. A 90-second difference
                // gives 1, and a 20-second difference reaching here gives 0, which is shown as 1.
                if (needHour && difference < ONE_HOUR) {
                    result2 = ((difference / 1000) / 60);
                    return (result2 > 0 ? result2 : 1) + ONE_MINUTE_AGO;
                }
                // Whole hours are rounded down, with a minimum of 1. 5h20m gives 5; with needHour
                // false, a 30-minute difference gives 0, which is shown as "1小时前".
                if (difference < ONE_DAY) {
                    result2 = ((difference / 1000) / 60) / 60;
                    return (result2 > 0 ? result2 : 1) + ONE_HOUR_AGO;
                }
                // Older dates within the current year show month and day only; DateFormat.format
                // accepts the long as a Number.
                return format.format(nowDate);
            }
            return yearDate.format(nowDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 时间转化为比较，相差多少秒
     *
     * @param timeStartStr
     * @param timeEndStr
     * @return 秒数
     */
    public static int getTimeDifference(String timeStartStr, String timeEndStr) {
        // Stays -1 only when parsing fails; a valid result is never negative.
        int timeDifference = -1;
        try {
            SimpleDateFormat sdf = getDefaultFormat("yyyy-MM-dd HH:mm:ss");
            Date begindate = sdf.parse(timeStartStr);
            Date enddate = sdf.parse(timeEndStr);

            // The absolute value makes argument order irrelevant. For example, 10:00:00 and
            // 09:58:30 on the same date give 90 seconds.
            long between = Math.abs(begindate.getTime() - enddate.getTime());
            long second = between / 1000;
            return (int) second;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeDifference;
    }

    /**
     * 判断时间戳是否为今天
     *
     * @param timeStr 毫秒时间戳
     * @return
     */
    public static boolean isCurrentDay(long timeStr) {
        // Same day means the same yyyy-MM-dd string in the default time zone.
        return isThisTime(timeStr, "yyyy-MM-dd");
    }

    /**
     * 判断时间戳是否在本月
     *
     * @param timeStr 毫秒时间戳
     * @return
     */
    public static boolean isCurrentMonth(long timeStr) {
        // Comparing yyyy-MM strings requires both the year and the month to match.
        return isThisTime(timeStr, "yyyy-MM");
    }

    /**
     * 判断时间戳是否在本周
     *
     * @param timeStr
     * @return
     */
    public static boolean isCurrentWeek(long timeStr) {
        boolean isCurrentWeek = false;
        // Week numbers are compared only within the current year, so the same week number in
        // another year does not match.
        if (isCurrentYear(timeStr)) {
            // The current week is read before setTime overwrites this Calendar. WEEK_OF_YEAR
            // follows the default locale's first day of the week.
            Calendar c = Calendar.getInstance();
            int currentWeek = c.get(Calendar.WEEK_OF_YEAR);
            c.setTime(new Date(timeStr));
            int getTimeWeek = c.get(Calendar.WEEK_OF_YEAR);
            if (getTimeWeek == currentWeek) {
                isCurrentWeek = true;
            }
        }
        return isCurrentWeek;
    }

    /**
     * 判断是否跟现在是在今年
     *
     * @param timeStr
     * @return
     */
    public static boolean isCurrentYear(long timeStr) {
        return isThisTime(timeStr, "yyyy");
    }

    /**
     * Formats both instants with the same pattern and compares the strings, so the pattern sets
     * the precision of the match. Any exception returns false.
     */
    private static boolean isThisTime(long milliSeconds, String dateFormat) {
        try {
            Date timeDate = new Date(milliSeconds);
            SimpleDateFormat sdf = getDefaultFormat(dateFormat);

            String currentTimeString = sdf.format(timeDate);
            String dateTimeString = sdf.format(new Date());
            return currentTimeString.equals(dateTimeString);
        } catch (Exception r) {
            r.printStackTrace();
        }

        return false;
    }

    /**
     * 返回时候制定格式时间
     *
     * @param pattern
     * @return
     */
    public static String getCurrentTime(String pattern) {
        SimpleDateFormat df = getDefaultFormat(pattern);
        return df.format(new Date());
    }

    /**
     * 返回yyyy-MM-dd HH:mm:ss格式时间
     *
     * @return
     */
    public static String getCurrentTime() {
        SimpleDateFormat df = getDefaultFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    /**
     * 返回当前小时 24小时制
     *
     * @return
     */
    public static String getCurrentHour() {
        SimpleDateFormat df = getDefaultFormat("HH");
        return df.format(new Date());
    }

    /**
     * 返回当前小时 12小时制
     *
     * @return
     */
    public static String getCurrentHourTo12() {
        // The "hh" pattern gives 01 to 12.
        SimpleDateFormat df = getDefaultFormat("hh");
        return df.format(new Date());
    }

    /**
     * 返回时间戳
     *
     * @return
     */
    public static String getCurrentTimeStamp() {
        // Epoch milliseconds as a decimal string, with no formatter involved.
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * 当前分钟
     *
     * @return
     */
    public static String getCurrentMinute() {
        SimpleDateFormat df = getDefaultFormat("mm");
        return df.format(new Date());
    }

    /**
     * 返回当前秒
     *
     * @return
     */
    public static String getCurrentSecond() {
        SimpleDateFormat df = getDefaultFormat("ss");
        return df.format(new Date());
    }

    /**
     * 返回当前月
     *
     * @return
     */
    public static String getCurrentMonth() {
        SimpleDateFormat df = getDefaultFormat("MM");
        return df.format(new Date());
    }

    /**
     * 返回当前日
     *
     * @return
     */
    public static String getCurrentDay() {
        SimpleDateFormat df = getDefaultFormat("dd");
        return df.format(new Date());
    }

    /**
     * 返回年
     *
     * @return
     */
    public static String getCurrentYear() {
        SimpleDateFormat df = getDefaultFormat("yyyy");
        return df.format(new Date());
    }

    /**
     * 返回当前星期
     *
     * @param mode 1返回完整星期名，其他返回简写
     * @return
     */
    public static String getCurrentWeek(int mode) {
        SimpleDateFormat df;
        // "EEEE" gives the full weekday name and "E" the short form, both in the default locale.
        if (mode == 1) {
            df = getDefaultFormat("EEEE");
        } else {
            df = getDefaultFormat("E");
        }
        return df.format(new Date());
    }

    /**
     * 获取SimpleDateFormat
     *
     * @param pattern 日期格式
     * @return SimpleDateFormat对象
     * @throws RuntimeException 异常：非法日期格式
     */
    private static SimpleDateFormat getDefaultFormat(String pattern) {
        return getSafeDateFormat(pattern);
    }

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat getSafeDateFormat(String pattern) {
        // Looks up the calling thread's cached formatter. A missing pattern is created once and
        // reused on later calls from that thread. A malformed pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException, and nothing is cached.
        Map<String, SimpleDateFormat> sdfMap = SDF_THREAD_LOCAL.get();
        SimpleDateFormat simpleDateFormat = sdfMap.get(pattern);
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(pattern);
            sdfMap.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }
}
