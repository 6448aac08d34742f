package listeners;

/**
 * Result of a request to the game's server: the success text, or a readable failure message.
 */
public interface AuthResultListener {
    void onSuccess(String response);

    void onFailure(String errorMessage);
}
