/*
 * Shares touch scrolling between the WebView and its scrolling parent. A touch-down claims the
 * gesture, and the claim is released when the finger lifts, the gesture is cancelled, or the
 * content reaches an edge. loadUrl(String) also turns off the cache before each load.
 */
package app.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class ScrollAwareWebView extends WebView {
    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        handleOverScroll(scrollX, scrollY, clampedX, clampedY);
    }

    // Once the content hits an edge, let the parent take over the touch stream again.
    public final void handleOverScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clampedX || clampedY) {
            requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public final void loadUrl(String url) {
        // The cache mode is stored in the view's WebSettings, so it also applies to every later
        // load in this view, including link clicks.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        super.loadUrl(url);
    }

    public final boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops the parent from intercepting until up or cancel, so the parent cannot take
            // over the drag while the finger is down.
            requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    protected ScrollAwareWebView(Context context) {
        super(context);
    }

    public ScrollAwareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
