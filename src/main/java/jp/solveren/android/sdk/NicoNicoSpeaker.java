/*
 * Controls reading comments aloud: turning it on or off, queueing or forcing text, clearing and
 * stopping, and speed, pitch and volume. Availability and the end of an enable change are reported
 * through handlers.
 */
package jp.solveren.android.sdk;

/**
 * コメントの読み上げを操作します。
 */
public interface NicoNicoSpeaker {

    /**
     * 読み上げの有効/無効を切り替え終えたことを受け取ります。
     */
    interface SetEnabledCompletionHandler {
        void onComplete();
    }

    /**
     * 読み上げを使えるかどうかを受け取ります。
     */
    interface CheckAvailabilityCompletionHandler {
        /**
         * @param error 使えないときのエラー。使えるときは null
         */
        void onComplete(NicoNicoError error);
    }

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Same as setEnabled(boolean) but reports completion through the handler.
     */
    void setEnabled(boolean enabled, SetEnabledCompletionHandler handler);

    void speakWithText(String text);

    void forceSpeakWithText(String text);

    void clearSpeeches();

    void stop();

    void setSpeed(float speed);

    float getSpeed();

    void setPitch(float pitch);

    float getPitch();

    void setVolume(float volume);

    float getVolume();

    void checkAvailability(CheckAvailabilityCompletionHandler handler);
}
