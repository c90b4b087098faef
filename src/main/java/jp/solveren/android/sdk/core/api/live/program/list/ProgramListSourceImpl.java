/*
 * Fetches on-air program IDs for one target kind from the live API and wraps each ID in a small
 * OnAirProgram, in the order the server gives.
 */
package jp.solveren.android.sdk.core.api.live.program.list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.api.live.ListTargetType;

/**
 * ユーザーの放送中の番組を、コミュニティかチャンネルかで分けて取得します。
 */
public class ProgramListSourceImpl implements ProgramListSource {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public ProgramListSourceImpl(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    @Override
    public List<OnAirProgram> getEntries(ListTargetType targetType) throws ErrorCode {
        List<OnAirProgram> entries = new ArrayList<OnAirProgram>();
        try {
            // The enum name goes into the query as is, e.g. CHANNEL requests
            // /api/live/onair-programs?target=CHANNEL; targetType must not be null, since name()
            // is called on it.
            JSONArray ids = repository.get(session, session.getServiceConfig()
                    .getLiveApiUrl("/api/live/onair-programs?target=" + targetType.name())).getJSONArray("programIds");
            for (int i = 0; i < ids.length(); i++) {
                // The ID is held in a final local on each pass, so each anonymous OnAirProgram
                // keeps its own value.
                final String id = ids.getString(i);
                entries.add(new OnAirProgram() {
                    @Override
                    public String getId() {
                        return id;
                    }
                });
            }
        } catch (JSONException e) {
            // A missing or malformed "programIds" array throws ResponseParseException with
            // UNKNOWN, and no partial list is returned.
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
        return entries;
    }
}
