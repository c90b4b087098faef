/*
 * Exposes the form's current inputs through LiveInfoInput. Each getter reads its widget at call
 * time, so nothing is cached.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.List;

import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoInput;

/**
 * フォームの入力値を提供するインターフェースの実装。
 */
final class PostFormProvider implements LiveInfoInput {
    final LiveCreateView owner;

    PostFormProvider(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final String getTitle() {
        return owner.titleEdit.getText().toString();
    }

    @Override
    public final String getDescription() {
        return owner.descriptionEdit.getText().toString();
    }

    @Override
    public final List<String> getEditableTags() {
        // Only the editable tag field is split here; tags in the uneditable container are not
        // included.
        return LiveCreateView.splitTags(owner.editableTagEdit.getText().toString());
    }

    @Override
    public final boolean isTimeshiftEnabled() {
        return owner.timeshiftSwitch.isChecked();
    }

    @Override
    public final boolean isCommunityOnly() {
        // The audience switch being on means community-only, the same mapping the submit handler
        // uses when it picks COMMUNITY_USER.
        return owner.permittedAudienceSwitch.isChecked();
    }

    @Override
    public final boolean isKaodashi() {
        return owner.kaodashiSwitch.isChecked();
    }

    @Override
    public final String getCategory() {
        return owner.getCategoryTag();
    }

    @Override
    public final CommunityInfo getCommunity() {
        // The cast throws ClassCastException if the selector's current item is not a
        // CommunityInfo.
        return (CommunityInfo) owner.communitySelector.getCurrentItem();
    }
}
