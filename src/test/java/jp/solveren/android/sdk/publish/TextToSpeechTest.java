/*
 * Comments are fed straight into the session callback that PublishSession creates, and
 * Robolectric's TextToSpeech shadow is watched. While the speaker setting is off, no engine
 * exists. Once it is on, the comment text reaches the engine after the replacement rules.
 */
package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import jp.solveren.android.sdk.domain.comment.CommentData;
import jp.solveren.android.sdk.domain.comment.CommentOwner;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {
    private LiveFixture live;

    @Before
    public void setUp() throws Exception {
        live = new LiveFixture();
    }

    @After
    public void tearDown() throws Exception {
        live.stop();
    }

    @Test
    public void anIncomingCommentIsReadAloudWhenTheReaderIsOn() throws Exception {
        // The callback is driven directly, so no comment server takes part.
        PublishSession2.PublishListener engineEvents = PublishSession.createSessionCallback(live.session);
        engineEvents.onComment(new CommentData(1, "silent", 1, 0, "viewer", "", 0, 0, false, false,
                CommentOwner.NONE));
        // No TextToSpeech instance has been created at all while the speaker setting is off.
        assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance());

        live.session.sessionConfig.getSettings().getPublishSettings().setSpeakerEnabled(true);
        engineEvents.onComment(new CommentData(2, "ようこそwww", 2, 0, "viewer", "", 0, 0, false, false,
                CommentOwner.NONE));
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow's engine does not initialise on its own, so reporting SUCCESS here is what
        // lets the session speak the text.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The replacement rules turn the laughter into words.
        assertEquals("ようこそわらわら", engine.getLastSpokenText());
    }
}
