/*
 * Runs LiveApiClient against a PortalSession, which is created in setUp and stopped in tearDown. A
 * premium user and a regular user each create a program, and one entry gives the watched program a
 * viewer. The test checks viewer ranking and its paging, that results are scoped to the app title,
 * keyword search, that an ended program moves into the daily ranking, and lookup by id.
 */
package jp.solveren.android.sdk.backend.api.live;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.backend.base.PortalSession;
import jp.solveren.android.sdk.data.api.live.command.ProgramEndRequest;

@RunWith(RobolectricTestRunner.class)
public class LiveApiClientTest {
    private PortalSession portal;
    /**
     * Shared by the raw enter post and by the API client.
     */
    private final LiveCreateRepository repository = new LiveCreateRepository();

    @Before
    public void setUp() throws Exception {
        portal = new PortalSession();
    }

    @After
    public void tearDown() throws Exception {
        portal.stop();
    }

    @Test
    public void ranksSearchesAndFindsTheAppsPrograms() throws Exception {
        LiveSession premium = portal.signedIn("premium");
        LiveSession regular = portal.signedIn("regular");
        String quiet = PortalSession.createProgram(premium);
        String watched = PortalSession.createProgram(regular);
        // The premium user enters the regular user's program, giving watched one viewer so it
        // ranks ahead of quiet.
        repository.post(premium, premium.getServiceConfig().getLiveApiUrl("/api/live/programs/" + watched + "/enter"),
                new JSONObject());
        LiveApi api = new LiveApiClient(repository, premium);

        PagedResult<LiveProgram> onAir = api.getProviderRanking("game-client", ProviderType.COMMUNITY,
                SortKey.VIEW_COUNTER, 1, 10);
        assertEquals(Arrays.asList(watched, quiet), ids(onAir));
        assertEquals(1, onAir.getItems().get(0).getViewCount());
        // Page 2 with page size 1 holds only the second-ranked program.
        assertEquals(Arrays.asList(quiet), ids(api.getProviderRanking("game-client", ProviderType.COMMUNITY,
                SortKey.VIEW_COUNTER, 2, 1)));
        // A different app title returns nothing.
        assertEquals(Arrays.asList(), ids(api.getProviderRanking("other-app", ProviderType.COMMUNITY,
                SortKey.VIEW_COUNTER, 1, 10)));

        // The uppercase query still finds both programs, although the title checked below for
        // quiet is "Race night".
        assertEquals(Arrays.asList(watched, quiet), ids(api.searchLives("game-client", "RACE", null,
                LiveStatusFilter.ON_AIR, SearchTarget.KEYWORD_AND_TAG, null, null, null, 1, 10)));
        assertEquals(Arrays.asList(), ids(api.searchLives("game-client", "puzzle", null, null,
                SearchTarget.KEYWORD_AND_TAG, null, null, null, 1, 10)));

        // Ending quiet removes it from the on-air ranking and makes it appear in the daily period
        // ranking.
        new ProgramEndRequest(repository, premium).end(quiet);
        assertEquals(Arrays.asList(quiet), ids(api.getPeriodRanking("game-client", ProviderType.COMMUNITY,
                SortKey.VIEW_COUNTER, SortPeriod.DAILY, 1, 10)));
        assertEquals(Arrays.asList(watched), ids(api.getProviderRanking("game-client", ProviderType.COMMUNITY,
                SortKey.VIEW_COUNTER, 1, 10)));
        // Lookup by id still finds a program after it has ended.
        assertEquals(Arrays.asList(quiet), ids(api.findByLiveId(quiet)));
        assertEquals("Race night", api.findByLiveId(quiet).getItems().get(0).getTitle());
    }

    /**
     * Keeps the items' order, so the assertions check the ranking order as well as which programs
     * are present.
     */
    private static List<String> ids(PagedResult<? extends LiveDetail> result) {
        List<String> ids = new ArrayList<String>();
        for (LiveDetail live : result.getItems()) {
            ids.add(live.getId());
        }
        return ids;
    }
}
