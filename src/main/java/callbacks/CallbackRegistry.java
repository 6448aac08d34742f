package callbacks;

/**
 * Type of SDK.callbackManager; the SDK keeps the field but registers nothing in it.
 */
public interface CallbackRegistry {
}
