/*
 * Maps an account type to a fixed number and supplies a fixed category name. PREMIUM gives 60 and
 * any other type gives 30.
 */
package jp.solveren.android.sdk.domain.settings.live;

import jp.solveren.android.sdk.client.api.user.UserAccountType;
import jp.solveren.android.sdk.player.model.list.CodeResolver;

/**
 * アカウント種別に応じた値とカテゴリー名を返却します。
 * 
 */
public final class LiveDurationPolicy implements CodeResolver {

    /**
     * {@inheritDoc} 固定値を返却します。<br>
     * <br>
     * プレミアムアカウントの場合は60, プレミアムアカウント以外の場合は30を返却します。<br>
     * <br>
     */
    @Override
    public int resolveCode(UserAccountType accountStatus) {
        int duration = 30;
        // A null account type is treated like a non-premium one and gives 30.
        if (accountStatus == null) {
            return duration;
        }

        switch (accountStatus) {
        case PREMIUM:
            duration = 60;
            break;
        // Every type other than PREMIUM keeps the default of 30.
        default:
            break;
        }
        return duration;
    }

    /**
     * {@inheritDoc} 固定値を返却します。<br>
     * <br>
     * 常に「ゲーム」を返却します。<br>
     * <br>
     */
    @Override
    public String getName() {
        return "ゲーム";
    }
}
