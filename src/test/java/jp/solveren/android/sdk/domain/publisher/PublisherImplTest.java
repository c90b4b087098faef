/*
 * Runs PublisherImpl end to end against a local RTMP ingest and checks the FLV tags that arrive
 * there. setUp signs a premium user into PortalSession, creates a program, starts RtmpIngest and
 * points the portal at it. As a result, the program's URL and stream key lead to that ingest.
 * Shadow MediaCodec encoders make the encoded bytes predictable, and the screen and a PCM buffer
 * feed them. Recorder logs every listener call as a string in events, and each test polls for the
 * events it expects, in order.
 */
package jp.solveren.android.sdk.domain.publisher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.client.api.model.EncodingConfig;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.domain.capture.ScreenCapturer;
import jp.solveren.android.sdk.domain.encoder.AudioEncoder;
import jp.solveren.android.sdk.domain.encoder.AudioEncoderImpl;
import jp.solveren.android.sdk.domain.encoder.VideoEncoder;
import jp.solveren.android.sdk.domain.encoder.VideoSettings;
import jp.solveren.android.sdk.domain.media.CaptureSource;
import jp.solveren.android.sdk.domain.media.VolumeControlImpl;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishStartException;
import jp.solveren.android.sdk.infrastructure.memory.NativeBuffer;
import videoportal.RtmpIngest;

@RunWith(RobolectricTestRunner.class)
public class PublisherImplTest {
    /**
     * Bytes 1 to 3 of this SPS reappear as profile, compatibility and level in the first video
     * tag.
     */
    private static final byte[] SPS = { 0x67, 0x42, (byte) 0x80, 0x1e };
    private static final byte[] PPS = { 0x68, (byte) 0xce, 0x38, (byte) 0x80 };

    private PortalSession portal;
    private RtmpIngest ingest;
    private EncodingConfig program;
    private final PublisherImpl publisher = new PublisherImpl();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

    /** Writes what the publisher reports into events. */
    private class Recorder implements RtmpPublisher.Listener {
        public void onConnect() {
            events.add("connect");
        }

        public void onStatusChanged(RtmpPublisher.Status status) {
            events.add(status.name());
        }

        public void onConnectionError(LivePublishConnectionException exception) {
            events.add("connection error");
        }

        public void onPublishError(LivePublishStartException error) {
            events.add("publish error " + error.getKind());
        }

