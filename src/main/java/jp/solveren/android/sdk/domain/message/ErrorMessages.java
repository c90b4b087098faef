/*
 * Maps each ChatMessage error code to a string resource id once, in a static initializer, and
 * looks up the text from the given Resources on each call. The map is filled when the class first
 * loads and is only read afterwards, so it needs no locking. getMessage works only for codes that
 * have an entry here.
 */
package jp.solveren.android.sdk.domain.message;

import android.content.res.Resources;

import java.util.EnumMap;
import java.util.Map;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.ErrorCode.ChatMessage;

/**
 * エラーの種類を表示する文言に変えます。
 */
public final class ErrorMessages {
    /**
     * An EnumMap keyed by the enum holds R.string ids rather than text, and they are resolved per
     * call, so the message follows the configuration of the Resources passed in, such as its
     * locale.
     */
    private static final Map<ChatMessage, Integer> MESSAGES = new EnumMap<ChatMessage, Integer>(ChatMessage.class);

    static {
        // Each code is put exactly once, and each resource name is the lower-cased code name after
        // a shared prefix; a new ChatMessage value needs a matching line here and a string
        // resource, or getMessage fails for it.
        MESSAGES.put(ChatMessage.UNKNOWN, R.string.niconico_sdk_prefix_error_unknown);
        // The general internal code and the specific ones for the two encoders, the mixer and the
        // audio recorder each map to their own text, so a specific failure is not reported with
        // the general message.
        MESSAGES.put(ChatMessage.INTERNAL_ERROR, R.string.niconico_sdk_prefix_error_internal_error);
        MESSAGES.put(ChatMessage.INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR, R.string.niconico_sdk_prefix_error_internal_audio_encoder_improbable_error);
        MESSAGES.put(ChatMessage.INTERNAL_VIDEO_ENCODER_IMPROBABLE_ERROR, R.string.niconico_sdk_prefix_error_internal_video_encoder_improbable_error);
        MESSAGES.put(ChatMessage.INTERNAL_AUDIO_MIXER_IMPROBABLE_ERROR, R.string.niconico_sdk_prefix_error_internal_audio_mixer_improbable_error);
        MESSAGES.put(ChatMessage.INTERNAL_AUDIO_RECORDER_INSTANTIATION_ERROR, R.string.niconico_sdk_prefix_error_internal_audio_recorder_instantiation_error);
        MESSAGES.put(ChatMessage.INTERNAL_AUDIO_RECORDER_INITIALIZATION_ERROR, R.string.niconico_sdk_prefix_error_internal_audio_recorder_initialization_error);
        MESSAGES.put(ChatMessage.INTERNAL_AUDIO_RECORDER_PERMISSION_ERROR, R.string.niconico_sdk_prefix_error_internal_audio_recorder_permission_error);
        // For example, getMessage(resources, ChatMessage.NETWORK_ERROR) finds the id put on this
        // line and returns resources.getString of that id.
        MESSAGES.put(ChatMessage.NETWORK_ERROR, R.string.niconico_sdk_prefix_error_network_error);
        MESSAGES.put(ChatMessage.GADGET_UPDATE_REQUIRED, R.string.niconico_sdk_prefix_error_gadget_update_required);
        MESSAGES.put(ChatMessage.MAINTENANCE, R.string.niconico_sdk_prefix_error_maintenance);
        // Live-session codes map one to one to resource names built the same way, including the
        // doubled word in LIVE_LIVE_ENDED.
        MESSAGES.put(ChatMessage.LIVE_NOT_FOUND, R.string.niconico_sdk_prefix_error_live_not_found);
        MESSAGES.put(ChatMessage.LIVE_LIVE_ENDED, R.string.niconico_sdk_prefix_error_live_live_ended);
        MESSAGES.put(ChatMessage.LIVE_HAS_PENALTY, R.string.niconico_sdk_prefix_error_live_has_penalty);
        MESSAGES.put(ChatMessage.LIVE_USERINFO_NOT_REFLECTED, R.string.niconico_sdk_prefix_error_live_userinfo_not_reflected);
        MESSAGES.put(ChatMessage.LIVE_STANDARD_USER_LIMIT, R.string.niconico_sdk_prefix_error_live_standard_user_limit);
        MESSAGES.put(ChatMessage.LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE, R.string.niconico_sdk_prefix_error_live_has_another_overlap_unsupported_live);
        MESSAGES.put(ChatMessage.LIVE_CLIENT_ID_MISMATCH_ERROR, R.string.niconico_sdk_prefix_error_live_client_id_mismatch_error);
        MESSAGES.put(ChatMessage.LIVE_TOO_MANY_REQUESTS, R.string.niconico_sdk_prefix_error_live_too_many_requests);
        MESSAGES.put(ChatMessage.LIVE_METHOD_NOT_ALLOWED, R.string.niconico_sdk_prefix_error_live_method_not_allowed);
        MESSAGES.put(ChatMessage.LIVE_INVALID_PARAMS, R.string.niconico_sdk_prefix_error_live_invalid_params);
        MESSAGES.put(ChatMessage.LIVE_SYSTEM_LIMIT, R.string.niconico_sdk_prefix_error_live_system_limit);
        MESSAGES.put(ChatMessage.LIVE_SYSTEM_LIMIT_PER_CLIENT, R.string.niconico_sdk_prefix_error_live_system_limit_per_client);
        MESSAGES.put(ChatMessage.OAUTH_TOKEN_REQUIRED, R.string.niconico_sdk_prefix_error_oauth_token_required);
        MESSAGES.put(ChatMessage.OAUTH_INVALID_TOKEN, R.string.niconico_sdk_prefix_error_oauth_invalid_token);
        MESSAGES.put(ChatMessage.OAUTH_INSUFFICIENT_SCOPE, R.string.niconico_sdk_prefix_error_oauth_insufficient_scope);
        MESSAGES.put(ChatMessage.OAUTH_TOO_MANY_TOKEN, R.string.niconico_sdk_prefix_error_oauth_too_many_token);
        MESSAGES.put(ChatMessage.TWITTER_API, R.string.niconico_sdk_prefix_error_twitter_api);
        // Upload validation codes cover title, description and tags, with one text each for the
        // empty, too long, invalid character, count and duplicate cases.
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_TITLE_EMPTY, R.string.niconico_sdk_prefix_error_upload_validation_title_empty);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_TITLE_OVER, R.string.niconico_sdk_prefix_error_upload_validation_title_over);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS, R.string.niconico_sdk_prefix_error_upload_validation_title_invalid_characters);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_EMPTY, R.string.niconico_sdk_prefix_error_upload_validation_description_empty);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_OVER, R.string.niconico_sdk_prefix_error_upload_validation_description_over);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS, R.string.niconico_sdk_prefix_error_upload_validation_description_invalid_characters);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_TAG_COUNT_OVER, R.string.niconico_sdk_prefix_error_upload_validation_tag_count_over);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_TAG_LENGTH_OVER, R.string.niconico_sdk_prefix_error_upload_validation_tag_length_over);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_TAG_INVALID_CHARACTERS, R.string.niconico_sdk_prefix_error_upload_validation_tag_invalid_characters);
        MESSAGES.put(ChatMessage.UPLOAD_VALIDATION_TAG_DUPLICATED, R.string.niconico_sdk_prefix_error_upload_validation_tag_duplicated);
        MESSAGES.put(ChatMessage.SPEAKER_NO_TTS_ENGINE, R.string.niconico_sdk_prefix_error_speaker_no_tts_engine);
        MESSAGES.put(ChatMessage.SPEAKER_NO_TTS_LANG_DATA, R.string.niconico_sdk_prefix_error_speaker_no_tts_lang_data);
    }

    /**
     * The private constructor prevents instances; the class is used only through its static
     * method.
     */
    private ErrorMessages() {
    }

    public static String getMessage(Resources resources, ChatMessage errorCode) {
        // errorCode must be a mapped value: for null or an unmapped code, get returns null and
        // unboxing it throws NullPointerException, and an id absent from the given Resources makes
        // getString throw Resources.NotFoundException.
        return resources.getString(MESSAGES.get(errorCode));
    }
}
