/*
 * Makes the terms phrase in RegisterDialog clickable and draws it as an underlined link in
 * link_color. A click shows an AlertDialog with a placeholder message at once, then starts a
 * TermsLoader on a new thread, passing the dialog's message TextView for the loader to work with.
 */
package auth.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import tasks.TermsLoader;

import vn.wf.hoithokhoinguyen.R;

public final class TermsLinkSpan extends ClickableSpan {

    /**
     * Supplies the activity used for context and color lookup, and is passed on to the loader.
     */
    public final RegisterDialog dialog;

    public TermsLinkSpan(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        Context context = dialog.activity;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.terms_link));
        builder.setMessage("Loading...");
        Dialog termsDialog = builder.create();
        // show() must come first: the AlertDialog builds its views and window content when shown,
        // and the layout and message lookups below depend on that.
        termsDialog.show();
        // 350 dp converted to pixels: density 2.0 gives 700 px.
        termsDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().density * 350.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView messageView = termsDialog.findViewById(android.R.id.message);
        // The load runs on a separate thread, so the click returns while the placeholder stays
        // visible.
        new Thread(new TermsLoader(16, dialog, messageView)).start();
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link styling; the color is then replaced with link_color and
        // the underline is set explicitly.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(dialog.activity, R.color.link_color));
        ds.setUnderlineText(true);
    }
}
