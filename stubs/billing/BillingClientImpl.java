// Stand-in for the Play Billing client library's client. It talks only to the store stand-in
// (PlayStoreService); with no such service bound it is never ready, so nothing can be bought.
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import app.swipe.ActionRunnable;
import config.ApplicationConfig;

public final class BillingClientImpl extends BillingClient {
    public final Context context;
    public final Object pendingPurchasesParams;
    public final BillingBroadcastManager broadcastManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String libraryVersion = "stand-in";
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int clientState;
    public BillingServiceConnection connection;
    /** The bound store; only a PlayStoreService is ever kept. */
    public volatile Object service;
    public ExecutorService executorService;
    public boolean acknowledgeSupported;
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean offerTokenSupported;
    public boolean packageNameSupported;
    public boolean alternativeBillingEnabled;

    public BillingClientImpl(ApplicationConfig config, Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.pendingPurchasesParams = config;
        this.broadcastManager = new BillingBroadcastManager(context, listener);
    }

    @Override
    public boolean isReady() {
        return clientState == 2 && service != null && connection != null;
    }

    public void logError(String event) {
        BillingHelper.logWarn("BillingLogger", event);
    }

    public void logEvent(String event) {
        BillingHelper.logVerbose("BillingLogger", event);
    }

    public Handler responseHandler() {
        return Looper.myLooper() == null ? mainHandler : new Handler(Looper.myLooper());
    }

    public BillingResult getConnectionResult() {
        return clientState == 0 || clientState == 3 ? BillingResponses.CLOSED : BillingResponses.fromResponse(6, "Billing task could not be scheduled.");
    }

    /** Runs the task on the executor; the watchdog cancels it after 95% of the timeout and runs onTimeout. */
    public Future executeAsync(Callable task, long timeoutMs, Runnable onTimeout, Handler handler) {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        Future future;
        try {
            future = executorService.submit(task);
        } catch (RejectedExecutionException e) {
            BillingHelper.logWarn("BillingClient", "Async task throws exception!", e);
            return null;
        }
        handler.postDelayed(new ActionRunnable(future, onTimeout, 7, false), (long) (timeoutMs * 0.95));
        return future;
    }

    /** Hands a failed billing flow to the purchases listener on the main thread. */
    public void notifyFailure(BillingResult result) {
        mainHandler.post(new ActionRunnable(5, result, this));
    }
}
