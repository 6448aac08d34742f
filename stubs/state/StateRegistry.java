// Stand-in for the saved-state registry.
package state;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the saved-state registry: providers by key.
 */
public final class StateRegistry {
    public final Map<String, Object> providers = new HashMap<>();

    public void registerProvider(String key, Object provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
        providers.put(key, provider);
    }
}
