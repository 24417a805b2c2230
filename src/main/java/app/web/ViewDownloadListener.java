/*
 * Hands each WebView download to another app by sending its URL as a VIEW intent. If no installed
 * app can handle it, an error is logged and a short toast is shown instead.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.bsyt.tool.MainActivity;

public final class ViewDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public ViewDownloadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        Context mainActivity = this.activity;
        // resolveActivity checks for a matching activity first, so startActivity is reached only
        // when one exists.
        if (intent.resolveActivity(mainActivity.getPackageManager()) != null) {
            mainActivity.startActivity(intent);
            return;
        }
        Log.e("AgentWeb", "没有找到合适的应用来处理下载");
        Toast.makeText(mainActivity, "无法进行下载", Toast.LENGTH_SHORT).show();
    }
}
