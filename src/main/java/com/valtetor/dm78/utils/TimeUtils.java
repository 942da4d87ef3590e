/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and judges how long ago
 * a past moment was. Formatting uses the shared SimpleDateFormat constants or a new format built
 * from a pattern. The parsing methods rely on DEFAULT_DATE_FORMAT or DATE_FORMAT_DATE, so input
 * must follow "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". isFlush, canSwitchLoading and friendlyTime
 * subtract from System.currentTimeMillis at call time, so their results depend on the device
 * clock.
 */
package com.valtetor.dm78.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    protected static final String TAG = "TimeUtils";
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT2 =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Throwing here makes even reflective construction fail, which keeps the class usable only
     * through its static members.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    /**
     * long time to string
     *
     * @param timeInMillis
     * @param dateFormat
     * @return
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * long time to string, format is {@link #DEFAULT_DATE_FORMAT}
     *
     * @param timeInMillis
     * @return
     */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    /**
     * get current time in milliseconds
     *
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * get current time as string, format is {@link #DEFAULT_DATE_FORMAT}
     *
     * @return
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * get current time as string in the given format
     *
     * @return
     */
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    public static long dateToLong(Date time) {
        return time.getTime();
    }

    /**
     * @return String
     * @Description 按给定格式格式化时间
     */
    public static String dtFormat(Date date, String fs) {
        DateFormat df = TimeUtils.getFormat(fs);
        return df.format(date);
    }

    /**
     * 格式化时间
     *
     * @param fs
     * @return
     */
    private static final DateFormat getFormat(String fs) {
        // A new SimpleDateFormat is built on every call, so dtFormat accepts any pattern but pays
        // the construction cost each time.
        return new SimpleDateFormat(fs);
    }

    /**
     * string to date
     *
     * @param strTime
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String strTime) throws ParseException {
        Date date = null;
        date = DEFAULT_DATE_FORMAT.parse(strTime);
        return date;
    }

    /**
     * string类型转换为date类型
     * 只适用于以空格分隔的时间或日期
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static Date stringToDateBySplit(String date) throws ParseException {
        String[] arr = date.split(" ");

        // A string with no space is parsed as a date only. A string that splits into two or more
        // pieces goes to the minute-precision format.
        if (arr.length == 1)
            return TimeUtils.DATE_FORMAT_DATE.parse(date);//返回只有日期的转换

        return stringToDate(date);
    }

    /**
     * 时间字符串转long
     *
     * @param strTime
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String strTime) throws ParseException {
        // Relies on stringToDate, so the text needs the "yyyy-MM-dd HH:mm" layout; unparsable text
        // throws ParseException to the caller.
        Date date = stringToDate(strTime); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }
    public static boolean isFlush(long beforeTime){
        // Integer division truncates to whole seconds and then to whole hours. hour>1 needs at
        // least 7200 s: 7199 s gives hour 1 and returns false.
        long dValue = (System.currentTimeMillis()-beforeTime)/1000;
        TLog.e("TabFindTalentFragment","isFlush dValue : "+dValue);
        int hour = (int) (dValue/3600);
        TLog.e("TabFindTalentFragment","isFlush hour : "+hour);
        if(hour>1){
            return true;
        }else {
            return false;
        }
    }

    public static boolean canSwitchLoading(long beforeTime){
        long dValue = (System.currentTimeMillis()-beforeTime)/1000;
        TLog.e(TAG,"canSwitchLoading second : "+dValue);
        // mins>150 needs at least 151 whole minutes (9060 s); 9059 s gives 150 and returns false.
        int mins = (int) (dValue/60);
        TLog.e(TAG,"canSwitchLoading mins : "+mins);
        if(mins>150){
            return true;
        }else {
            return false;
        }
    }

    public static String friendlyTime(Date targetTimeLong){
        String friendlyTimeStr = "";
        //获取当前时间的long值
        long currentTimeLong = System.currentTimeMillis();
        // Less than one elapsed second truncates to 0 and shows "just now". A target in the future
        // gives a negative value, which matches no branch before the last, so it is shown as a
        // plain date.
        int second = (int) ((currentTimeLong-targetTimeLong.getTime())/1000);
        if(second==0){
            friendlyTimeStr = "刚刚";
        }else if(second>0 && second <60){
            friendlyTimeStr = second + "秒前";
        }else if(second>=60 && second<60*60){
            int m = second/60;
            friendlyTimeStr = m>0?(m+"分钟前"):"1分钟前";
        }else if(second>=60*60 &&second < 24*60*60){
            // Counts truncate: 3700 s gives 1 hour and 90000 s gives 1 day. A month counts as 30
            // days, and the month bucket ends at 360 days (31,104,000 s, which fits in an int).
            friendlyTimeStr = (second/(60*60))+"小时前";
        }
        else if(second >= 24*60*60 && second < 30*24*60*60){
            friendlyTimeStr = (second/(24*60*60))+"天前";
        }
        else if(second >= 30*24*60*60 && second < 30*24*60*60*12){
            friendlyTimeStr = (second/(30*24*60*60))+"个月前";
        }
        else {
            // Targets 360 days old or older fall back to the date-only format.
            friendlyTimeStr = DATE_FORMAT_DATE.format(targetTimeLong);
        }

        return  friendlyTimeStr;
    }


}
