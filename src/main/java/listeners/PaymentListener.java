package listeners;

/**
 * The payment result listener as ResponseHandler sees it; payment.PaymentHandler is the one object
 * behind this name, events.ResultListener and callback.PurchaseListener.
 */
public interface PaymentListener {
}
