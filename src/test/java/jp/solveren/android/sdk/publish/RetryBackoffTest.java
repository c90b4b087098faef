/*
 * Tests the retry timing of the publishing engine. After programReady, a NEED_RETRY status is fed
 * twice to the engine's connection listener, and each time the wait of the RetryWaitTask it leaves
 * is read.
 */
package jp.solveren.android.sdk.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.domain.publisher.RtmpPublisher;

@RunWith(RobolectricTestRunner.class)
public class RetryBackoffTest {
    private LiveFixture live;

    @Before
    public void setUp() throws Exception {
        live = new LiveFixture();
    }

    @After
    public void tearDown() throws Exception {
        live.stop();
    }

    /**
     * The state is forced to PUBLISHING first because the second call would otherwise start from
     * the RETRY_WAIT left by the first.
     */
    private long retryAfterNeedRetry(PublishSession2 engine) {
        engine.state = PublishSession2.PublishState.PUBLISHING;
        new RtmpConnectionListener(engine, false).onStatusChanged(RtmpPublisher.Status.NEED_RETRY);
        assertEquals(PublishSession2.PublishState.RETRY_WAIT, engine.state);
        return ((RetryWaitTask) engine.retryTask).waitMillis;
    }

    @Test
    public void theFirstRetryComesAfterASecondAndLaterOnesAfterFiveToSix() throws Exception {
        live.programReady();
        PublishSession2 engine = live.session.liveSession;
        assertEquals(1000, retryAfterNeedRetry(engine));
        long later = retryAfterNeedRetry(engine);
        // The test accepts any second wait from 5000 to 6000 ms inclusive.
        assertTrue(later >= 5000 && later <= 6000);
    }
}
