/*
 * Links a Twitter account through the three-step OAuth 1.0a flow and posts tweets. getRequestToken
 * signs with no token, authorize signs with the request token and saves the resulting access token
 * in the session's Twitter token store, and tweet signs with that saved token. All three go
 * through post, which adds the standard oauth_* fields, signs the form and OAuth fields together,
 * sends the POST over HttpURLConnection and reads the form-encoded answer through Uri.
 */
package jp.solveren.android.sdk.core.entity.twitter.client;

import android.net.Uri;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.entity.app.ClientCredentials;
import jp.solveren.android.sdk.core.entity.twitter.client.error.TwitterApiException;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthToken;

/**
 * Twitter の API を OAuth 1.0a（HMAC-SHA1 の署名）で呼びます。コンシューマーキーとシークレットは
 * アプリの機能設定から、アクセストークンはセッションの Twitter トークンの保存先から取ります。
 */
public final class DefaultTwitterClient implements TwitterClient {
    /** 認可ページが許可の後に開くアドレスです。WebView が受け取り、読み込みはしません。 */
    static final String CALLBACK_URL = "x-sdk-oauth://twitter";
    /**
     * 15 seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Source of the Twitter API base URL, the consumer credentials and the token store.
     */
    private final LiveSession session;

    /**
     * @param repository ポータルの API 用なので使いません。Twitter へはこのクラスが直接つなぎ、
     *                   応答を読むことだけを LiveCreateRepository#read に任せます
     */
    public DefaultTwitterClient(LiveCreateRepository repository, LiveSession session) {
        this.session = session;
    }

    @Override
    public OAuthRequestToken getRequestToken() throws ErrorCode {
        Map<String, String> oauth = new TreeMap<String, String>();
        // The callback is signed as an OAuth field, so after approval the authorization page opens
        // CALLBACK_URL, where OAuthRequestToken.isCallback can spot it.
        oauth.put("oauth_callback", CALLBACK_URL);
        Uri answer = post("/oauth/request_token", new TreeMap<String, String>(), oauth, null);
        // The answer is form-encoded, e.g. oauth_token=t&oauth_token_secret=s; the token is
        // percent-encoded again when placed in the authorize URL.
        String token = answer.getQueryParameter("oauth_token");
        return new OAuthRequestToken(token, answer.getQueryParameter("oauth_token_secret"),
                session.getServiceConfig().getTwitterApiUrl("/oauth/authorize?oauth_token=" + encode(token)));
    }

    @Override
    public void authorize(OAuthRequestToken requestToken, String verifier) throws ErrorCode {
        Map<String, String> oauth = new TreeMap<String, String>();
        // The verifier travels as an OAuth field, and the request token signs the call, which
        // works because OAuthRequestToken is an OAuthCredentials.
        oauth.put("oauth_verifier", verifier);
        Uri answer = post("/oauth/access_token", new TreeMap<String, String>(), oauth, requestToken);
        session.getSettings().getTwitterToken().saveToken(new OAuthToken(answer.getQueryParameter("oauth_token"),
                answer.getQueryParameter("oauth_token_secret")));
    }

    @Override
    public void tweet(String text) throws ErrorCode {
        Map<String, String> form = new TreeMap<String, String>();
        // The status text goes in the form, so it is both signed and sent as the body; the JSON
        // answer is not used.
        form.put("status", text);
        post("/1.1/statuses/update.json", form, new TreeMap<String, String>(),
                session.getSettings().getTwitterToken().getToken());
    }

