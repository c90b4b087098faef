package jp.solveren.android.sdk.domain.settings;

import jp.solveren.android.sdk.core.service.config.Storage;

/**
 * ServiceConfig が持つ状態の置き場です。
 */
final class DefaultStorage implements Storage {
}
