package jp.solveren.android.sdk.domain.settings.live;

import java.util.List;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.entity.community.CommunityInfoImpl;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.player.model.list.ContentMeta;
import jp.solveren.android.sdk.util.StringUtil;

final class LiveInfoReader implements ContentMeta {

    final LiveInfoStore owner;

    LiveInfoReader(LiveInfoStore owner) {
        this.owner = owner;
    }

    @Override
    public String getId() {
        // An empty stored title, whether never saved or saved empty, falls back to the source,
        // which may return null.
        String title = owner.presetStore.getString("livetitle", "");
        if (StringUtil.isEmpty(title)) {
            title = owner.liveInfoSource.getTitle();
        }
        return title;
    }

    /**
     * Returns the stored description, with the same fallback rule as getId.
     */
    @Override
    public String getTitle() {
        String description = owner.presetStore.getString("livedescription", "");
        if (StringUtil.isEmpty(description)) {
            description = owner.liveInfoSource.getDescription();
        }
        return description;
    }

    @Override
    public List<String> getTags() {
        // Tags come from the source; the stored editable tags are returned by getCategories.
        return owner.liveInfoSource.getEditableTags();
    }

    @Override
    public List<String> getCategories() {
        return owner.presetStore.getStringList("liveEditableTags");
    }

    @Override
    public boolean isPublic() {
        // Defaults to true when never saved; the other flags default to false.
        return owner.presetStore.getBoolean("liveistimeshiftEnabled", true);
    }

    @Override
    public boolean isDeleted() {
        return owner.presetStore.getBoolean("liveiscommunityonly", false);
    }

    @Override
    public boolean isLocked() {
        return owner.presetStore.getBoolean("liveKaodashi", false);
    }

    @Override
    public CommunityInfo getOwner() {
        // Missing values become empty strings, so this never returns null; the type is always
        // COMMUNITY.
        return new CommunityInfoImpl(
                        owner.presetStore.getString("liveCommunityid", ""),
                        owner.presetStore.getString("livecommunityname", ""),
                        owner.presetStore.getString("livecommunitythumbnailurl", ""),
                        ListTargetType.COMMUNITY);
    }

    @Override
    public boolean isLive() {
        return owner.presetStore.getBoolean("liveisshowdetailview", false);
    }
}
