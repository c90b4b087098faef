/*
 * Sends JSON requests over HttpURLConnection and turns each response into a JSONObject or an
 * ErrorCode subclass. get and post both go through request. It adds the User-Agent, the app's
 * client ID when there is one, and the signed-in user's bearer token. It writes a UTF-8 body when
 * one is given and reads the body whatever the status. Error responses go through toException,
 * which may clear the saved access token. refreshSignIn uses post itself to swap the refresh token
 * for a new token pair.
 */
package jp.solveren.android.sdk.backend.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.backend.api.error.client.ConnectionTimeoutException;
import jp.solveren.android.sdk.backend.api.error.client.RequestFailedException;
import jp.solveren.android.sdk.backend.api.error.client.ResponseParseException;
import jp.solveren.android.sdk.backend.api.error.remote.CreateApiException;
import jp.solveren.android.sdk.backend.api.error.server.BadRequestException;
import jp.solveren.android.sdk.backend.api.error.server.ForbiddenException;
import jp.solveren.android.sdk.backend.api.error.server.NotFoundException;
import jp.solveren.android.sdk.backend.api.error.server.ServerErrorException;
import jp.solveren.android.sdk.backend.api.error.server.ServiceUnavailableException;
import jp.solveren.android.sdk.backend.api.error.server.UnauthorizedException;
import jp.solveren.android.sdk.core.entity.app.AppConfig;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;
import jp.solveren.android.sdk.core.service.config.TokenRepository;

/**
 * サービスの HTTP API を呼び出します。JSON を送受信し、サインインしたユーザーのトークンと
 * アプリのクライアント ID を付けます。失敗は API の例外にして投げます。
 */
public class LiveCreateRepository {
    /**
     * Exceeding either timeout raises SocketTimeoutException, which becomes
     * ConnectionTimeoutException with NETWORK_ERROR.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    private static final int READ_TIMEOUT_MILLIS = 15000;

    public LiveCreateRepository() {
    }

    /**
     * Passes no body, so no Content-Type header is set and nothing is written.
     */
    public JSONObject get(LiveSession session, String url) throws ErrorCode {
        return request(session, "GET", url, null);
    }

    public JSONObject post(LiveSession session, String url, JSONObject body) throws ErrorCode {
        return request(session, "POST", url, body);
    }

