/*
 * Web content page showing the live site's rule page for the session's locale. It passes the
 * context and session to WebContentView and supplies the page address through resolveUrl.
 * onWebViewReady adds no setup, and the lifecycle methods only call the superclass.
 */
package jp.solveren.android.sdk.ui.rule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.ui.web.WebContentView;

@SuppressLint("ViewConstructor")
public final class RuleView extends WebContentView {

    public RuleView(Context context, LiveSession liveSession) {
        super(context, liveSession);
    }

    /**
     * No extra WebView setup is done for the rule page.
     */
    @Override
    protected final void onWebViewReady(WebView webView) {
    }

    @Override
    protected final String resolveUrl(LiveSession liveSession) {
        String rulePath;
        // JA_JP and ZH_TW get their own pages; every other locale falls back to the _US page. Each
        // path is passed to getLiveSiteUrl from the session's service config.
        switch (liveSession.getServiceConfig().getLocaleInfo()) {
            case JA_JP:
                rulePath = liveSession.getServiceConfig().getLiveSiteUrl("/static/rule.html");
                break;
            case ZH_TW:
                rulePath = liveSession.getServiceConfig().getLiveSiteUrl("/static/rule_TW.html");
                break;
            default:
                rulePath = liveSession.getServiceConfig().getLiveSiteUrl("/static/rule_US.html");
                break;
        }
        return rulePath;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
