/*
 * Applies the account picked in the account selector to the owning form: it stores the user, shows
 * its nickname and refreshes the category-dependent items. Selector errors go to the form's error
 * display.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.ui.account.AccountSelector;

/**
 * 選択後のリスナー。
 */
final class AccountSelectListener implements AccountSelector.Listener {
    final LiveCreateView owner;

    AccountSelectListener(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserSelected(UserInfo userInfo) {
        // The user is stored before the refresh below, so the owner already holds it when the
        // dependents update.
        owner.userInfo = userInfo;

        // 選択されたユーザー名を表示
        owner.accountNameText.setText(userInfo.getNickname());

        // カテゴリに依存する項目を更新
        LiveCreateView.updateCategoryDependents(owner);
    }

    @Override
    public final void onError(ErrorCode.ChatMessage e) {
        // エラー処理。
        LiveCreateView.showError(owner, e);
    }
}