    /**
     * リフレッシュトークンで新しいアクセストークンをもらい、保存します。
     */
    public void refreshSignIn(LiveSession session) throws ErrorCode {
        // The refresh token is kept as the credentials' token secret; toException also keeps it
        // there when it clears the access token.
        TokenRepository<OAuthCredentials> account = session.getSettings().getAccount();
        try {
            JSONObject body = new JSONObject().put("refresh_token", account.getToken().getTokenSecret());
            // If toException has just emptied the access token, request sends this call without an
            // Authorization header.
            JSONObject token = post(session, session.getServiceConfig().getOAuthUrl("/oauth/token"), body);
            // The token is saved only when both fields are present; a missing one throws before
            // saveToken and leaves the old token in place.
            account.saveToken(new OAuthToken(token.getString("access_token"), token.getString("refresh_token")));
        } catch (JSONException e) {
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, e.getMessage());
        }
    }

    private JSONObject request(LiveSession session, String method, String url, JSONObject body) throws ErrorCode {
        HttpURLConnection connection = null;
        try {
            // new URL throws MalformedURLException, which is an IOException, so a malformed URL
            // ends as RequestFailedException.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", session.getServiceConfig().getUserAgent());
            connection.setRequestProperty("Accept", "application/json");
            AppConfig client = session.getLiveConfig().getAppConfig();
            // Without an app config, no X-Client-Id header is sent.
            if (client != null) {
                connection.setRequestProperty("X-Client-Id", client.getClientId());
            }
            OAuthCredentials token = session.getSettings().getAccount().getToken();
            // An empty access token, as toException leaves after an auth error, sends no
            // Authorization header.
            if (token != null && token.getToken().length() > 0) {
                connection.setRequestProperty("Authorization", "Bearer " + token.getToken());
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and waits. Statuses of 400 and up read the error
            // stream, because getInputStream throws for them.
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can return null when there is no body; that case becomes an empty
            // string.
            String text = in == null ? "" : read(in);
            // A blank body parses as {}, so an error without a body reaches toException with a
            // null error object. A body that is not JSON throws JSONException, even on an error
            // status, and ends as ResponseParseException.
            JSONObject json = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            if (status >= 400) {
                throw toException(session, status, json.optJSONObject("error"));
            }
            return json;
        } catch (SocketTimeoutException e) {
            // This catch must come before IOException, because SocketTimeoutException is a
            // subclass of it.
            throw new ConnectionTimeoutException(ErrorCode.ChatMessage.NETWORK_ERROR, url + ": " + e.getMessage());
        } catch (IOException e) {
            throw new RequestFailedException(ErrorCode.ChatMessage.NETWORK_ERROR, url + ": " + e.getMessage());
        } catch (JSONException e) {
            throw new ResponseParseException(ErrorCode.ChatMessage.UNKNOWN, url + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                // The connection is disconnected on every path, including thrown errors.
                connection.disconnect();
            }
        }
    }

    /**
     * エラーの種類が付いた応答は CreateApiException、付いていない応答は HTTP の状態ごとの例外です。
     * トークンが無い、または切れていると言われたときは、アクセストークンを空にしてリフレッシュトークンを残します。
     */
    private static ErrorCode toException(LiveSession session, int status, JSONObject error) {
        // Status 404 with the message "gone" gives "404 gone"; without an error object the message
        // is just "404".
        String message = status + (error != null ? " " + error.optString("message") : "");
        ErrorCode.ChatMessage code = null;
        if (error != null) {
            // Compares the server's code string with each constant name. Names are unique, so at
            // most one matches, and an unknown string leaves code null.
            for (ErrorCode.ChatMessage candidate : ErrorCode.ChatMessage.values()) {
                if (candidate.name().equals(error.optString("code"))) {
                    code = candidate;
                }
            }
        }
        // Auth errors set the access token to "" and keep the refresh token as the secret. The
        // next request then omits Authorization, and refreshSignIn can still run.
        if (code == ErrorCode.ChatMessage.OAUTH_INVALID_TOKEN || code == ErrorCode.ChatMessage.OAUTH_TOKEN_REQUIRED) {
            TokenRepository<OAuthCredentials> account = session.getSettings().getAccount();
            if (account.hasToken()) {
                account.saveToken(new OAuthToken("", account.getToken().getTokenSecret()));
            }
        }
        // A recognized server code takes precedence over the HTTP status.
        if (code != null) {
            return new CreateApiException(code, message);
        }
        // Without a recognized code, the status picks the exception. 503 gives
        // ServiceUnavailableException with MAINTENANCE. 502 gives ServerErrorException and 409
        // gives RequestFailedException, both with UNKNOWN.
        switch (status) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return new BadRequestException(ErrorCode.ChatMessage.LIVE_INVALID_PARAMS, message);
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                return new UnauthorizedException(ErrorCode.ChatMessage.OAUTH_TOKEN_REQUIRED, message);
            case HttpURLConnection.HTTP_FORBIDDEN:
                return new ForbiddenException(ErrorCode.ChatMessage.LIVE_METHOD_NOT_ALLOWED, message);
            case HttpURLConnection.HTTP_NOT_FOUND:
                return new NotFoundException(ErrorCode.ChatMessage.LIVE_NOT_FOUND, message);
            case HttpURLConnection.HTTP_UNAVAILABLE:
                return new ServiceUnavailableException(ErrorCode.ChatMessage.MAINTENANCE, message);
            default:
                return status >= 500 ? new ServerErrorException(ErrorCode.ChatMessage.UNKNOWN, message)
                        : new RequestFailedException(ErrorCode.ChatMessage.UNKNOWN, message);
        }
    }

    /**
     * Reads the stream to its end in 4096-byte blocks, then closes it. Decoding runs once over all
     * the bytes, so a UTF-8 character split across two reads still decodes correctly.
     */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
