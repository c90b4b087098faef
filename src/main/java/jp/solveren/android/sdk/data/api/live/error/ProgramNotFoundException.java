/*
 * ErrorCode raised when a program cannot be found, always carrying LIVE_NOT_FOUND.
 */
package jp.solveren.android.sdk.data.api.live.error;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 番組が見つからないことを表す例外です。
 */
public class ProgramNotFoundException extends ErrorCode {
    public ProgramNotFoundException() {
        super(ChatMessage.LIVE_NOT_FOUND);
    }
}
