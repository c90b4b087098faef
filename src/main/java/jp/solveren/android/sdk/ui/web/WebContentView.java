/*
 * Holds a WebView that fills the frame. The constructor lets the subclass configure the WebView
 * and then loads the URL the subclass resolves. onResume and onPause are forwarded to the WebView,
 * while onStart and onStop do nothing.
 */
package jp.solveren.android.sdk.ui.web;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * サービスのページを WebView で見せる画面です。作るとすぐに resolveUrl のページを読み込みます。
 */
public abstract class WebContentView extends FrameLayout {
    private final WebView webView;

    public WebContentView(Context context, LiveSession liveSession) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both abstract hooks are called from this constructor, so they run before the subclass's
        // own fields are initialised and must not depend on them.
        onWebViewReady(webView);
        webView.loadUrl(resolveUrl(liveSession));
    }

    /**
     * 読み込む前に WebView を設定します。
     */
    protected abstract void onWebViewReady(WebView webView);

    /**
     * @return 読み込むページの URL
     */
    protected abstract String resolveUrl(LiveSession liveSession);

    public void onStart() {
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onStop() {
    }
}
