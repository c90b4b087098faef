/*
 * A precondition that passes only when the live config's available service types contain
 * NicoNicoAvailableServiceType.LIVE; an empty set fails, and so does a set holding only other
 * services.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;

/**
 * 生放送のサービスを利用できなければ成り立ちません。
 */
final class LiveServiceCondition extends PublishSession.PublishPrecondition {
    LiveServiceCondition(final String message) {
        super(message);
    }

    @Override
    final boolean check(final PublishSession session) {
        return session.sessionConfig.getLiveConfig().getAvailableServiceTypes().contains(NicoNicoAvailableServiceType.LIVE);
    }
}
