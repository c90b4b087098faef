package jp.solveren.android.sdk.domain.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.publish.NicoNico;

@RunWith(RobolectricTestRunner.class)
public class PublishSettingsTest {
    @Test
    public void resetDropsTheQualityAlone() {
        PublishSettings settings = new PublishSettings(RuntimeEnvironment.getApplication());
        settings.setMode(NicoNico.PublishQuality.WORSE);
        settings.setVolume(0.9f);
        settings.setMuted(false);

        settings.reset();

        PublishSettings reread = new PublishSettings(RuntimeEnvironment.getApplication());
        assertEquals(NicoNico.PublishQuality.BEST, reread.getMode());
        assertEquals(0.9f, reread.getVolume(), 0f);
        assertFalse(reread.isPlaying());
    }
}
