/*
 * Maps datatransport Priority values to integers and back. A static initializer fills a HashMap
 * from Priority to int, then copies each entry into a SparseArray keyed by the int, so both tables
 * hold the same pairs. Lookups of unmapped values throw instead of returning a default.
 */
package priority;

import android.util.SparseArray;

import keys.PreferenceKeys;

import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray priorityByValue = new SparseArray();
    public static final HashMap valueByPriority;

    static {
        HashMap hashMap = new HashMap();
        valueByPriority = hashMap;
        hashMap.put(Priority.DEFAULT, Integer.valueOf(0));
        hashMap.put(Priority.VERY_LOW, Integer.valueOf(1));
        hashMap.put(Priority.HIGHEST, Integer.valueOf(2));
        // The reverse table is built from the forward map rather than from its own list of pairs,
        // so the two cannot drift apart; for example VERY_LOW → 1 becomes key 1 → VERY_LOW.
        for (Priority key : (Set<Priority>) hashMap.keySet()) {
            priorityByValue.append(((Integer) valueByPriority.get(key)).intValue(), key);
        }
    }

    public static int priorityToValue(Priority priority) {
        Integer val = (Integer) valueByPriority.get(priority);
        if (val == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return val.intValue();
    }

    public static Priority priorityFromValue(int value) {
        Priority priority = (Priority) priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException(PreferenceKeys.concatNumber(value, "Unknown Priority for value "));
    }
}