        public void onConnectionStop() {
            events.add("stop");
        }
    }

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
        LiveSession session = portal.signedIn("premium");
        LiveCreateRepository repository = new LiveCreateRepository();
        String liveId = PortalSession.createProgram(session);
        ingest = new RtmpIngest(portal.server, 0, null);
        ingest.start();
        // Set before the program entry is fetched, so the entry carries the ingest's URL.
        portal.server.setRtmpUrl(ingest.getUrl());
        program = new ProgramApiClient(repository, session).getEntries(liveId).get(0);
    }

    @After
    public void tearDown() throws Exception {
        ingest.stop();
        portal.stop();
    }

    @Test
    public void aSessionDeliversWhatTheEncodersProduce() throws Exception {
        // Stand-in codecs: the first picture gives SPS, PPS and an IDR slice, later ones a plain
        // slice; the audio codec hands on the first sample of each pass.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(512 * 288 * 3 / 2, 64,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    private boolean first = true;

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        if (first) {
                            out.put(new byte[] { 0, 0, 0, 1 }).put(SPS).put(new byte[] { 0, 0, 0, 1 }).put(PPS);
                        }
                        out.put(new byte[] { 0, 0, 1, (byte) (first ? 0x65 : 0x41), in.get(0) });
                        first = false;
                    }
                }));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 64,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Each audio output is the first 16-bit sample of its input, two bytes.
                        out.put(in.get(0)).put(in.get(1));
                    }
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        final VideoEncoder video = new VideoEncoder(null);
        final AudioEncoder audio = new AudioEncoderImpl(64000, null);
        final ScreenCapturer screen = new ScreenCapturer(CaptureSource.DEFAULT, null);
        VolumeControlImpl volume = new VolumeControlImpl();
        // Data flows from the screen to the video encoder to the publisher, and from the volume
        // control to the audio encoder to the publisher.
        video.setVideoOutput(publisher.getVideoOutput());
        audio.setAudioOutput(publisher.getAudioOutput());
        volume.setAudioEncoder(audio);
        screen.setFrameReceiver(video);
        // Half volume turns the 1000 samples fed below into 500.
        volume.setVolume(0.5f);

        publisher.connect(program.getUrl(), program.getStreamKey(), 768 * 1024, new Recorder() {
            @Override
            public void onConnect() {
                // What the session starts once the stream is accepted.
                video.setVideoSettings(new VideoSettings(288, 500000));
                audio.start();
                // 288 matches the 512 x 288 input size the video codec was given.
                screen.start(288);
                // Called last, so "connect" is recorded only after the encoders and the screen
                // have started.
                super.onConnect();
            }
        });
        assertEquals("connect", events.poll(10, TimeUnit.SECONDS));
        // Idling the main looper lets the screen capturer hand frames to the video encoder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // 4096 bytes, the audio codec's input size, with every sample set to 1000.
        ByteBuffer pcm = ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder());
        while (pcm.hasRemaining()) {
            pcm.putShort((short) 1000);
        }
        volume.onAudioOutput(new NativeBuffer(pcm));
        List<byte[]> audioTags = new ArrayList<byte[]>();
        List<byte[]> videoTags = new ArrayList<byte[]>();
        // Polls every 20 ms, for up to 10 s, until there are 2 audio tags and 3 video tags.
        for (long end = System.currentTimeMillis() + 10000; (audioTags.size() < 2 || videoTags.size() < 3)
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Each pass re-reads every tag the ingest holds for the key, so both lists start
            // empty. Type 8 marks audio, and every other type goes to videoTags.
            audioTags.clear();
            videoTags.clear();
            for (RtmpIngest.Tag tag : ingest.tagsOf(program.getStreamKey())) {
                (tag.type == 8 ? audioTags : videoTags).add(tag.body);
            }
        }
        screen.stop();
        publisher.stop();
        // "stop" must be the next event, so nothing else was reported in between.
        assertEquals("stop", events.poll(10, TimeUnit.SECONDS));

        // 0xAF leads the AAC audio tags, and packet type 0 marks the sequence header that carries
        // the two configuration bytes.
        assertArrayEquals(new byte[] { (byte) 0xAF, 0, 0x12, 0x10 }, audioTags.get(0));
        // Bytes 2 and 3 of the next audio tag are the codec output: the first sample scaled by
        // 0.5, so 1000 becomes 500.
        assertEquals(500, ByteBuffer.wrap(audioTags.get(1), 2, 2).order(ByteOrder.nativeOrder()).getShort());
        // 0x17 is a keyframe with AVC codec id 7, then packet type 0 (sequence header) and three
        // zero bytes of composition time. The decoder configuration record follows: version 1;
        // profile, compatibility and level from SPS bytes 1 to 3; 0xFF for 4-byte lengths; 0xE1
        // for one SPS; its 16-bit length 4 and its bytes; then one PPS laid out the same way.
        assertArrayEquals(new byte[] { 0x17, 0, 0, 0, 0, 1, 0x42, (byte) 0x80, 0x1e, (byte) 0xFF, (byte) 0xE1, 0, 4,
                0x67, 0x42, (byte) 0x80, 0x1e, 1, 0, 4, 0x68, (byte) 0xce, 0x38, (byte) 0x80 }, videoTags.get(0));
        // Packet type 1 carries NAL units, each behind a 4-byte length; 2 here covers 0x65 plus
        // the copied picture byte. Only 10 bytes are compared because the last byte depends on the
        // screen. The next tag's 0x27 marks an inter frame.
        assertArrayEquals(new byte[] { 0x17, 1, 0, 0, 0, 0, 0, 0, 2, 0x65 }, Arrays.copyOf(videoTags.get(1), 10));
        assertArrayEquals(new byte[] { 0x27, 1, 0, 0, 0, 0, 0, 0, 2, 0x41 }, Arrays.copyOf(videoTags.get(2), 10));
        // No status change or error was reported beyond connect and stop.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aWrongStreamKeyIsAStartFailure() throws Exception {
        // Only the stream key differs from the program's.
        publisher.connect(program.getUrl(), "not-" + program.getStreamKey(), 768 * 1024, new Recorder());
        assertEquals("publish error " + LivePublishStartException.Kind.START_FAILED, events.poll(10, TimeUnit.SECONDS));
        publisher.stop();
        assertEquals("stop", events.poll(10, TimeUnit.SECONDS));
        // Nothing was published under the real key.
        assertTrue(ingest.tagsOf(program.getStreamKey()).isEmpty());
    }
}
