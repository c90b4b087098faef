package jp.solveren.android.sdk.player.model.list;

import jp.solveren.android.sdk.client.api.user.UserAccountType;

/**
 * コード値から情報を取得します。
 */
public interface CodeResolver {
    /**
     * アカウント種別のコード値を取得します。
     *
     * @param accountType アカウント種別を指定します。
     * @return コード値を返します。
     */
    int resolveCode(UserAccountType accountType);

    /**
     * ソース名を取得します。
     *
     * @return ソース名を返します。
     */
    String getName();
}
