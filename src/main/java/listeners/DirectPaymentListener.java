package listeners;

/**
 * Listener type accepted by SDK.setDirectPaymentListener, which keeps nothing.
 */
public interface DirectPaymentListener {
}
