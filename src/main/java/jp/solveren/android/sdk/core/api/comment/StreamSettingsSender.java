/*
 * Posts stream settings to the gadget API: StreamSettingsConverter adds the package name, then the
 * repository sends the body with the session.
 */
package jp.solveren.android.sdk.core.api.comment;

import org.json.JSONException;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;

/**
 * 配信の設定をサーバーへ送ります。SDK が古いと GADGET_UPDATE_REQUIRED で断られます。
 */
public class StreamSettingsSender {
    private final LiveCreateRepository repository;
    private final LiveSession session;
    private final StreamSettingsConverter converter;

    public StreamSettingsSender(LiveCreateRepository repository, LiveSession session,
                                StreamSettingsConverter converter) {
        this.repository = repository;
        this.session = session;
        this.converter = converter;
    }

    public void send(StreamSettingsRequest request) throws ErrorCode {
        try {
            // Conversion runs before the post, so a JSON failure stops before any request; e.g.
            // LiveCreateSource(PORTAL) is sent with {"layout":"PORTAL"} under "settings".
            repository.post(session, session.getServiceConfig().getGadgetUrl("/api/gadget/stream-settings"), converter.convert(request));
        } catch (JSONException e) {
            // Only a JSONException becomes INTERNAL_ERROR; ErrorCode from the post is not caught
            // and reaches the caller as is.
            throw new ErrorCode(ErrorCode.ChatMessage.INTERNAL_ERROR, e.getMessage());
        }
    }
}
