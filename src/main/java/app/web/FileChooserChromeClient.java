/*
 * Answers a web page's file-input requests for MainActivity. When the page asks to capture an
 * image or a video, it creates a timestamped target file, gets a URI for it through the app's
 * FileProvider, and starts the camera app. Otherwise it opens a system chooser over a picker for
 * any type. Each path stores the target in activity.cameraUri and starts the activity with request
 * code 1. It then keeps the page's callback in activity.mMUploadHandler. Prompt, progress and
 * title events go to the BaseChromeClient handlers.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.bsyt.tool.MainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import text.FilePaths;

import browser.BaseChromeClient;

public final class FileChooserChromeClient extends BaseChromeClient {
    /**
     * The constructor sets this to 0; every override switches on it.
     */
    public final int variant;
    public final MainActivity activity;

    public FileChooserChromeClient(MainActivity activity) {
        variant = 0;
        this.activity = activity;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        switch (variant) {
            case 1:
                {
                    Log.i("l", "onJsPrompt:" + url + "  message:" + message + "  d:" + defaultValue + "  ");
                    androidx.activity.result.d_2.h(activity);
                    throw null;
                }
            default:
                return handleJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (variant) {
            case 1:
                {
                    androidx.activity.result.d_2.h(activity);
                    throw null;
                }
            default:
                handleProgressChanged(view, newProgress);
                return;
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        switch (variant) {
            case 1:
                androidx.activity.result.d_2.h(activity);
                throw null;
            default:
                handleReceivedTitle(view, title);
                return;
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        switch (variant) {
            case 0:
                {
                    boolean captureEnabled = fileChooserParams.isCaptureEnabled();
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    // Only a photo or video capture opens the camera; other types go to the picker.
                    if (captureEnabled && acceptTypes != null
                            && (acceptTypes[0].equals("image/*") || acceptTypes[0].equals("video/*"))) {
                        // Only the first accept type the page listed is looked at; any later
                        // entries play no part in the choice.
                        if (acceptTypes != null && acceptTypes[0].equals("image/*")) {
                            // Take a photo straight into DCIM
                            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                    + File.separator;
                            // The name carries the time to the second as yyyyMMdd_HHmmss. The
                            // Calendar uses the device's default time zone; the locale argument
                            // does not change the clock time.
                            String fileName = "IMG_"
                                    + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                            // The authority is the package name plus ".provider". It must match a
                            // FileProvider declared in the manifest whose paths cover this
                            // directory, or getUriForFile throws IllegalArgumentException.
                            activity.cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                                    new File(FilePaths.concat(dir, fileName)));
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // "output" is the key of MediaStore.EXTRA_OUTPUT. The camera app
                            // writes the full-size result to that URI instead of returning a
                            // thumbnail.
                            intent.putExtra("output", activity.cameraUri);
                            // All three branches use request code 1, so the result handler cannot
                            // tell a capture from a pick by the code alone.
                            activity.startActivityForResult(intent, 1);
                        } else if (acceptTypes != null && acceptTypes[0].equals("video/*")) {
                            // Record a video into the app's pictures folder
                            String dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                    + File.separator;
                            String fileName = "IMG_"
                                    + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
                            activity.cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                                    new File(FilePaths.concat(dir, fileName)));
                            File parentFile = new File(activity.cameraUri.getPath()).getParentFile();
                            if (!parentFile.exists()) {
                                parentFile.mkdirs();
                            }
                            Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                            intent.putExtra("output", activity.cameraUri);
                            activity.startActivityForResult(intent, 1);
                        }
                    } else {
                        // No capture, or one the camera can't take: let the user pick any file
                        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                + File.separator;
                        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))
                                + ".jpg";
                        Objects.toString(DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)));
                        activity.cameraUri = Uri.fromFile(new File(FilePaths.concat(dir, fileName)));
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE_SECURE");
                        intent.putExtra("output", activity.cameraUri);
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                        new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", activity.cameraUri);
                        Intent pickIntent = new Intent("android.intent.action.PICK",
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickIntent.setType("*/*");
                        Intent chooser = Intent.createChooser(pickIntent, "选择上传方式");
                        // An empty INITIAL_INTENTS array adds no extra entries, so the chooser
                        // lists only the apps that handle the pick intent.
                        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[0]);
                        activity.startActivityForResult(chooser, 1);
                    }
                    // Returning true tells the WebView that the app will answer this callback
                    // later, so the callback is kept on the activity for the result handling.
                    activity.mMUploadHandler = filePathCallback;
                    return true;
                }
            default:
                return handleShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
