/*
 * Sends a broadcaster comment to a program by posting a JSON body that holds the text to the live
 * API, through the shared repository and session.
 */
package jp.solveren.android.sdk.client.api.live.login;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * 放送者コメントを番組に送ります。
 */
public class BroadcasterCommentRequest {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public BroadcasterCommentRequest(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    /**
     * @param liveId 番組 ID
     * @param text   コメント
     */
    public void post(String liveId, String text) throws ErrorCode {
        JSONObject body;
        // The body is built in its own try, so only a JSON failure becomes INTERNAL_ERROR; errors
        // from the post itself are not caught here.
        try {
            body = new JSONObject().put("text", text);
        } catch (JSONException e) {
            throw new ErrorCode(ErrorCode.ChatMessage.INTERNAL_ERROR, e.getMessage());
        }
        // The path is plain concatenation, e.g. liveId "abc" gives
        // /api/live/programs/abc/broadcaster-comments, resolved against the live API base from the
        // session's service config.
        repository.post(session, session.getServiceConfig().getLiveApiUrl("/api/live/programs/" + liveId + "/broadcaster-comments"), body);
    }
}
