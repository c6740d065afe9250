/*
 * Turns epoch-millisecond timestamps into short labels for conversations. Each method first checks
 * whether the stamp falls on today's calendar day by comparing both dates formatted as
 * month.day.year in the default time zone. Same-day stamps get a clock time or an elapsed count.
 * Older stamps get a label chosen by whole elapsed days: under 7 the weekday, under 365 month and
 * day, otherwise month, day and year. Elapsed units come from truncating integer division of the
 * millisecond difference, so 47 hours 59 minutes counts as 1 day.
 */
package project.awsms;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimestampFormatter {
  /**
   * Returns a 12-hour time, prefixed by a date part only for stamps at least 24 hours old.
   * Example: a stamp 30 hours old gives hours 30 and days 1, so the result is the weekday, a comma
   * and the time.
   */
  public static String formatConversationTime(Long timestampLong)
  {
    long currentTimeLong = System.currentTimeMillis();
    //checks to see if message is from today or not
    SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy");

    Calendar currentCal = Calendar.getInstance();
    currentCal.setTimeInMillis(currentTimeLong);
    Calendar thenCal = Calendar.getInstance();
    thenCal.setTimeInMillis(timestampLong);

    // For a stamp in the future this difference is negative, so every derived unit is zero or
    // negative and falls into the first branch that checks a lower bound.
    long timeDiff = currentTimeLong - timestampLong;

    String currentTimeCompare = "MM.dd.yyyy";
    String currentTime  = android.text.format.DateFormat.format(currentTimeCompare, currentCal).toString();
    String timestamp = android.text.format.DateFormat.format(currentTimeCompare, thenCal).toString();

    String result = "";
    boolean isToday = false;

    // Both strings contain only digits and dots, so ignoring case makes no difference here.
    if (currentTime.equalsIgnoreCase(timestamp)) {
      isToday = true;
    }

    if (isToday) {
      result = new SimpleDateFormat("h:mm a").format(timestampLong);
    }
    else {
      result = new SimpleDateFormat("h:mm a").format(timestampLong);

      int seconds = (int) (timeDiff / 1000);
      int minutes = seconds / 60;
      int hours = minutes / 60;
      int days = hours / 24;

      // A stamp from the previous calendar day that is under 24 hours old keeps the bare time. For
      // example, 23:00 yesterday read at 08:00 is 9 hours old.
      if (hours < 24) {
        // no need to do anything more here
      }
      else if (days < 7) {
        result = android.text.format.DateFormat.format("EEE", timestampLong).toString() + ", " + result;
      }
      else if (days < 365) {
        result = android.text.format.DateFormat.format("MMM d", timestampLong).toString() + ", " + result;
      }
      else {
        result = android.text.format.DateFormat.format("MMM d, yyyy", timestampLong).toString() + ", " + result;
      }
    }

    return result;
  }

  /**
   * Like formatConversationTime, but uses a 24-hour clock and labels recent stamps from a
   * different day "Yesterday".
   */
  public static String formatConversationTimeWithYesterday(Long timestampLong)
  {
    long currentTimeLong = System.currentTimeMillis();
    //checks to see if message is from today or not
    SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy");

    Calendar currentCal = Calendar.getInstance();
    currentCal.setTimeInMillis(currentTimeLong);
    Calendar thenCal = Calendar.getInstance();
    thenCal.setTimeInMillis(timestampLong);

    long timeDiff = currentTimeLong - timestampLong;

    String currentTimeCompare = "MM.dd.yyyy";
    String currentTime  = android.text.format.DateFormat.format(currentTimeCompare, currentCal).toString();
    String timestamp = android.text.format.DateFormat.format(currentTimeCompare, thenCal).toString();

    String result = "";
    boolean isToday = false;

    if (currentTime.equalsIgnoreCase(timestamp)) {
      isToday = true;
    }

    if (isToday) {
      result = new SimpleDateFormat("H:mm").format(timestampLong);
    }
    else {
      int seconds = (int) (timeDiff / 1000);
      int minutes = seconds / 60;
      int hours = minutes / 60;
      int days = hours / 24;

      String timeFormat = new SimpleDateFormat("H:mm").format(timestampLong);
      // The test uses elapsed hours, not calendar days. A stamp at 23:00 two calendar days back,
      // read at 10:00, is 35 hours old and gets "Yesterday, 23:00". Stamps 48 or more hours old
      // fall through to the weekday branch.
      if (hours < 48) {
        result = "Yesterday, " + timeFormat;
      }
      else if (days < 7) {
        result = android.text.format.DateFormat.format("EEE", timestampLong).toString() + ", " + timeFormat;
      }
      else if (days < 365) {
        result = android.text.format.DateFormat.format("MMM d", timestampLong).toString() + ", " + timeFormat;
      }
      else {
        result = android.text.format.DateFormat.format("MMM d, yyyy", timestampLong).toString() + ", " + timeFormat;
      }
    }

    return result;
  }

  /**
   * Gives a compact age for same-day stamps ("secs", minutes with "m", hours with "h") and a date
   * without a time otherwise. Example: a same-day stamp 135 minutes old gives minutes 135 and
   * hours 2, so "2h".
   */
  public static String formatRelativeDate(Long timestampLong)
  {
    long currentTimeLong = System.currentTimeMillis();

    //checks to see if message is from today or not
    SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy");
    Calendar currentCal = Calendar.getInstance();
    currentCal.setTimeInMillis(currentTimeLong);
    Calendar thenCal = Calendar.getInstance();
    thenCal.setTimeInMillis(timestampLong);

    long timeDiff = currentTimeLong - timestampLong;

    String currentTimeCompare = "MM.dd.yyyy";
    String currentTime  = android.text.format.DateFormat.format(currentTimeCompare, currentCal).toString();
    String timestamp = android.text.format.DateFormat.format(currentTimeCompare, thenCal).toString();

    String result = null;
    boolean isToday = false;

    if (currentTime.equalsIgnoreCase(timestamp)) {
      isToday = true;
    }

    if (isToday) {
      long seconds = timeDiff / 1000;
      int minutes = (int) seconds / 60;
      int hours = minutes / 60;
      int days = hours / 24;

      // Any same-day stamp under a minute old, including one slightly in the future, gets "secs".
      if (seconds < 60) {
        result = "secs";
      }
      else if (minutes < 60 ) {
        result = minutes + "m";
      }
      else if (hours < 24) {
        result = hours + "h";
      }
    }
    else {
      String timeFormat = new SimpleDateFormat("h:mm a").format(timestampLong);

      int seconds = (int) (timeDiff / 1000);
      int minutes = seconds / 60;
      int hours = minutes / 60;
      int days = hours / 24;

      if (days < 7) {
        result = android.text.format.DateFormat.format("EEE", timestampLong).toString();
      }
      else if (days < 365) {
        result = android.text.format.DateFormat.format("MMM d", timestampLong).toString();
      }
      else {
        result = android.text.format.DateFormat.format("MMM d, yyyy", timestampLong).toString();
      }
    }

    return result;
  }

  /**
   * Returns a 24-hour time for today and, for other days, the weekday, month and day, or full
   * date, with no time part.
   */
  public static String formatShortDate(Long timestampLong)
  {
    long currentTimeLong = System.currentTimeMillis();

    //checks to see if message is from today or not
    SimpleDateFormat format = new SimpleDateFormat("MM.dd.yyyy");
    Calendar currentCal = Calendar.getInstance();
    currentCal.setTimeInMillis(currentTimeLong);
    Calendar thenCal = Calendar.getInstance();
    thenCal.setTimeInMillis(timestampLong);

    long timeDiff = currentTimeLong - timestampLong;

    String currentTimeCompare = "MM.dd.yyyy";
    String currentTime  = android.text.format.DateFormat.format(currentTimeCompare, currentCal).toString();
    String timestamp = android.text.format.DateFormat.format(currentTimeCompare, thenCal).toString();

    String result = null;

    if (currentTime.equalsIgnoreCase(timestamp)) {
      result = new SimpleDateFormat("H:mm").format(timestampLong);
    }
    else {

      int seconds = (int) (timeDiff / 1000);
      int minutes = seconds / 60;
      int hours = minutes / 60;
      int days = hours / 24;

      if (days < 7) {
        result = android.text.format.DateFormat.format("EEE", timestampLong).toString();
      }
      else if (days < 365) {
        result = android.text.format.DateFormat.format("MMM d", timestampLong).toString();
      }
      else {
        result = android.text.format.DateFormat.format("MMM d, yyyy", timestampLong).toString();
      }
    }

    return result;
  }
}
