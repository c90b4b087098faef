/*
 * Implements ProgramApi by sending each call through a LiveCreateRepository together with the
 * session, with the URL built from the session's service config plus a path under /api/live. The
 * JSON answers become result objects: a CreateStatus constant, a ProgramInfoData, lists of
 * anonymous ProgramEntry and ProgramItem objects, or a StatisticsResult. When the status, program,
 * entries or items answers cannot be parsed, the error is rethrown as a ResponseParseException
 * with the UNKNOWN code, so callers only ever see ErrorCode.
 */
package jp.solveren.android.sdk.data.api.live;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.api.live.CreateStatus;

/**
 * 番組の API を呼び出します。
 */
public class ProgramApiClient implements ProgramApi {
    private final LiveCreateRepository repository;
    private final LiveSession session;

    public ProgramApiClient(LiveCreateRepository repository, LiveSession session) {
        this.repository = repository;
        this.session = session;
    }

    /**
     * Every read call goes through here: the path is resolved against the live API base URL of the
     * session's service config and fetched with the session passed along.
     */
    private JSONObject get(String path) throws ErrorCode {
        return repository.get(session, session.getServiceConfig().getLiveApiUrl(path));
    }

    @Override
    public CreateStatus getStatus() throws ErrorCode {
        JSONObject status = get("/api/live/create-status");
        try {
            // valueOf needs the status string to match a constant name exactly, case included; a
            // missing key throws JSONException and an unknown name throws
            // IllegalArgumentException, and both are caught below.
            return CreateStatus.valueOf(status.getString("status"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
    }

    @Override
    public ProgramInfo getProgramInfo(String liveId) throws ErrorCode {
        try {
            // ProgramInfoData parses the nested "program" object eagerly in its constructor, so a
            // missing or malformed part fails here rather than later in a getter;
            // IllegalArgumentException covers enum names that do not match.
            return new ProgramInfoData(get("/api/live/programs/" + liveId).getJSONObject("program"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
    }

    @Override
    public void enter(ProgramInfo program) throws ErrorCode {
        // Posts an empty JSON object and ignores any answer; only the program's live ID goes into
        // the path.
        repository.post(session, session.getServiceConfig().getLiveApiUrl("/api/live/programs/" + program.getLiveId() + "/enter"),
                new JSONObject());
    }

    @Override
    public List<ProgramEntry> getEntries(String liveId) throws ErrorCode {
        // An empty "entries" array yields an empty list, and one bad element throws out of the
        // loop, so no partial list is ever returned.
        List<ProgramEntry> entries = new ArrayList<ProgramEntry>();
        try {
            JSONArray array = get("/api/live/programs/" + liveId + "/entries").getJSONArray("entries");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject entry = array.getJSONObject(i);
                // All three fields are required: getString and getInt throw on a missing key,
                // which ends the whole call with a parse error.
                final String url = entry.getString("url");
                final String streamKey = entry.getString("streamKey");
                final int maxBitrate = entry.getInt("maxBitrate");
                // The values are copied into final locals so the anonymous entry captures them and
                // keeps no reference to the JSON.
                entries.add(new ProgramEntry() {
                    @Override
                    public int getMaxBitrate() {
                        return maxBitrate;
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public String getStreamKey() {
                        return streamKey;
                    }
                });
            }
        } catch (JSONException e) {
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
        return entries;
    }

    @Override
    public List<ProgramItem> getItems(String liveId) throws ErrorCode {
        List<ProgramItem> items = new ArrayList<ProgramItem>();
        try {
            // Each item describes one comment server by its address and thread ID, both required,
            // and a missing one fails the whole call.
            JSONArray array = get("/api/live/programs/" + liveId + "/items").getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                final String address = item.getString("address");
                final long threadId = item.getLong("threadId");
                items.add(new ProgramItem() {
                    @Override
                    public Server getServer() {
                        // A new Server is built on each getServer call, but it always returns the
                        // same captured address and thread ID.
                        return new Server() {
                            @Override
                            public String getAddress() {
                                return address;
                            }

                            @Override
                            public long getThreadId() {
                                return threadId;
                            }
                        };
                    }
                });
            }
        } catch (JSONException e) {
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
        return items;
    }

    @Override
    public StatisticsResult getStatistics(String liveId) throws ErrorCode {
        // Statistics use optional reads, so missing fields become zero and no parse error can
        // arise here.
        return new StatisticsResult(get("/api/live/programs/" + liveId + "/statistics"));
    }
}
