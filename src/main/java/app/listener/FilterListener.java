/*
 * A single callback that passes filter parameters as a key-to-value map.
 */
package app.listener;

import java.util.Map;

/**
 * Hands a tab's filter (status, beginTime, endTime, searchCont) to its order list.
 */
public interface FilterListener {
    void applyFilter(Map<String, String> params);
}
