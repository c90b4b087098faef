/*
 * Runs a fixed list of Check objects, which holds only the audio mixer check, in order, and
 * reports to the Callback synchronously on the calling thread. The first failing check is logged
 * as a warning with its code and message and ends the run through onFailure. onSuccess follows
 * only when every check passes.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * SDKの動作に必要な状態を確認します.
 */
public final class StateChecker {
    /**
     * One shared AudioMixerCheck; its passes method reads the mixer state anew on every call.
     */
    private static final Check MIXER_CHECK = new AudioMixerCheck();

    /**
     * 登録されたチェックを順に実行し、結果をコールバックします.
     * 最初に失敗したチェックのエラーコードで {@link Callback#onFailure} が呼ばれます.
     * @param callback チェックの結果を取得するコールバック
     */
    public static void check(Callback callback) {
        // Array order is run order, and any check added here runs on every call.
        final Check[] checks = new Check[] { MIXER_CHECK };

        for (final Check check : checks) {
            if (!check.passes()) {
                final String message = String.format(
                        "State check error: code(%s), %s",
                        check.getErrorCode().toString(),
                        check.getMessage());
                Logger.postReleaseWarn(message, 1);
                callback.onFailure(check.getErrorCode());
                // Later checks are skipped and onSuccess is not called.
                return;
            }
        }

        callback.onSuccess();
    }

    public interface Callback {
        /**
         * すべてのチェックに成功したときに呼び出されます.
         */
        void onSuccess();

        /**
         * いずれかのチェックが失敗したときに呼び出されます.
         * @param errorCode エラーコード
         */
        void onFailure(ErrorCode.ChatMessage errorCode);
    }

    interface Check {
        /**
         * 状態の確認を行います.
         * @return 処理が有効ならtrue, 無効ならfalse
         */
        boolean passes();

        /**
         * エラー発生時のログなどに利用する文字列を取得します.
         * @return 任意の文字列
         */
        String getMessage();

        /**
         * エラー発生時にコールバックされるエラーコードを取得します.
         * @return エラーコード
         */
        ErrorCode.ChatMessage getErrorCode();
    }

}
