/*
 * Runs one of several unrelated tasks chosen by kind: settling a swiped view frame by frame,
 * validating a forgot-password form and starting a password request, a once-per-second
 * token-expiry tick, reporting billing timeouts or a missing listener, and cancelling a slow
 * future. Each kind casts target and argument to its own types, so a caller must pair the kind
 * with matching objects or run throws ClassCastException. Kinds 0 and 2 reschedule themselves; the
 * others finish after one run. Any kind outside 0 to 6 takes the future-cancelling branch.
 */
package app.swipe;

import draghelper.DragHelper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.auth.PasswordApi;
import app.auth.RefreshTokenRequest;

import auth.ui.ForgotPasswordDialog;

import java.util.ArrayList;
import java.util.concurrent.Future;

import session.UserSession;

import errors.ErrorMessages;
import network.TaskScheduler;

import presenter.AuthPresenter;

import vn.wf.hoithokhoinguyen.BillingUpdateListener;
import vn.wf.hoithokhoinguyen.PluginPayment;
import vn.wf.hoithokhoinguyen.PurchaseConsumer;
import vn.wf.hoithokhoinguyen.R;

import billing.BillingClientImpl;
import billing.BillingEvents;
import billing.BillingHelper;
import billing.BillingResult;
import billing.BillingResponses;

import collect.ImmutableLists;

public final class ActionRunnable implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    /**
     * The object the chosen task acts on, such as the behavior, dialog, scheduler, listener or
     * fallback runnable.
     */
    public final Object target;
    /**
     * The second object for the task, such as the view, handler, billing client or future.
     */
    public final Object argument;
    // Kind 0: whether the settling view was swiped away.
    public boolean dismiss;

    public ActionRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Takes the same values in a different order; the boolean is ignored and dismiss stays false.
     */
    public ActionRunnable(Object argument, Object target, int kind, boolean unused) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        String error;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                DragHelper dragHelper = ((SwipeDismissBehavior) obj).viewDragHelper;
                // The runnable re-posts itself each animation frame until the helper is null or
                // reports that settling has finished; a dismissed view then goes to the listener.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    View view = (View) this.argument;
                    view.postOnAnimation(this);
                } else if (this.dismiss && ((SwipeDismissBehavior) obj).listener != null) {
                    ((SwipeDismissBehavior) obj).listener.onDismiss((View) this.argument);
                }
                return;
            case 1:
                ((View) this.argument).setEnabled(true);
                ForgotPasswordDialog forgotPasswordDialog = (ForgotPasswordDialog) obj;
                AuthPresenter presenter = forgotPasswordDialog.presenter;
                String email = forgotPasswordDialog.emailInput.getText().toString();
                String password = forgotPasswordDialog.passwordInput.getText().toString();
                Activity activity = presenter.activity;
                // The first failing check wins: empty fields or a bad email give invalid_input,
                // and a password that does not match passwordPattern gives the invalid_email
                // string; only a full match leaves error null.
                if (email.isEmpty() || password.isEmpty()) {
                    error = activity.getString(R.string.invalid_input);
                } else if (!ErrorMessages.isValidEmail(email)) {
                    error = activity.getString(R.string.invalid_input);
                } else if (ErrorMessages.passwordPattern.matcher(password).matches()) {
                    error = null;
                } else {
                    error = activity.getString(R.string.invalid_email);
                }
                if (error != null) {
                    presenter.showError(error);
                    return;
                }
                PasswordApi passwordApi = new PasswordApi(activity, email, password);
                // The presenter is set as listener before execute so it receives the request's
                // outcome.
                passwordApi.listener = presenter;
                passwordApi.execute();
                return;
            case 2:
                // The counter lives on the scheduler singleton and grows by one on each tick.
                TaskScheduler.getInstance().elapsedSeconds++;
                SharedPreferences sharedPreferences = UserSession.getInstance().preferenceStore.preferences;
                int expires = sharedPreferences.getInt("EXPIRES_INT", 0);
                // EXPIRES_INT of 0 turns the check off. With 3600 stored, a refresh starts once
                // the counter reaches 3600, and because this code does not lower the counter, each
                // later tick starts another request until it is lowered.
                if (expires != 0 && TaskScheduler.getInstance().elapsedSeconds >= expires) {
                    Activity activity2 = ((TaskScheduler) obj).activity;
                    RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(activity2);
                    refreshTokenRequest.listener = TaskScheduler.getInstance();
                    refreshTokenRequest.execute();
                }
                ((Handler) this.argument).postDelayed(this, 1000L);
                return;
            case 3:
                BillingClientImpl billingConnection = (BillingClientImpl) this.argument;
                BillingUpdateListener billingUpdateListener = (BillingUpdateListener) obj;
                // A billing event is logged with the TIMEOUT result, then the listener gets
                // TIMEOUT and an empty purchase list.
                BillingResult status = BillingResponses.TIMEOUT;
                billingConnection.logEvent(BillingEvents.event(24, 9, status));
                billingUpdateListener.onPurchasesUpdated(status, ImmutableLists.of());
                return;
            case 4:
                BillingClientImpl billingConnection2 = (BillingClientImpl) this.argument;
                BillingUpdateListener billingUpdateListener2 = (BillingUpdateListener) obj;
                BillingResult status2 = BillingResponses.TIMEOUT;
                billingConnection2.logEvent(BillingEvents.event(24, 7, status2));
                // Product details are reported as TIMEOUT with an empty list.
                PluginPayment.forwardProductDetailsResponse(billingUpdateListener2.plugin, status2, new ArrayList());
                return;
            case 5:
                BillingClientImpl billingConnection4 = (BillingClientImpl) this.argument;
                // For this kind the target is the result itself; it is forwarded with null
                // purchases, and the listener must be a BillingUpdateListener.
                BillingResult status4 = (BillingResult) obj;
                if (billingConnection4.broadcastManager.listener != null) {
                    PluginPayment.forwardPurchasesUpdated(((BillingUpdateListener) billingConnection4.broadcastManager.listener).plugin, status4, null);
                } else {
                    BillingHelper.logWarn("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            case 6:
                BillingClientImpl billingConnection3 = (BillingClientImpl) this.argument;
                PurchaseConsumer purchaseConsumer = (PurchaseConsumer) obj;
                BillingResult status3 = BillingResponses.TIMEOUT;
                billingConnection3.logEvent(BillingEvents.event(24, 3, status3));
                // The consumer gets TIMEOUT as its acknowledge response.
                purchaseConsumer.onAcknowledgePurchaseResponse(status3);
                return;
            default:
                Future future = (Future) this.argument;
                // A future that already finished or was cancelled needs no action, and the
                // fallback is not run.
                if (future.isDone() || future.isCancelled()) {
                    return;
                }
                // cancel(true) interrupts the task if it is running; the fallback runnable in
                // target, when present, then runs on this thread.
                future.cancel(true);
                BillingHelper.logWarn("BillingClient", "Async task is taking too long, cancel it!");
                if (obj != null) {
                    ((Runnable) obj).run();
                    return;
                }
                return;
        }
    }

    /**
     * Swipe settle constructor. It always uses kind 0; the boolean tells whether the view is
     * dismissed once it has settled.
     */
    public ActionRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
        this.kind = 0;
        this.target = behavior;
        this.argument = view;
        this.dismiss = dismiss;
    }
}
