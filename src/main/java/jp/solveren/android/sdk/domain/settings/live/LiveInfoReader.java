/*
 * Reads saved live creation presets from the owner's preference store each time a getter is
 * called, so values always match the store at that moment. Title and description fall back to the
 * owner's current source when nothing is stored. Preset tags always come from the source, while
 * editable tags and the flags come only from the store.
 */
package jp.solveren.android.sdk.domain.settings.live;

import java.util.List;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.entity.community.CommunityInfoImpl;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.player.model.list.SavedLiveInfo;
import jp.solveren.android.sdk.util.StringUtil;

final class LiveInfoReader implements SavedLiveInfo {

    /**
     * Shared with the store that created this reader, so a later setSource or save is seen here
     * too.
     */
    final LiveInfoStore owner;

    LiveInfoReader(LiveInfoStore owner) {
        this.owner = owner;
    }

    @Override
    public String getTitle() {
        // A stored empty string also counts as missing. With the empty default source the result
        // can then be null.
        String title = owner.presetStore.getString("livetitle", "");
        if (StringUtil.isEmpty(title)) {
            title = owner.liveInfoSource.getTitle();
        }
        return title;
    }

    /**
     * Returns the stored description, with the same fallback rule as getTitle.
     */
    @Override
    public String getDescription() {
        String description = owner.presetStore.getString("livedescription", "");
        if (StringUtil.isEmpty(description)) {
            description = owner.liveInfoSource.getDescription();
        }
        return description;
    }

    @Override
    public List<String> getPresetTags() {
        // Tags come from the source; the stored editable tags are returned by getEditableTags.
        return owner.liveInfoSource.getEditableTags();
    }

    @Override
    public List<String> getEditableTags() {
        // Returns the editable tags written by save, without the default tags that were added only
        // for validation.
        return owner.presetStore.getStringList("liveEditableTags");
    }

    @Override
    public boolean isTimeshiftEnabled() {
        // Time shift defaults to true when nothing is stored, unlike the other flags, which
        // default to false.
        return owner.presetStore.getBoolean("liveistimeshiftEnabled", true);
    }

    @Override
    public boolean isCommunityOnly() {
        return owner.presetStore.getBoolean("liveiscommunityonly", false);
    }

    @Override
    public boolean isKaodashiEnabled() {
        return owner.presetStore.getBoolean("liveKaodashi", false);
    }

    @Override
    public CommunityInfo getCommunity() {
        // A new object is built on each call. Missing values become empty strings, so the result
        // is never null.
        return new CommunityInfoImpl(
                        owner.presetStore.getString("liveCommunityid", ""),
                        owner.presetStore.getString("livecommunityname", ""),
                        owner.presetStore.getString("livecommunitythumbnailurl", ""),
                        ListTargetType.COMMUNITY);
    }

    @Override
    public boolean isDetailViewShown() {
        // Written by setDetailViewShown, not by save.
        return owner.presetStore.getBoolean("liveisshowdetailview", false);
    }
}
