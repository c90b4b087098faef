/*
 * Keeps one token in memory and in a preference file whose type each subclass picks. The
 * constructor loads a presence flag and the token once, and later reads come only from the memory
 * copy. saveToken and clearToken write the file first, then update memory, so both copies stay in
 * step. Subclasses supply the file type and the code that reads and writes the token fields.
 */
package jp.solveren.android.sdk.domain.settings;

import android.content.Context;

import jp.solveren.android.sdk.core.service.config.TokenRepository;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceEditor;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceFile;

/**
 * トークンを保持する抽象クラスです。
 * 
 * @param <T> トークンが持つデータの型
 */
public abstract class TokenStore<T> implements TokenRepository<T> {
    private final Context context;
    /**
     * Cached copy of the stored flag; hasToken returns this value without reading the file again.
     */
    private boolean tokenPresent = false;
    private T token = null;

    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     */
    public TokenStore(Context context) {
        this.context = context;

        // Called from the constructor, so getPreferenceType and readToken run before the subclass
        // constructor body, and they must not depend on the subclass's own fields.
        PreferenceStore preferences = new PreferenceStore(context, getPreferenceType());
        tokenPresent = preferences.getBoolean("HAS_TOKEN", false);
        // The token is read whatever the flag says, so after clearToken and a restart it may hold
        // the old stored values while hasToken is false.
        token = readToken(preferences);
    }

    /**
     * トークンの読み出しを行います。
     * 
     * @param preferences トークン情報を保存済みのPreferenceStore
     * @return 読み出したトークン
     */
    protected abstract T readToken(PreferenceStore preferences);

    /**
     * トークンの書き込みを行います。
     * 
     * @param preferenceEditor トークン情報の書き込み先PreferenceEditor
     * @param token トークンが持つデータ
     */
    protected abstract void writeToken(PreferenceEditor preferenceEditor, T token);

    /**
     * {@inheritDoc}
     */
    @Override
    public final void saveToken(T token) {
        PreferenceStore preferences = new PreferenceStore(context, getPreferenceType());
        PreferenceEditor editor = preferences.edit();
        // The flag and the token fields go into one editor and are written together by a single
        // commit.
        editor.putBoolean("HAS_TOKEN", true);
        writeToken(editor, token);
        editor.commit();

        // Memory is updated only after the commit call, so readers see the new token after it has
        // been written.
        tokenPresent = true;
        this.token = token;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean hasToken() {
        return tokenPresent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final T getToken() {
        return token;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clearToken() {
        PreferenceStore preferences = new PreferenceStore(context, getPreferenceType());
        PreferenceEditor editor = preferences.edit();
        // Only the flag is turned off; the token fields stay in the file.
        editor.putBoolean("HAS_TOKEN", false);
        editor.commit();

        tokenPresent = false;
        token = null;
    }

    /**
     * トークンを保存する際のファイル種別を返却します。
     * 
     * @return トークンを保存する際のファイル種別
     */
    protected abstract PreferenceFile getPreferenceType();
}
