/*
 * Exercises the live program API end to end against a local VideoPortalServer signed in as
 * "premium". It covers create status, community and program creation, program details, entries and
 * the comment server, entering, broadcaster comments, statistics, ending, user info and the stream
 * settings upload. All requests share one LiveCreateRepository and session. PortalSession gives
 * each test a new server, so communities and programs from one test are not seen in another.
 * Within a test the order matters: a program is created before its entries, items or statistics
 * are read, and ending it changes both the create status and whether comments are accepted.
 */
package jp.solveren.android.sdk.data.api.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.client.api.live.login.BroadcasterCommentRequest;
import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.client.api.user.UserInfoRequest;
import jp.solveren.android.sdk.core.api.comment.StreamSettingsSender;
import jp.solveren.android.sdk.core.api.comment.StreamSettingsConverter;
import jp.solveren.android.sdk.core.api.live.CreateStatus;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.core.api.live.community.CommunityListSourceImpl;
import jp.solveren.android.sdk.core.api.live.program.list.ProgramListSourceImpl;
import jp.solveren.android.sdk.core.model.program.Audience;
import jp.solveren.android.sdk.core.model.stream.StreamSettings;
import jp.solveren.android.sdk.data.api.live.command.ProgramEndRequest;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgramApiTest {
    private PortalSession portal;
    private LiveSession session;
    /**
     * Shared by every request object in a test; the session passed alongside carries the signed-in
     * tokens.
     */
    private final LiveCreateRepository repository = new LiveCreateRepository();

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
        session = portal.signedIn("premium");
    }

    @After
    public void tearDown() throws Exception {
        portal.stop();
    }

    @Test
    public void createsAProgramInTheUsersCommunity() throws Exception {
        ProgramApi api = new ProgramApiClient(repository, session);
        // Before any program exists the account may create one. It also has no communities yet, so
        // the community createProgram makes is the first one listed.
        assertEquals(CreateStatus.CREATE_ENABLE, api.getStatus());
        assertTrue(new CommunityListSourceImpl(repository, session).getCommunities().isEmpty());

        String liveId = PortalSession.createProgram(session);

        // A program already live on the account blocks a second one, reported as
        // CREATE_DISABLE_OVERLAP_ANOTHER_PROGRAM.
        assertEquals(CreateStatus.CREATE_DISABLE_OVERLAP_ANOTHER_PROGRAM, api.getStatus());
        // The first entry of the COMMUNITY list is the program just created.
        assertEquals(liveId, new ProgramListSourceImpl(repository, session).getEntries(ListTargetType.COMMUNITY).get(0).getId());
        ProgramInfo program = api.getProgramInfo(liveId);
        assertEquals("Race night", program.getTitle());
        // The owner id equals the client id "game-client" that PortalSession configures.
        assertEquals("game-client", program.getOwnerId());
        assertEquals("Tester's club", program.getCommunity().getName());
        // The tag type and audiences come back as createProgram sent them.
        assertEquals(ProgramTag.Type.LOCKED, program.getTags().get(0).getType());
        assertEquals(Arrays.asList(Audience.ALL), program.getPermittedAudiences());
        // A premium member's program lasts an hour.
        assertEquals(60 * 60 * 1000L, program.getEndTime().getTimeInMillis() - program.getStartTime().getTimeInMillis());
    }

    @Test
    public void broadcastsUntilTheProgramEnds() throws Exception {
        String liveId = PortalSession.createProgram(session);
        ProgramApi api = new ProgramApiClient(repository, session);
        // Set before getEntries, which returns this URL as the first entry's address.
        portal.server.setRtmpUrl("rtmp://127.0.0.1:1936/live");

        List<ProgramEntry> entries = api.getEntries(liveId);
        assertEquals("rtmp://127.0.0.1:1936/live", entries.get(0).getUrl());
        // The server generates the stream key, so the test checks only that it is non-empty.
        assertTrue(entries.get(0).getStreamKey().length() > 0);
        ProgramItem commentServer = api.getItems(liveId).get(0);
        // The comment server listens on the loopback address at a port chosen at run time, so only
        // the host prefix is checked.
        assertTrue(commentServer.getServer().getAddress().startsWith("127.0.0.1:"));

        // After one enter and one broadcaster comment, the statistics below report one watch and
        // one comment.
        api.enter(api.getProgramInfo(liveId));
        new BroadcasterCommentRequest(repository, session).post(liveId, "Thanks for watching");
        StatisticsResult status = api.getStatistics(liveId);
        assertEquals(1, status.getWatchCount());
        assertEquals(1, status.getCommentCount());

        // Ending the program lets the account create again and makes later comments fail with
        // LIVE_LIVE_ENDED.
        new ProgramEndRequest(repository, session).end(liveId);
        assertEquals(CreateStatus.CREATE_ENABLE, api.getStatus());
        try {
            // A comment after the end must throw; reaching fail() means it was accepted.
            new BroadcasterCommentRequest(repository, session).post(liveId, "Still there?");
            fail();
        } catch (CreateApiException e) {
            assertEquals(ErrorCode.ChatMessage.LIVE_LIVE_ENDED, e.getErrorCode());
        }
    }

    @Test
    public void readsTheSignedInUser() throws Exception {
        // The nickname and account type come from the server's record for the signed-in premium
        // account.
        UserInfo user = new UserInfoRequest(repository, session).getUserInfo();
        assertEquals("Premium Tester", user.getNickname());
        assertEquals(UserAccountType.PREMIUM, user.getAccountType());
    }

    @Test
    public void uploadsTheStreamSettings() throws Exception {
        // StreamSettingsConverter turns the settings into the uploaded form, in which the capture
        // mode appears under settings.captureMode as its enum name.
        new StreamSettingsSender(repository, session,
                new StreamSettingsConverter(RuntimeEnvironment.getApplication())).send(
                new StreamSettings(StreamSettings.CaptureMode.CAMERA_ONLY, StreamSettings.Layout.DEFAULT, true, false));
        // Reads back what the server stored for the account, to check the converted form rather
        // than the object sent.
        JSONObject uploaded = portal.server.streamSettingsOf("premium");
        assertEquals("CAMERA_ONLY", uploaded.getJSONObject("settings").getString("captureMode"));
    }
}
