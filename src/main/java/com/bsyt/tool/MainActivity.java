package com.bsyt.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import app.web.AppWebViewClient;
import app.web.FileChooserChromeClient;
import app.web.ScrollAwareWebView;
import app.web.ViewDownloadListener;

public class MainActivity extends Activity {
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

    /**
     * Gives the chosen file back to the page: the picked file, else the camera's file, or null
     * when the user cancelled, which releases the page's chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are ignored, and so is any result once the callback has been
        // answered.
        if (requestCode != 1 || mMUploadHandler == null) {
            return;
        }
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            // A camera capture comes back without data, so the file written to cameraUri is used;
            // a picked file wins when present.
            uri = data != null && data.getData() != null ? data.getData() : cameraUri;
        }
        mMUploadHandler.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so the same callback is never answered twice.
        mMUploadHandler = null;
    }
}
