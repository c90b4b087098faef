package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;

@RunWith(RobolectricTestRunner.class)
public class TimeLimitTest {
    private LiveFixture live;

    @After
    public void tearDown() throws Exception {
        live.stop();
    }

    @Test
    public void thePrenoticeComesOnceWhenTheRemainingTimeFallsBelowTheSetting() throws Exception {
        // The stand-in's program lasts an hour, so a prenotice two hours ahead is due at once.
        live = new LiveFixture("disable", 7200, EnumSet.of(NicoNicoAvailableServiceType.LIVE));
        live.programReady();
        assertEquals("onOpened", live.next());
        assertEquals("onTimeLimit", live.next());
        // The clock keeps ticking every 250 ms.
        assertEquals("nothing", live.next(30));
    }
}
