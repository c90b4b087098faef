package jp.solveren.android.sdk.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.EnumSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.core.entity.app.AppConfig;
import jp.solveren.android.sdk.data.api.live.ProgramApiClient;
import jp.solveren.android.sdk.domain.settings.ShareFeatures;
import videoportal.RtmpIngest;

/**
 * Test helper: an SDK session made by initialize2 for a signed-in account of the portal stand-in,
 * the program that the create screen would hand over, and the events the app hears, in order.
 * Time and statistics updates are left out of the events.
 */
public final class LiveFixture {
    final PortalSession portal = new PortalSession();
    final RtmpIngest ingest = new RtmpIngest(portal.server, 0, null);
    final LiveSession account;
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final PublishSession session;
    final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    String liveId;
    String streamKey;
    private long clock = System.currentTimeMillis();
    ProgramItem commentServer;

    /**
     * Robolectric's MediaCodec needs codecs: each video frame comes out as an SPS, a PPS and an IDR
     * slice, and audio comes out as it went in.
     */
    public static void installCodecs() {
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 10,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                        in.position(in.limit());
                        out.put(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c,
                                (byte) 0x80, 0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84});
                    }
                }));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1 << 14, 1 << 14,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }
                }));
    }

    /**
     * @param policy      the support validation policy
     * @param prenotice   seconds before the end that the prenotice is due
     * @param services    the available services
     */
    LiveFixture(String policy, int prenotice, EnumSet<NicoNicoAvailableServiceType> services) throws Exception {
        installCodecs();
        // Unity's player activity is the game screen that the broadcast captures.
        UnityPlayer.currentActivity = activity;
        ingest.start();
        portal.server.setRtmpUrl(ingest.getUrl());
        account = portal.signedIn("premium");
        // Camera and microphone off: the broadcast is the game screen and its sound.
        account.getSettings().getPublishSettings().setCameraOn(false);
        account.getSettings().getPublishSettings().setMicOn(false);
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                NicoNico.EventListener.class, NicoNico.StateListener.class, NicoNico.ViewListener.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (!name.equals("onTimeUpdate") && !name.equals("onPlayerInfo")) {
                            events.add(args != null && args[0] instanceof String ? name + " " + args[0] : name);
                        }
                        return null;
                    }
                });
        AppConfig client = new AppConfig() {
            public String getClientId() {
                return "game-client";
            }

            public String getClientSecret() {
                return "game-secret";
            }
        };
        session = (PublishSession) NicoNico.initialize2(activity, new Handler(Looper.getMainLooper()),
                new ShareFeatures(client, null, 200, false, true, false, true, services, policy, "unity", false,
                        prenotice),
                (NicoNico.EventListener) listener, (NicoNico.StateListener) listener,
                (NicoNico.ViewListener) listener);
    }

    LiveFixture() throws Exception {
        this("disable", 300, EnumSet.of(NicoNicoAvailableServiceType.LIVE));
    }

    /** Creates a program and hands it over as the live-create screen does. */
    void programReady() throws Exception {
        liveId = PortalSession.createProgram(account);
        ProgramApiClient api = new ProgramApiClient(new LiveCreateRepository(), account);
        commentServer = api.getItems(liveId).get(0);
        ProgramEntry entry = api.getEntries(liveId).get(0);
        streamKey = entry.getStreamKey();
        new DefaultDialogListener(session).onLiveStarted(api.getProgramInfo(liveId), entry, commentServer);
    }

    /** The next event, waiting up to 20 seconds while the main looper runs. */
    String next() throws InterruptedException {
        return next(400);
    }

    /** The next event, waiting for the given number of 50 ms turns of the main looper. */
    String next(int turns) throws InterruptedException {
        for (int i = 0; i < turns; i++) {
            turn();
            String event = events.poll(50, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        return "nothing";
    }

    /** One turn of the main looper, whose clock moves with the real time, as on a device. */
    private void turn() {
        // A dialog's fragment is created before its first frame, as on a device.
        activity.getFragmentManager().executePendingTransactions();
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
    }

    /** Whether the ingest holds as many audio and video tags of the program within 10 seconds. */
    boolean ingestHolds(int audio, int video) throws InterruptedException {
        for (int i = 0; i < 200; i++, turn(), Thread.sleep(50)) {
            int[] count = new int[10];
            for (RtmpIngest.Tag tag : ingest.tagsOf(streamKey)) {
                count[tag.type]++;
            }
            if (count[8] >= audio && count[9] >= video) {
                return true;
            }
        }
        return false;
    }

    /** A viewer posts over its own connection to the program's comment thread. */
    void viewerPosts(String text) throws Exception {
        String[] address = commentServer.getServer().getAddress().split(":");
        Socket viewer = new Socket(address[0], Integer.parseInt(address[1]));
        OutputStream out = viewer.getOutputStream();
        long thread = commentServer.getServer().getThreadId();
        out.write(("<thread thread=\"" + thread + "\" res_from=\"-1\"/>\0<chat thread=\"" + thread
                + "\" mail=\"\" premium=\"0\">" + text + "</chat>\0").getBytes(StandardCharsets.UTF_8));
        out.flush();
        Thread.sleep(200);
        viewer.close();
    }

    void stop() throws Exception {
        if (session.liveSession != null && session.liveSession.isNotEnded()) {
            session.liveSession.stopPublish(false);
        }
        NicoNico.reset();
        ingest.stop();
        portal.stop();
    }
}
