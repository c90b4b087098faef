/*
 * Contract for speech output. Text is spoken through speak, tuned with the pitch, rate and volume
 * setters, and released with shutdown. SpeakerListener receives the result of an engine check as
 * onReady or as onFailure with a FailureReason code.
 */
package jp.solveren.android.sdk.infrastructure.speech;

public interface Speaker {

    void stop();

    void setPitch(float pitch);

    void speak(String text);

    void shutdown();

    void setSpeechRate(float speechRate);

    void setVolume(float volume);

    interface SpeakerListener {

        void onReady();

        void onFailure(int reason);

        final class FailureReason {

            public static final int INIT_FAILED = 1;

            public static final int LANGUAGE_UNAVAILABLE = 2;

            private static final int[] VALUES = new int[]{INIT_FAILED, LANGUAGE_UNAVAILABLE};

            public static int[] values() {
                return VALUES.clone();
            }

            protected FailureReason() {
            }

        }

    }

}
