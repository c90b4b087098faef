/*
 * Posts the request's JSON to the live API's programs endpoint through LiveCreateRepository and
 * wraps the returned ID in a LiveIdResult. The session supplies both the endpoint URL and the
 * headers that the repository adds.
 */
package jp.solveren.android.sdk.backend.api.live.create;

import org.json.JSONException;

import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * 番組を作ります。作った番組の持ち主は、リクエストに付くアプリのクライアント ID です。
 */
public class LiveIdCreatorImpl implements LiveIdCreator {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public LiveIdCreatorImpl(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    @Override
    public LiveIdResult create(LiveIdRequest request) throws ErrorCode {
        try {
            // The response must hold a string "id"; HTTP and API failures come out of post as
            // ErrorCode unchanged.
            return new LiveIdResult(repository.post(session, session.getServiceConfig().getLiveApiUrl("/api/live/programs"),
                    request.toJson()).getString("id"));
        } catch (JSONException e) {
            // A response without "id" lands here as a parse error of kind UNKNOWN.
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
    }
}
