/*
 * Each handle method is final and calls the WebChromeClient implementation directly through super,
 * so a subclass that overrides the matching on callback can still reach the platform default from
 * its own code.
 */
package browser;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands each callback to WebChromeClient's own handler.
 */
public class BaseChromeClient extends WebChromeClient {
    public final boolean handleJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public final void handleProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    public final void handleReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * Returns the base result; WebChromeClient's default is false, meaning no chooser was shown
     * and the callback will not be called.
     */
    public final boolean handleShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
