/*
 * Runs the live creation request from the submit button. It reads the title, description and tags
 * and validates them; on any failure it shows an error dialog and stops. Otherwise it builds the
 * audience, saves the form and passes every value to the view listener. Without a view listener
 * nothing runs, validation included.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.model.program.Audience;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.ui.ClickListenerBase;
import jp.solveren.android.sdk.ui.dialog.ErrorDialogBuilder;

/**
 * 投稿ボタン押下時のリスナ。
 */
final class SubmitClickHandler extends ClickListenerBase {
    final LiveCreateView owner;

    SubmitClickHandler(LiveCreateView owner, ClickHandlerListener clickListener) {
        super(clickListener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(View v) {
        if (owner.viewListener != null) {
            // タイトル。
            String title = owner.titleEdit.getText().toString();

            // 説明文。
            String description = owner.descriptionEdit.getText().toString();
            // Newlines become "<br>" before validation, so lengths are checked on the converted
            // text: "a\nb" counts as 6 characters, not 3.
            description = description.replaceAll("\n", "<br>");

            // タグ。
            List<String> editableTags = LiveCreateView.splitTags(owner.editableTagEdit.getText().toString());
            List<String> uneditableTags = owner.uneditableTagsContainer.getTags();
            // Editable tags come first, then uneditable ones. The combined list is used only for
            // validation; the callback gets the two lists separately.
            List<String> tags = new ArrayList<String>();
            tags.addAll(editableTags);
            tags.addAll(uneditableTags);
            try {
                // The error code of the thrown ValidationException decides which dialog is shown
                // below.
                LiveCreateValidator.validatePost(title, description, tags);
            } catch (LiveCreateValidator.ValidationException e) {
                // Every error branch returns, so invalid input never saves the form or reaches the
                // callback.
                if (e.getErrorCode() == ErrorCode.ChatMessage.UPLOAD_VALIDATION_TAG_LENGTH_OVER) {
                    // エラーダイアログ表示。
                    ErrorDialogBuilder.create(
                            owner.getContext(),
                            owner.liveContext
                            , e.getErrorCode(),
                            owner.getContext().getString(R.string.niconico_sdk_prefix_live_create_error_tag_over_the_limit,
                                    String.valueOf(LiveCreateValidator.getTagMaxLength()))).show();
                    return;
                } else if (e.getErrorCode() == ErrorCode.ChatMessage.UPLOAD_VALIDATION_TAG_COUNT_OVER) {

                    // The count shown is 9 minus the saved preset tag count; with 3 preset tags
                    // the message gets "6".
                    ErrorDialogBuilder.create(
                            owner.getContext(),
                            owner.liveContext,
                            e.getErrorCode(),
                            owner.getContext().getString(R.string.niconico_sdk_prefix_live_create_error_tags_count_over_the_limit,
                                    String.valueOf(9 - owner.liveContext.getLiveInfoStore().getSaved().getPresetTags().size()))).show();
                    return;
                } else {
                    // エラーダイアログ表示。
                    ErrorDialogBuilder.create(owner.getContext(), owner.liveContext, e.getErrorCode()).show();
                    return;
                }
            }

            // 視聴者範囲。
            List<Audience> audiences = new ArrayList<Audience>();
            // Exactly one audience is added, chosen by the switch.
            if (owner.permittedAudienceSwitch.isChecked()) {
                audiences.add(Audience.COMMUNITY_USER);
            } else {
                audiences.add(Audience.NICONICO_USER);
            }

            // Twitter sharing needs both the config flag and an active toggle; if either is off,
            // false is sent.
            boolean twitterShared = owner.liveContext.getLiveConfig().isShareTwitterEnabled() && owner.twitterToggle.isActive();

            // 入力内容を保持。
            owner.saveFormState();

            // コールバック。
            owner.viewListener.onLiveCreateRequested(
                    owner.userInfo,
                    (CommunityInfo) owner.communitySelector.getCurrentItem(),
                    title, description, audiences,
                    owner.timeshiftSwitch.isChecked(),
                    owner.getCategoryTag(),
                    owner.kaodashiSwitch.isChecked(),
                    uneditableTags, editableTags,
                    twitterShared,
                    owner.detailView.getVisibility() == View.VISIBLE);
        }
    }
}
