/*
 * Contract for a comment server connection: startReading opens it and reports the opening, each
 * message and the close to a Listener on the reading thread, while send writes one message with
 * the given charset and terminator.
 */
package jp.solveren.android.sdk.common.net;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * コメントサーバーとの接続です。区切り文字で終わるメッセージを送受信します。
 */
public interface MessageConnection {

    /**
     * 接続の出来事を受け取ります。どれも読み込みのスレッドで呼ばれます。
     */
    interface Listener {
        void onMessage(String message);

        void onOpen();

        /**
         * 相手が閉じたとき、失敗したとき、close したときに呼ばれます。
         */
        void onClose();
    }

    void send(String message, Charset charset, String terminator) throws IOException;

    /**
     * 接続を開き、開けたら onOpen を、メッセージごとに onMessage を呼びます。
     */
    void startReading(Charset charset, Listener listener);

    void close();
}
