/*
 * Creates a community by posting its name, description and tags as JSON to the live API's
 * communities endpoint.
 */
package jp.solveren.android.sdk.core.api.community.create;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * コミュニティを作ります。
 */
public class CommunityCreateRequest {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public CommunityCreateRequest(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    public void create(CommunityCreateParams params) throws ErrorCode {
        JSONObject body;
        try {
            // The tags become a JSON array in list order, e.g. ["a","b"]; the body is built before
            // the post, so a JSON failure sends nothing and becomes INTERNAL_ERROR.
            body = new JSONObject().put("name", params.name).put("description", params.description)
                    .put("tags", new JSONArray(params.tags));
        } catch (JSONException e) {
            throw new ErrorCode(ErrorCode.ChatMessage.INTERNAL_ERROR, e.getMessage());
        }
        // Errors from the post itself are not caught here.
        repository.post(session, session.getServiceConfig().getLiveApiUrl("/api/live/communities"), body);
    }
}
