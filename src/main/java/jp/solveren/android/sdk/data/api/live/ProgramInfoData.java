/*
 * Wraps the JSON object for one program from the live API and exposes it as ProgramInfo. The
 * constructor parses the community, tags, channel locks, audiences and statistics up front and
 * throws on any missing or malformed part. Scalar fields such as title, times, flags and IDs are
 * read lazily from the kept JSON with optional reads that fall back to empty, false or zero.
 * Equality and hashing use only the live ID, so objects for the same program compare equal across
 * fetches.
 */
package jp.solveren.android.sdk.data.api.live;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.backend.api.live.ChannelLock;
import jp.solveren.android.sdk.backend.api.live.LockState;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProviderType;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.client.api.live.ProgramPage;
import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.core.entity.community.CommunityInfoImpl;
import jp.solveren.android.sdk.core.entity.live.Provider;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.model.program.Audience;

/**
 * サーバーが返した番組の情報です。
 */
public final class ProgramInfoData implements ProgramInfo {
    private final JSONObject program;
    private final CommunityInfo community;
    private final List<ProgramTag> tags = new ArrayList<ProgramTag>();
    private final List<ChannelLock> channelLocks = new ArrayList<ChannelLock>();
    private final List<Audience> audiences = new ArrayList<Audience>();
    private final StatisticsResult statistics;

    public ProgramInfoData(JSONObject program) throws JSONException {
        this.program = program;
        JSONObject owner = program.getJSONObject("community");
        // The community type string must name a ListTargetType constant exactly, or valueOf throws
        // IllegalArgumentException, which ProgramApiClient turns into a parse error.
        community = new CommunityInfoImpl(owner.getString("id"), owner.getString("name"),
                owner.getString("thumbnailUrl"), ListTargetType.valueOf(owner.getString("type")));
        JSONArray tagArray = program.getJSONArray("tags");
        for (int i = 0; i < tagArray.length(); i++) {
            JSONObject tag = tagArray.getJSONObject(i);
            // A tag's "locked" boolean picks LOCKED or FREE; for example, {"locked": true, "name":
            // "x"} becomes a LOCKED tag named x.
            tags.add(new ProgramTag(tag.getBoolean("locked") ? ProgramTag.Type.LOCKED : ProgramTag.Type.FREE,
                    tag.getString("name")));
        }
        JSONArray lockArray = program.getJSONArray("channelLocks");
        for (int i = 0; i < lockArray.length(); i++) {
            JSONObject lock = lockArray.getJSONObject(i);
            // Each lock pairs a channel ID with a LockState parsed from its exact constant name.
            channelLocks.add(new ChannelLock(lock.getString("channelId"), LockState.valueOf(lock.getString("state"))));
        }
        JSONArray audienceArray = program.getJSONArray("audiences");
        for (int i = 0; i < audienceArray.length(); i++) {
            // Audiences arrive as a string array of Audience constant names, and their order is
            // kept.
            audiences.add(Audience.valueOf(audienceArray.getString(i)));
        }
        // "statistics" must be present as an object, though the fields inside it are optional.
        statistics = new StatisticsResult(program.getJSONObject("statistics"));
    }

    /**
     * A missing or non-numeric key gives 0 from optLong, so the calendar then holds the epoch
     * instant instead of failing; a fresh Calendar is made on each call.
     */
    private Calendar time(String key) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(program.optLong(key));
        return calendar;
    }

    @Override
    public String getTitle() {
        // optString returns an empty string when the key is missing.
        return program.optString("title");
    }

    @Override
    public String getDescription() {
        return program.optString("description");
    }

    @Override
    public String getSubtitle() {
        return program.optString("subtitle");
    }

    @Override
    public Calendar getStartTime() {
        return time("startTime");
    }

    @Override
    public Calendar getEndTime() {
        return time("endTime");
    }

    @Override
    public List<ProgramTag> getTags() {
        // The same list built in the constructor is returned on each call.
        return tags;
    }

    @Override
    public boolean isTimeshiftEnabled() {
        return program.optBoolean("timeshift");
    }

    @Override
    public boolean isArchiveEnabled() {
        return program.optBoolean("archive");
    }

    @Override
    public ProgramStatistics getStatistics() {
        return statistics;
    }

    @Override
    public CommunityInfo getCommunity() {
        return community;
    }

    @Override
    public boolean isPremium() {
        return program.optBoolean("premium");
    }

    @Override
    public List<ProgramPage> getPages() {
        // Pages are not read from the JSON; each call returns a new empty list.
        return new ArrayList<ProgramPage>();
    }

    @Override
    public String getLiveId() {
        return program.optString("id");
    }

    @Override
    public String getOwnerId() {
        return program.optString("ownerId");
    }

    @Override
    public List<ChannelLock> getChannelLocks() {
        return channelLocks;
    }

    @Override
    public List<Audience> getPermittedAudiences() {
        return audiences;
    }

    @Override
    public boolean isKaodashiEnabled() {
        return program.optBoolean("kaodashi");
    }

    @Override
    public Provider getProvider() {
        // The provider type is derived from the community type: CHANNEL maps to a CHANNEL provider
        // and every other type maps to COMMUNITY.
        final ProviderType type = community.getTargetType() == ListTargetType.CHANNEL ? ProviderType.CHANNEL : ProviderType.COMMUNITY;
        return new Provider() {
            @Override
            public ProviderType getType() {
                return type;
            }
        };
    }

    @Override
    public boolean equals(Object other) {
        // Any ProgramInfo with the same live ID is equal, whatever its class; a program without an
        // "id" has the empty string as its ID.
        return other instanceof ProgramInfo && getLiveId().equals(((ProgramInfo) other).getLiveId());
    }

    @Override
    public int hashCode() {
        // Hashes only the live ID, to stay consistent with equals.
        return getLiveId().hashCode();
    }
}
