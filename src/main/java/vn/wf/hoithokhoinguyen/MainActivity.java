/*
 * Hosts the game page in a fullscreen landscape WebView and connects the native SDK to it.
 * onCreate registers AuthEventBridge with AccountManager, initializes the SDK singleton with this
 * activity, then configures the WebView, exposes WebBridge to page scripts as LoginChannel and
 * loads the game URL. Native auth results travel back into the page when the bridge posts scripts
 * to the public webView field.
 */
package vn.wf.hoithokhoinguyen;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge.WebBridge;

import compat.ContextReadyListener;
import compat.StateProvider;

public class MainActivity extends AppCompatActivity {

    public WebView webView;

    public MainActivity() {
        // These are registered in the constructor so the saved-state provider and context-ready
        // listener exist before onCreate runs.
        getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new StateProvider(this));
        addOnContextAvailableListener(new ContextReadyListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_main);
        AuthEventBridge bridge = new AuthEventBridge(this);
        AccountManager.getInstance().setAuthListener(bridge);
        SDK.getInstance().Initialize(this);
        // ⚙️ Khởi tạo WebView
        webView = findViewById(R.id.webView);
        // ✅ Cấu hình WebView
        WebSettings settings = webView.getSettings();
        // JavaScript is needed both by the page and by the FlutterBridge scripts that
        // AuthEventBridge posts into it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Bật debug WebView (hiện log trong Chrome://inspect) chỉ với bản debug
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Trang HTTPS không được load nội dung HTTP
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The public methods of WebBridge that carry @JavascriptInterface become callable from
        // page JavaScript as LoginChannel.
        webView.addJavascriptInterface(new WebBridge(), "LoginChannel");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String localUrl = "https://webgame.example/vn/index.html";
        webView.loadUrl(localUrl);
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
                Log.d("WEB_CONSOLE", consoleMessage.message() + " -- line " + consoleMessage.lineNumber());
                // Returning true marks the console message as handled, so it is not also passed to
                // the default handling.
                return true;
            }
        });
        // Bắt nút Back hệ thống
        getOnBackPressedDispatcher().addCallback(this, new WebViewBackCallback(this));
    }
}