    /**
     * form と oauth の項目で署名した POST を送ります。
     *
     * @return 応答の本文。application/x-www-form-urlencoded の応答は getQueryParameter で読めます
     */
    private Uri post(String path, Map<String, String> form, Map<String, String> oauth, OAuthCredentials token)
            throws ErrorCode {
        String url = session.getServiceConfig().getTwitterApiUrl(path);
        ClientCredentials consumer = session.getLiveConfig().getTwitterCredentials();
        // The caller's oauth map is filled in place, so each call site passes a fresh map.
        oauth.put("oauth_consumer_key", consumer.getConsumerKey());
        // A random UUID without dashes gives a 32-character hex nonce, new for each request.
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        // Seconds since the epoch, e.g. 1500000000123 ms becomes "1500000000".
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        oauth.put("oauth_version", "1.0");
        // Present only once a token exists, so the request-token call carries no oauth_token.
        if (token != null) {
            oauth.put("oauth_token", token.getToken());
        }
        // Form and OAuth fields are merged into one sorted map for signing; oauth_signature is
        // added only afterwards, so it is never part of what it signs.
        Map<String, String> signed = new TreeMap<String, String>(form);
        signed.putAll(oauth);
        oauth.put("oauth_signature", signature("POST", url, signed, consumer.getConsumerSecret(),
                token == null ? "" : token.getTokenSecret()));

        // The header lists every OAuth field, oauth_signature included, in the TreeMap's key order
        // as key="value" pairs joined by ", ", with both sides percent-encoded.
        StringBuilder header = new StringBuilder("OAuth ");
        String separator = "";
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            header.append(separator).append(encode(entry.getKey())).append("=\"").append(encode(entry.getValue()))
                    .append('"');
            separator = ", ";
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", header.toString());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // The body uses the same encoding as the signature, so the server rebuilds the same
            // base string.
            out.write(formString(form).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // From status 400 upward the error stream is read, which can be null, so the body then
            // falls back to empty text.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : LiveCreateRepository.read(in);
            if (status >= 400) {
                throw new TwitterApiException(ErrorCode.ChatMessage.TWITTER_API, url + ": " + status + " " + body);
            }
            // Prefixing "?" makes Uri read the body as a query, e.g.
            // "?oauth_token=a&oauth_token_secret=b" gives "a" for oauth_token.
            return Uri.parse("?" + body);
        } catch (IOException e) {
            // Connection and I/O failures become NETWORK_ERROR with the URL; the finally block
            // disconnects in every case.
            throw new TwitterApiException(ErrorCode.ChatMessage.NETWORK_ERROR, url + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * OAuth 1.0a の HMAC-SHA1 署名です。
     *
     * @param params 署名する項目（oauth_signature 以外の oauth_* と、クエリやフォームの項目）。名前は
     *               エンコードしても変わらない英数字と _ だけなので、名前の順に並べます
     */
    static String signature(String method, String url, Map<String, String> params, String consumerSecret,
                            String tokenSecret) {
        // The base string joins the method, the encoded URL and the encoded, sorted parameter
        // string with "&", so parameters are encoded twice, e.g. a=x%20y becomes a%3Dx%2520y.
        String base = method + "&" + encode(url) + "&" + encode(formString(new TreeMap<String, String>(params)));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key is the encoded consumer secret and token secret joined by "&".
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes("UTF-8"),
                    "HmacSHA1"));
            // NO_WRAP keeps the Base64 text on one line so it fits in the header.
            return Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // UTF-8 and HmacSHA1 are standard on Java platforms, so these failures are not
            // expected and are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * RFC 3986 のパーセントエンコードです。英数字と - . _ ~ だけをそのまま残します。
     */
    static String encode(String value) {
        try {
            // URLEncoder does form encoding, and the replacements bring it to RFC 3986: "a b*~"
            // becomes "a+b*%7E", then "a%20b%2A~"; a literal "+" is already %2B, so only spaces
            // are touched.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 項目をエンコードし、Map の順に a=1&amp;b=2 の形でつなぎます。
     */
    private static String formString(Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // With a TreeMap input, {b=2, a=x y} becomes "a=x%20y&b=2"; an empty map gives empty
            // text.
            body.append(body.length() > 0 ? "&" : "").append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue()));
        }
        return body.toString();
    }
}
