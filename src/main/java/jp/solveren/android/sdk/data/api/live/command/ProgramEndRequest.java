/*
 * Ends a live program by posting an empty JSON object to the program's end path on the live API,
 * through the same repository and session as ProgramApiClient; failures surface as ErrorCode.
 */
package jp.solveren.android.sdk.data.api.live.command;

import org.json.JSONObject;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * 番組を終えます。
 */
public class ProgramEndRequest {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public ProgramEndRequest(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    public void end(String liveId) throws ErrorCode {
        repository.post(session, session.getServiceConfig().getLiveApiUrl("/api/live/programs/" + liveId + "/end"), new JSONObject());
    }
}
