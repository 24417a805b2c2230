package com.bsyt.tool;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import app.web.AppWebViewClient;
import app.web.FileChooserChromeClient;
import app.web.ScrollAwareWebView;
import app.web.ViewDownloadListener;

public class MainActivity extends Activity {
    public static int state;
    // Where the camera writes a photo or video asked for by the page's file chooser.
    public Uri cameraUri;
    // The page's file chooser callback, waiting for the result of request 1.
    public ValueCallback<Uri[]> mMUploadHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ScrollAwareWebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new FileChooserChromeClient(this));
        webView.setDownloadListener(new ViewDownloadListener(this));
        webView.loadUrl(getString(R.string.home_url));
    }
}
