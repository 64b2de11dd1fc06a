/*
 * One callback carrying the chosen start and end of a date range.
 */
package app.callback;

/**
 * Both dates as "y-m-d", or both empty when the range was cleared.
 */
public interface DateRangeListener {
    void onDateRangeSelected(String start, String end);
}
