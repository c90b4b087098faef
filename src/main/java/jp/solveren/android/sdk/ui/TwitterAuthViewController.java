/*
 * Runs OAuth authorization in an embedded WebView. The constructor loads the request token's
 * authorization URL, and CallbackClient intercepts only the token's callback URL, turning it into
 * an AuthorizeTask with the oauth_verifier query value. That task exchanges the token on a
 * background thread. Then, on the main thread, it shows any error and replaces this screen with a
 * fresh first screen from the host.
 */
package jp.solveren.android.sdk.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.core.entity.twitter.client.DefaultTwitterClient;
import jp.solveren.android.sdk.core.entity.twitter.client.OAuthRequestToken;
import jp.solveren.android.sdk.core.entity.twitter.client.TwitterClient;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * Twitter の認可ページを WebView で見せます。許可されたらアクセストークンを保存し、
 * 番組作成の最初の画面に戻ります。
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public final class TwitterAuthViewController extends ViewController {

    private static final String TAG = TwitterAuthViewController.class.getSimpleName();

    private final WebView webView;
    final OAuthRequestToken requestToken;

    public TwitterAuthViewController(ContentView manager, OAuthRequestToken requestToken) {
        super(manager);
        this.requestToken = requestToken;
        webView = new WebView(getActivity());
        // JavaScript is enabled for the authorization page; the class-level SuppressLint covers
        // this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl, so redirects from the very first page already pass through the
        // callback check.
        webView.setWebViewClient(new CallbackClient(this));
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(requestToken.getAuthorizationUrl());
    }

    @Override
    public View getCurrentView() {
        return webView;
    }

    /**
     * 認可ページからのコールバックだけを受け取り、ほかのページは WebView に任せます。
     */
    private static final class CallbackClient extends WebViewClient {
        private final TwitterAuthViewController owner;

        CallbackClient(TwitterAuthViewController owner) {
            this.owner = owner;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!owner.requestToken.isCallback(url)) {
                // Returning false lets the WebView load any page other than the callback itself.
                return false;
            }
            // 拒否されると oauth_verifier が付かないので、連携せずに戻ります。
            new AuthorizeTask(owner, Uri.parse(url).getQueryParameter("oauth_verifier")).execute();
            // Returning true keeps the WebView from loading the callback URL.
            return true;
        }
    }

    /**
     * リクエストトークンをアクセストークンに替えて保存し、結果をメインスレッドで反映します。
     */
    private static final class AuthorizeTask extends AsyncTask<Void, Void, ErrorCode> {
        private final TwitterAuthViewController owner;
        private final String verifier;

        AuthorizeTask(TwitterAuthViewController owner, String verifier) {
            this.owner = owner;
            this.verifier = verifier;
        }

        @Override
        protected ErrorCode doInBackground(Void... params) {
            // A null verifier skips the exchange and returns null, so onPostExecute shows no error
            // and simply goes back.
            if (verifier != null) {
                try {
                    // The client is built per request on the worker thread, using the session that
                    // the host supplies through getSdkContext.
                    TwitterClient client = new DefaultTwitterClient(new LiveCreateRepository(), owner.getSdkContext());
                    client.authorize(owner.requestToken, verifier);
                } catch (ErrorCode e) {
                    Logger.e(TAG, e.getMessage(), e);
                    // The error is returned rather than thrown, so onPostExecute can show it on
                    // the main thread.
                    return e;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ErrorCode error) {
            // The screen may have been removed while the exchange ran; in that case nothing is
            // shown or replaced.
            if (owner.isClosed()) {
                return;
            }
            if (error != null) {
                // showError checks isClosed, and this screen is still on the stack here, so the
                // dialog opens before the replace removes it.
                owner.showError(error.getErrorCode());
            }
            // The next screen is whatever the host's create returns, so it depends on the
            // ContentView subclass this screen sits on.
            owner.replaceViewController(owner.getViewControllerFactory().create(owner.getViewControllerManager()));
        }
    }
}
