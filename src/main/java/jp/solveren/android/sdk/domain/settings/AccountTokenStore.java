/*
 * Stores the account credential pair in the user preferences file: the token under ACCESS_TOKEN
 * and the token secret under REFRESH_TOKEN. The three overrides supply TokenStore with the file,
 * how to read the pair and how to write it.
 */
package jp.solveren.android.sdk.domain.settings;

import android.content.Context;

import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceEditor;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceFile;

/**
 * サインインしたユーザーのトークンを保存します。getToken がアクセストークン、getTokenSecret が
 * リフレッシュトークンです。
 */
public final class AccountTokenStore extends TokenStore<OAuthCredentials> {

    public AccountTokenStore(Context context) {
        super(context);
    }

    @Override
    protected OAuthCredentials readToken(PreferenceStore preferences) {
        // Missing keys read as empty strings, so this always returns a token object, never null.
        return new OAuthToken(preferences.getString("ACCESS_TOKEN", ""), preferences.getString("REFRESH_TOKEN", ""));
    }

    @Override
    protected void writeToken(PreferenceEditor preferenceEditor, OAuthCredentials token) {
        // Only puts the values into the editor; nothing is saved until the editor is committed or
        // applied.
        preferenceEditor.putString("ACCESS_TOKEN", token.getToken());
        preferenceEditor.putString("REFRESH_TOKEN", token.getTokenSecret());
    }

    @Override
    protected PreferenceFile getPreferenceType() {
        return PreferenceFile.USER_PREFERENCES;
    }
}
