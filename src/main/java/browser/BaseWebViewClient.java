/*
 * Adds nothing to WebViewClient; every callback keeps the platform default.
 */
package browser;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
