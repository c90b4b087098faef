/*
 * Finishes a TtsSpeaker's own engine start by recording the status and leaving the PENDING state.
 * On success it sets Japanese, applies the stored pitch, volume and rate, and speaks the queued
 * utterances in arrival order. On failure it discards the queue.
 */
package jp.solveren.android.sdk.infrastructure.speech;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

final class TtsInitListener implements TextToSpeech.OnInitListener {

    final TtsSpeaker speaker;

    TtsInitListener(TtsSpeaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public final void onInit(int status) {
        // Status and state are set before the queue is flushed, so speak sends each utterance to
        // the engine instead of queueing it again into the list being drained.
        speaker.initStatus = status;
        speaker.state = TtsSpeaker.SpeakerState.READY;
        if (status == TextToSpeech.SUCCESS) {
            speaker.tts.setLanguage(Locale.JAPANESE);
            speaker.setPitch(speaker.pitch);
            speaker.setVolume(speaker.volume);
            speaker.setSpeechRate(speaker.speechRate);
            synchronized (speaker.pendingUtterances) {
                while (!speaker.pendingUtterances.isEmpty()) {
                    String utterance = speaker.pendingUtterances.poll();
                    speaker.speak(utterance);
                }
            }
        } else {
            synchronized (speaker.pendingUtterances) {
                speaker.pendingUtterances.clear();
            }
        }
    }

}
