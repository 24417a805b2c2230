/*
 * Drives MainActivity under Robolectric and checks the behaviour its web pieces give: the home
 * load with clients attached, link routing, SSL and page callbacks, the file chooser round trip
 * through onActivityResult, downloads, and touch claiming. Each test gets a fresh activity from
 * setUp and reads state through ShadowWebView and ShadowActivity. The queue of started activities
 * is popped one at a time, so the order of the asserts matters. Two helpers build minimal
 * WebResourceRequest and FileChooserParams objects for the client calls.
 */
package com.bsyt.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.web.AppWebViewClient;
import app.web.FileChooserChromeClient;
import app.web.ScrollAwareWebView;
import app.web.ViewDownloadListener;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Runs the Android framework on the JVM, with shadows recording what the views and activity were
 * asked to do.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // FileProvider caches its roots across tests, so every test uses the same external storage.
    private static final Path STORAGE = Paths.get("target", "external-storage").toAbsolutePath();

    private MainActivity activity;
    private ScrollAwareWebView webView;
    private ShadowWebView shadowWebView;

    /**
     * Storage paths are set before the activity is built; setup() runs the lifecycle through
     * resume, so onCreate's client wiring and page load are done when a test starts.
     */
    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        // The cast picks the ShadowWebView overload, which records the clients, the download
        // listener and the last loaded URL.
        shadowWebView = shadowOf((WebView) webView);
    }

    @Test
    public void startLoadsHomeWithClientsAttached() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowWebView.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(shadowWebView.getWebChromeClient() instanceof FileChooserChromeClient);
        assertTrue(shadowWebView.getDownloadListener() instanceof ViewDownloadListener);
        assertEquals(activity.getString(R.string.home_url), shadowWebView.getLastLoadedUrl());
        // The cache mode must be LOAD_NO_CACHE once the activity is up.
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
    }

    @Test
    public void webLinksLoadInPlaceAndAppLinksOpenApps() {
        AppWebViewClient client = (AppWebViewClient) shadowWebView.getWebViewClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        // False means the WebView loads the link itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://example.com/page")));
        // Messenger names inside another site's host or path don't send the page out.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://chat.meetup.com/whatsapp")));
        // Neither web link started an activity.
        assertNull(shadowActivity.getNextStartedActivity());

        // One custom scheme and one messenger web host are both handed off.
        for (String url : new String[] {"weixin://dl/pay", "https://t.me/channel"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, request(url)));
            Intent intent = shadowActivity.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
            // No component and no selector leave the intent implicit, so the system picks the app.
            assertNull(intent.getComponent());
            assertNull(intent.getSelector());
        }

        // No app takes the link: startActivity throws, the error is caught and the page stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The client still claims the link, so the WebView does not try to load the custom scheme.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("weixin://dl/pay")));
        assertNull(shadowActivity.getNextStartedActivity());
    }

    @Test
    public void sslErrorCancelsAndPageCallbacksReachBaseHandlers() {
        AppWebViewClient client = (AppWebViewClient) shadowWebView.getWebViewClient();
        // Slot 0 records proceed, slot 1 records cancel.
        boolean[] calls = new boolean[2];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                calls[0] = true;
            }

            @Override
            public void cancel() {
                calls[1] = true;
            }
        };
        // A null SslError shows the client cancels without reading the error.
        client.onReceivedSslError(webView, handler, null);
        assertFalse(calls[0]);
        assertTrue(calls[1]);

        // These calls only have to run without throwing.
        client.onPageStarted(webView, "https://example.com/", null);
        client.onPageFinished(webView, "https://example.com/");
        WebChromeClient chromeClient = shadowWebView.getWebChromeClient();
        chromeClient.onProgressChanged(webView, 50);
        chromeClient.onReceivedTitle(webView, "title");
        // False is WebChromeClient's default, so the prompt reached the base handler.
        assertFalse(chromeClient.onJsPrompt(webView, "https://example.com/", "name?", "", null));
    }

    @Test
    public void fileChooserStartsCameraOrPickerAndHandsResultToPage() {
        WebChromeClient chromeClient = shadowWebView.getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        // One slot the callback lambda writes into; a cancelled pick sets it back to null.
        Uri[][] received = new Uri[1][];

        // Capture with an image type must start the camera with request code 1, the code
        // onActivityResult waits for.
        assertTrue(chromeClient.onShowFileChooser(webView, value -> received[0] = value, params(true, "image/*")));
        ShadowActivity.IntentForResult photo = shadowActivity.getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", photo.intent.getAction());
        assertEquals(1, photo.requestCode);
        // "output" is the key of MediaStore.EXTRA_OUTPUT, where the camera writes its file.
        Uri output = photo.intent.getParcelableExtra("output");
        assertEquals("content", output.getScheme());
        assertEquals("com.bsyt.tool.provider", output.getAuthority());
        // The activity keeps the same URI so onActivityResult can fall back to it.
        assertEquals(output, activity.cameraUri);
        // No data comes back from the camera: the page gets the camera's file.
        shadowActivity.receiveResult(photo.intent, Activity.RESULT_OK, null);
        // Traced: data is null, so uri becomes cameraUri and the page gets a one-element array.
        assertEquals(output, received[0][0]);
        // The handler is cleared after delivery, so a later result is ignored.
        assertNull(activity.mMUploadHandler);

        // Video capture follows the same path with VIDEO_CAPTURE.
        assertTrue(chromeClient.onShowFileChooser(webView, value -> received[0] = value, params(true, "video/*")));
        assertEquals("android.media.action.VIDEO_CAPTURE", shadowActivity.getNextStartedActivityForResult().intent.getAction());
        // The new target URI also comes from the app's FileProvider authority.
        assertEquals("com.bsyt.tool.provider", activity.cameraUri.getAuthority());

        // A capture of another type opens the picker rather than leaving the page waiting.
        assertTrue(chromeClient.onShowFileChooser(webView, value -> received[0] = value, params(true, "audio/*")));
        // Only the action is checked; the result of this request is not delivered.
        assertEquals(Intent.ACTION_CHOOSER, shadowActivity.getNextStartedActivityForResult().intent.getAction());

        // Capture off and an empty accept type open a chooser.
        assertTrue(chromeClient.onShowFileChooser(webView, value -> received[0] = value, params(false, "")));
        ShadowActivity.IntentForResult chooser = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // EXTRA_INTENT holds the intent the chooser wraps.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An empty accept type widens the pick to every type.
        assertEquals("*/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/file/7");
        // A returned URI wins over cameraUri.
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);

        // Cancelled: the page's chooser is released with null.
        assertTrue(chromeClient.onShowFileChooser(webView, value -> received[0] = value, params(false, "")));
        // RESULT_CANCELED leaves uri null, so onReceiveValue(null) overwrites the slot.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    /**
     * The toast text and the started intent are the only outputs checked.
     */
    @Test
    public void downloadOpensViewerOrShowsToast() {
        String url = "https://example.com/app.apk";
        ViewDownloadListener listener = (ViewDownloadListener) shadowWebView.getDownloadListener();
        // No app resolves ACTION_VIEW for this URL yet, so nothing starts and a toast is shown
        // instead.
        listener.onDownloadStart(url, "agent", "", "application/octet-stream", 10);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("无法进行下载", ShadowToast.getTextOfLatestToast());

        // A fake viewer is registered so the package manager resolves the same ACTION_VIEW intent.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.browser";
        viewer.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), viewer);
        listener.onDownloadStart(url, "agent", "", "application/octet-stream", 10);
        // With a viewer present the URL is handed to it rather than downloaded in the app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    /**
     * The parent's disallow-intercept flag shows whether the WebView holds the gesture.
     */
    @Test
    public void touchClaimsGestureUntilUpCancelOrEdge() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        webView.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // A down event claims the gesture from the parent.
        assertTrue(shadowOf(parent).getDisallowInterceptTouchEvent());
        webView.onTouchEvent(touch(MotionEvent.ACTION_UP));
        // Up releases it; cancel, below, does the same.
        assertFalse(shadowOf(parent).getDisallowInterceptTouchEvent());
        webView.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        webView.onTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        assertFalse(shadowOf(parent).getDisallowInterceptTouchEvent());

        // Claim again to test release at a scroll edge.
        webView.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        webView.onOverScrolled(0, 0, false, false);
        // Over-scroll without clamping keeps the claim.
        assertTrue(shadowOf(parent).getDisallowInterceptTouchEvent());
        webView.onOverScrolled(0, 0, false, true);
        // The fourth argument is clampedY: content hitting a vertical edge hands the gesture back
        // to the parent.
        assertFalse(shadowOf(parent).getDisallowInterceptTouchEvent());
    }

    /**
     * The event starts and happens now, at (1, 1), with no meta keys.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }

    /**
     * A main-frame GET with a user gesture and no headers, the plain case for link routing.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    /**
     * createIntent returns null, so the chrome client must build its own camera and picker
     * intents; the mode opens one file.
     */
    private static WebChromeClient.FileChooserParams params(boolean capture, String acceptType) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[] {acceptType};
            }

            public boolean isCaptureEnabled() {
                return capture;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
    }
}
