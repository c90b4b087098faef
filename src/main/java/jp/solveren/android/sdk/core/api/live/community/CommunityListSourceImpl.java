/*
 * Reads the user's communities from the live API and turns each element of the "communities" array
 * into a CommunityInfoImpl marked COMMUNITY, keeping the server's order.
 */
package jp.solveren.android.sdk.core.api.live.community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.api.live.ListTargetType;
import jp.solveren.android.sdk.core.entity.community.CommunityInfoImpl;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;

/**
 * ユーザーが放送できるコミュニティを取得します。
 */
public class CommunityListSourceImpl implements CommunityListSource {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public CommunityListSourceImpl(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    @Override
    public List<CommunityInfo> getCommunities() throws ErrorCode {
        List<CommunityInfo> communities = new ArrayList<CommunityInfo>();
        try {
            // The response must contain a "communities" array; an empty array gives an empty list.
            JSONArray array = repository.get(session, session.getServiceConfig().getLiveApiUrl("/api/live/communities"))
                    .getJSONArray("communities");
            for (int i = 0; i < array.length(); i++) {
                // Each element needs id, name and thumbnailUrl; no description is read, and the
                // target type here is always COMMUNITY, never CHANNEL.
                JSONObject community = array.getJSONObject(i);
                communities.add(new CommunityInfoImpl(community.getString("id"), community.getString("name"),
                        community.getString("thumbnailUrl"), ListTargetType.COMMUNITY));
            }
        } catch (JSONException e) {
            // One bad element aborts the whole call with ResponseParseException carrying UNKNOWN;
            // communities gathered before it are dropped, not returned.
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
        return communities;
    }
}
