package com.bsyt.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import app.web.AppWebViewClient;
import app.web.FileChooserChromeClient;
import app.web.ScrollAwareWebView;
import app.web.ViewDownloadListener;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // FileProvider caches its roots across tests, so every test uses the same external storage.
    private static final Path STORAGE = Paths.get("target", "external-storage").toAbsolutePath();

    private MainActivity activity;
    private ScrollAwareWebView webView;
    private ShadowWebView shadowWebView;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        shadowWebView = shadowOf((WebView) webView);
    }

    @Test
    public void startLoadsHomeWithClientsAttached() {
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowWebView.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(shadowWebView.getWebChromeClient() instanceof FileChooserChromeClient);
        assertTrue(shadowWebView.getDownloadListener() instanceof ViewDownloadListener);
        assertEquals(activity.getString(R.string.home_url), shadowWebView.getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
    }
}
