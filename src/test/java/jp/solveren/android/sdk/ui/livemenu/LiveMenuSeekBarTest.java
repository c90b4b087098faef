/*
 * Checks LiveMenu's conversions between seek bar positions and values, and that each publish
 * quality's index maps back to that quality.
 */
package jp.solveren.android.sdk.ui.livemenu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.publish.NicoNico;

@RunWith(RobolectricTestRunner.class)
public class LiveMenuSeekBarTest {

    @Test
    public void seekBarPositionsAndValuesConvertBothWays() {
        // The ends and the middle: 0 and 1 map to 0 and 100, and 50 maps back to 0.5.
        assertEquals(0, LiveMenu.toProgress(0f));
        assertEquals(100, LiveMenu.toProgress(1f));
        assertEquals(0.5f, LiveMenu.toValue(50), 0f);
        // Every position comes back from its value, so a status update never moves a thumb.
        for (int progress = 0; progress <= LiveMenu.SEEK_BAR_MAX; progress++) {
            // toValue followed by toProgress must return the same position for every step up to
            // SEEK_BAR_MAX.
            assertEquals(progress, LiveMenu.toProgress(LiveMenu.toValue(progress)));
        }
        for (NicoNico.PublishQuality quality : NicoNico.PublishQuality.values()) {
            // fromIndex must undo ordinal for every quality, so a bar position selects the quality
            // it was set from.
            assertEquals(quality, NicoNico.PublishQuality.fromIndex(quality.ordinal()));
        }
    }
}
