/*
 * Saves and restores live creation form values in a dedicated preference file. save checks the
 * title, the description and the tags with the validator, and writes each one only when it passes.
 * Flags, category and community are always written, in the same commit. getSaved returns a reader
 * that reads this store on demand, and setSource changes where it gets fallback values; reset
 * removes every saved key at once.
 */
package jp.solveren.android.sdk.domain.settings.live;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.player.model.list.SavedLiveInfo;
import jp.solveren.android.sdk.player.model.list.LiveCreatePresets;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceEditor;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceFile;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateValidator;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateValidator.ValidationException;

public class LiveInfoStore implements LiveCreatePresets {
    private static final String TAG = LiveInfoStore.class.getSimpleName();

    /**
     * Left package-private so that LiveInfoReader can read it directly.
     */
    final PreferenceStore presetStore;
    /**
     * Not final, because setSource replaces it; readers created earlier see the new source as
     * well.
     */
    LiveInfoSource liveInfoSource;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト。
     */
    public LiveInfoStore(Context context) {
        presetStore = new PreferenceStore(context, PreferenceFile.LIVE_CREATE_VIEW_PRESET_PARAMS);
        // Placeholder source until setSource supplies one; it never returns a title or
        // description.
        liveInfoSource = new EmptyLiveInfoSource(this);
    }

    @Override
    public final void reset() {
        // Removes every key written by save and setDetailViewShown; keep this list in step with
        // those key names.
        PreferenceEditor editor = presetStore.edit();
        editor.remove("livetitle");
        editor.remove("livedescription");
        editor.remove("liveistimeshiftEnabled");
        editor.remove("liveiscommunityonly");
        editor.remove("liveKaodashi");
        editor.remove("liveCategory");
        editor.remove("liveEditableTags");
        editor.remove("liveCommunityid");
        editor.remove("livecommunityname");
        editor.remove("livecommunitythumbnailurl");
        editor.remove("liveisshowdetailview");
        editor.commit();
    }

    @Override
    public final void save(LiveInfoInput input, List<String> defaultTags) {
        // One editor collects all changes, so nothing is written until the single commit at the
        // end.
        PreferenceEditor editor = presetStore.edit();

        // If validation fails the title is skipped and any title saved earlier stays in the store.
        try {
            String title = input.getTitle();
            LiveCreateValidator.validateTitle(title);
            editor.putString("livetitle", title);
        } catch (ValidationException e) {
            Logger.d(TAG, "skip save title. " + e.getMessage());
        }

        try {
            String description = input.getDescription();
            LiveCreateValidator.validateDescription(description);
            editor.putString("livedescription", description);
        } catch (ValidationException e) {
            Logger.d(TAG, "skip save description. " + e.getMessage());
        }

        try {
            List<String> editableTags = input.getEditableTags();
            // The default and editable tags are checked together, but only the editable ones are
            // stored. For example, defaults ["a"] and editable ["b"] are checked as ["a", "b"],
            // and then only ["b"] is saved.
            List<String> tags = new ArrayList<String>();
            tags.addAll(defaultTags);
            tags.addAll(editableTags);
            LiveCreateValidator.validateTags(tags);
            editor.putStringList("liveEditableTags", editableTags);
        } catch (ValidationException e) {
            Logger.d(TAG, "skip save editableTags. " + e.getMessage());
        }

        editor.putBoolean("liveistimeshiftEnabled", input.isTimeshiftEnabled());
        editor.putBoolean("liveiscommunityonly", input.isCommunityOnly());
        editor.putBoolean("liveKaodashi", input.isKaodashi());
        editor.putString("liveCategory", input.getCategory());
        // When the community is null the three community keys are not touched, so values saved
        // earlier stay.
        if (input.getCommunity() != null) {
            editor.putString("liveCommunityid", input.getCommunity().getId());
            editor.putString("livecommunityname", input.getCommunity().getName());
            editor.putString("livecommunitythumbnailurl", input.getCommunity().getThumbnailUrl());
        }

        editor.commit();
    }

    @Override
    public final void setSource(LiveInfoSource liveInfoSource) {
        this.liveInfoSource = liveInfoSource;
    }

    @Override
    public final void setDetailViewShown(boolean enabled) {
        // Written with its own commit, apart from save; reset removes it as well.
        presetStore.edit().putBoolean("liveisshowdetailview", enabled).commit();
    }

    @Override
    public final SavedLiveInfo getSaved() {
        // A new reader each time; it holds no copied values, only this store.
        return new LiveInfoReader(this);
    }
}
