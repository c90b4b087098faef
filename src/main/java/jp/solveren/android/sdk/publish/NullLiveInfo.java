/*
 * Placeholder ProgramInfo that NullNicoNico.getLiveInfo builds anew on each call. Its strings are
 * empty, its flags are false and its lists are new and empty, and nested data comes from other
 * placeholder objects.
 */
package jp.solveren.android.sdk.publish;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.backend.api.live.ChannelLock;
import jp.solveren.android.sdk.core.entity.live.Provider;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.model.program.Audience;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.live.ProgramPage;
import jp.solveren.android.sdk.client.api.live.ProgramTag;

final class NullLiveInfo implements ProgramInfo {
    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final String getDescription() {
        return "";
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final Calendar getStartTime() {
        // Gives the current time at each call. Start and end come from separate calls, so they are
        // not one shared instant.
        return Calendar.getInstance();
    }

    @Override
    public final Calendar getEndTime() {
        return Calendar.getInstance();
    }

    @Override
    public final List<ProgramTag> getTags() {
        // Like the other list getters here, this returns a new mutable list each time, so changes
        // to it are never seen by the next caller.
        return new ArrayList<ProgramTag>();
    }

    @Override
    public final boolean isTimeshiftEnabled() {
        return false;
    }

    @Override
    public final boolean isArchiveEnabled() {
        return false;
    }

    @Override
    public final ProgramStatistics getStatistics() {
        // Each call builds a new NullErrorInfo through NullNicoNico's static helper, so no
        // instance is needed.
        return NullNicoNico.createPlayerInfo();
    }

    @Override
    public final CommunityInfo getCommunity() {
        // Returns a new NullLiveSchedule on each call, with this object as its owner.
        return new NullLiveSchedule(this);
    }

    @Override
    public final boolean isPremium() {
        return false;
    }

    @Override
    public final List<ProgramPage> getPages() {
        return new ArrayList<ProgramPage>();
    }

    @Override
    public final String getLiveId() {
        return "";
    }

    @Override
    public final String getOwnerId() {
        return "";
    }

    @Override
    public final List<ChannelLock> getChannelLocks() {
        return new ArrayList<ChannelLock>();
    }

    @Override
    public final List<Audience> getPermittedAudiences() {
        return new ArrayList<Audience>();
    }

    @Override
    public final boolean isKaodashiEnabled() {
        return false;
    }

    @Override
    public final Provider getProvider() {
        // The one getter in this class that returns null, so callers must check it.
        return null;
    }
}
