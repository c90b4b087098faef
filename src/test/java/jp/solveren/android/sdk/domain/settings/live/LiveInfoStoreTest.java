package jp.solveren.android.sdk.domain.settings.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.core.entity.community.CommunityInfoImpl;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.player.model.list.ContentMeta;

@RunWith(RobolectricTestRunner.class)
public class LiveInfoStoreTest {
    private static LiveInfoInput form(final String title, final String description, final List<String> tags,
                                      final CommunityInfo community) {
        return new LiveInfoInput() {
            public String getTitle() { return title; }
            public String getDescription() { return description; }
            public List<String> getEditableTags() { return tags; }
            public boolean isTimeshiftEnabled() { return false; }
            public boolean isCommunityOnly() { return true; }
            public boolean isKaodashi() { return true; }
            public String getCategory() { return "game"; }
            public CommunityInfo getCommunity() { return community; }
        };
    }

    @Test
    public void keepsOnlyValuesThatPassValidation() {
        LiveInfoStore store = new LiveInfoStore(RuntimeEnvironment.getApplication());
        CommunityInfo community = new CommunityInfoImpl("co1", "Club", "https://thumb", ListTargetType.COMMUNITY);
        store.setFilter(form("First", "About it", Arrays.asList("a", "b"), community), Collections.singletonList("fixed"));

        // An empty title, a too long description and a duplicated tag are skipped one by one.
        char[] longText = new char[1001];
        Arrays.fill(longText, 'x');
        store.setFilter(form("", new String(longText), Arrays.asList("fixed"), null), Collections.singletonList("fixed"));

        ContentMeta saved = store.getMeta();
        assertEquals("First", saved.getId());
        assertEquals("About it", saved.getTitle());
        assertEquals(Arrays.asList("a", "b"), saved.getCategories());
        assertFalse(saved.isPublic());
        assertTrue(saved.isDeleted());
        assertTrue(saved.isLocked());
        assertEquals(community, saved.getOwner());
    }

    @Test
    public void tagsCountTogetherWithTheFixedOnes() {
        LiveInfoStore store = new LiveInfoStore(RuntimeEnvironment.getApplication());
        List<String> fixed = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");
        store.setFilter(form("t", "d", Arrays.asList("9", "10"), null), fixed);
        assertTrue(store.getMeta().getCategories().isEmpty());
    }

    @Test
    public void resetFallsBackToTheSource() {
        LiveInfoStore store = new LiveInfoStore(RuntimeEnvironment.getApplication());
        store.setFilter(form("Saved", "Saved text", Arrays.asList("a"), null), Collections.<String>emptyList());
        store.setOptions(new LiveInfoSource() {
            public String getTitle() { return "From the game"; }
            public String getDescription() { return "Game text"; }
            public List<String> getEditableTags() { return Arrays.asList("game"); }
        });
        store.reset();

        ContentMeta meta = store.getMeta();
        assertEquals("From the game", meta.getId());
        assertEquals("Game text", meta.getTitle());
        assertTrue(meta.getCategories().isEmpty());
        assertTrue(meta.isPublic());
    }
}
