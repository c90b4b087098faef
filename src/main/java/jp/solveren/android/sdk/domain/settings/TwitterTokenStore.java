/*
 * Stores the Twitter OAuth token and secret as two strings in the preference file set aside for
 * that token. Saving and loading run through the base class, which calls readToken and writeToken.
 * Clearing first turns off the stored flag in the base class and then expires every Twitter cookie
 * held by the web view cookie manager.
 */
package jp.solveren.android.sdk.domain.settings;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceEditor;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceFile;

/**
 * Twitter用のTokenStoreです。
 * 
 */
public final class TwitterTokenStore extends TokenStore<OAuthCredentials> {

    /**
     * Kept in this class because the base class field is private; clearToken needs it for the
     * cookie sync manager.
     */
    private final Context context;

    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     */
    public TwitterTokenStore(Context context) {
        // The base constructor calls readToken and getPreferenceType, so context here is still
        // null during those calls; neither override uses it.
        super(context);
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected OAuthCredentials readToken(PreferenceStore preferences) {
        // A missing key reads as an empty string, so the returned token is never null even when
        // nothing was saved.
        final String readToken = preferences.getString("TOKEN", "");
        final String readSecret = preferences.getString("TOKEN_SECRET", "");
        return new OAuthToken(readToken, readSecret);
    }

    /**
     * トークンの書き込みを行います。
     * 
     * @param preferenceEditor トークン情報の書き込み先PreferenceEditor
     * @param token トークンが持つデータ
     */
    @Override
    protected void writeToken(PreferenceEditor preferenceEditor, OAuthCredentials token) {
        preferenceEditor.putString("TOKEN", token.getToken());
        preferenceEditor.putString("TOKEN_SECRET", token.getTokenSecret());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearToken() {
        // The base class first turns off the stored flag and empties the memory copy, and only
        // then are the cookies removed.
        super.clearToken();

        // The sync manager must be created before getInstance below can be used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        // Twitterのクッキーを期限切れにして削除します
        String orgCookies = cookieManager.getCookie("https://twitter.com");
        // Null means no cookie is held for that address, so nothing is expired and no sync is run.
        if (orgCookies != null) {
            String cookies[] = orgCookies.split(";");
            for (String cookie : cookies) {
                // Only the name before the first "=" is kept. For example, "a=1; b=2" yields the
                // names "a" and "b", and each is set again with an empty value and a past expiry
                // date so that it is removed.
                String cookieKey = cookie.split("=")[0].trim();
                cookieManager.setCookie(".twitter.com", StringUtil.concat(cookieKey, "=; Expires=Thu, 1 Jan 1970 00:00:00 GMT"));
            }
            // Writes the cookie changes out; it runs only when at least one cookie was processed.
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PreferenceFile getPreferenceType() {
        return PreferenceFile.TWITTER_OAUTH_TOKEN;
    }
}
