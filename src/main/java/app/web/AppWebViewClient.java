/*
 * Steers a WebView's navigation for MainActivity. With variant 0, URLs that look like app schemes
 * or messenger links are handed to another app through a browsable VIEW intent, and anything else
 * stays in the WebView. The same field picks how SSL errors and page start and finish are handled,
 * and most other values defer to BaseWebViewClient. Both constructors leave variant at 0.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bsyt.tool.MainActivity;

import browser.BaseWebViewClient;

public final class AppWebViewClient extends BaseWebViewClient {
    /**
     * The branch selector read by every override; it is public and not final, so it can be changed
     * after construction.
     */
    public int variant;
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        variant = 0;
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (variant) {
            case 0:
                {
                    // The scheme checks below are substring tests on the full URL, so a match
                    // anywhere in the text counts; messenger web links are matched on their host.
                    String url = request.getUrl().toString();
                    // The leading dot lets equals match a bare host exactly and lets endsWith also
                    // catch subdomains. For example, web.whatsapp.com becomes .web.whatsapp.com,
                    // which ends with .whatsapp.com. A URL with no host gives ".null", which
                    // matches none of the host tests.
                    String urlHost = "." + request.getUrl().getHost();
                    try {
                        // Any URL with a colon but no "http" goes to an external app. So the
                        // scheme branches below only take effect for URLs that also contain
                        // "http", such as web links to t.me or wa.me.
                        if (!url.contains("http") && url.contains(":")) {
                            activity.startActivity(browsableViewIntent(url));
                        } else if (url.contains("weixin://")) {
                            // 微信微信支付
                            activity.startActivity(browsableViewIntent(url));
                        } else if (url.startsWith("openapp.jdmobile://")) {
                            // 京东app购物
                            activity.startActivity(browsableViewIntent(url));
                        } else if (url.startsWith("tbopen://")) {
                            // 打开淘宝app
                            activity.startActivity(browsableViewIntent(url));
                        } else if (url.contains("alipays") || url.contains("alipayqr")) {
                            // 使用支付宝
                            activity.startActivity(browsableViewIntent(url));
                        } else if (urlHost.equals(".t.me") || urlHost.endsWith(".whatsapp.com")) {
                            // 打开Telegram/WhatsApp app
                            activity.startActivity(browsableViewIntent(url));

                        } else if (urlHost.equals(".wa.me") || urlHost.equals(".m.me")) {
                            activity.startActivity(browsableViewIntent(url));
                        } else if (url.contains("wtloginmqq://")) {
                            activity.startActivity(browsableViewIntent(url));
                        } else {
                            // Returning false lets the WebView load the URL itself.
                            return false;
                        }
                    } catch (Exception e) {
                        // If no app can take the intent, startActivity throws. The error is only
                        // logged and true is still returned, so the WebView does not load that URL
                        // either.
                        e.printStackTrace();
                    }
                    return true;
                }
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Builds a VIEW intent limited to browsable activities. Component and selector are set to
     * null, so the choice of app rests only on the action, the category and the URI.
     */
    private static Intent browsableViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }


    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (variant) {
            case 0:
                // With variant 0, every SSL error cancels the load instead of showing the page.
                handler.cancel();
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (variant) {
            case 1:
                {
                    super.onPageStarted(view, url, favicon);
                    androidx.activity.result.d_2.h(activity);
                    throw null;
                }
            default:
                super.onPageStarted(view, url, favicon);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (variant) {
            case 1:
                super.onPageFinished(view, url);
                androidx.activity.result.d_2.h(activity);
                throw null;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    public AppWebViewClient(MainActivity activity, int i) {
        this(activity);
        variant = 0;
    }
}
