/*
 * Fetches the signed-in user from the account API and turns the response's "user" object into a
 * UserInfoData.
 */
package jp.solveren.android.sdk.client.api.user;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.common.model.user.UserInfoData;

/**
 * サインインしたユーザーの情報をアカウントの API から取得します。
 */
public class UserInfoRequest {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public UserInfoRequest(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    public UserInfo getUserInfo() throws ErrorCode {
        try {
            // The response must hold a "user" object; any missing key or wrong type from here on
            // ends in ResponseParseException with UNKNOWN, so no partial UserInfo is returned.
            JSONObject user = repository.get(session, session.getServiceConfig().getAccountUrl("/api/user")).getJSONObject("user");
            List<String> channelIds = new ArrayList<String>();
            // Copies the channels array into a list of strings in order; an empty array gives an
            // empty list.
            JSONArray channels = user.getJSONArray("channels");
            for (int i = 0; i < channels.length(); i++) {
                channelIds.add(channels.getString(i));
            }
            // UserInfoData takes nickname before id, so the arguments follow that order; no page
            // URL is read from the response.
            return new UserInfoData(user.getString("nickname"), user.getString("id"), user.getString("smallThumbnailUrl"),
                    user.getString("thumbnailUrl"), user.getString("accountType"), channelIds);
        } catch (JSONException e) {
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
    }
}
