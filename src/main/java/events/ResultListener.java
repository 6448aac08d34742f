package events;

import listeners.PaymentListener;

/**
 * The result listener a PluginPayment reports to; the same object as listeners.PaymentListener.
 */
public interface ResultListener extends PaymentListener {
}
