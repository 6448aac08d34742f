package loaders;

import vn.wf.hoithokhoinguyen.MainActivity;

/**
 * Posted to the game's WebView; kind 21 runs a script in the page.
 */
public final class PageScriptLoader implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String script;

    public PageScriptLoader(int kind, MainActivity activity, String script) {
        this.kind = kind;
        this.activity = activity;
        this.script = script;
    }

    @Override
    public final void run() {
        if (this.kind == 21) {
            this.activity.webView.evaluateJavascript(this.script, null);
        }
    }
}
