/*
 * Checks that removeQuality resets only the stored quality, to BEST, while the stored mic gain and
 * camera flag remain for a fresh PublishSettings to read back.
 */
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
        settings.setQuality(NicoNico.PublishQuality.WORSE);
        settings.setMicGain(0.9f);
        settings.setCameraOn(false);

        settings.removeQuality();

        // A new instance has none of the first object's fields, so these values come from storage.
        PublishSettings reread = new PublishSettings(RuntimeEnvironment.getApplication());
        assertEquals(NicoNico.PublishQuality.BEST, reread.getQuality());
        assertEquals(0.9f, reread.getMicGain(), 0f);
        assertFalse(reread.isCameraOn());
    }
}
