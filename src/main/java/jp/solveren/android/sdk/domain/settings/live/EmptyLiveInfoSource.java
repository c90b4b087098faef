/*
 * Default source of live info that gives no title and no description and an empty tag list, used
 * until a real source is set.
 */
package jp.solveren.android.sdk.domain.settings.live;

import java.util.ArrayList;
import java.util.List;

final class EmptyLiveInfoSource implements LiveInfoSource {

    final LiveInfoStore owner;

    EmptyLiveInfoSource(LiveInfoStore owner) {
        this.owner = owner;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public List<String> getEditableTags() {
        // A new list on each call, so callers may change it without affecting later calls.
        return new ArrayList<String>();
    }
}
