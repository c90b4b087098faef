// Stand-in for Twitter's API, which cannot be had here: the OAuth 1.0a calls that link an account
// (request token, the authorize page, access token) and the status update, as
// jp.solveren.android.sdk.core.entity.twitter.client.DefaultTwitterClient makes them. It checks
// every HMAC-SHA1 signature with the one app it knows (consumer key "game-consumer-key", secret
// "game-consumer-secret"), keeps tokens in memory and records the tweets. Its user is signed in and
// approves at once: the authorize page redirects straight to the app's callback. VideoPortalServer
// serves it at its own address, which is where the SDK's Twitter base points in the tests.
package twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TwitterServer implements HttpHandler {
    public static final String CONSUMER_KEY = "game-consumer-key";
    public static final String CONSUMER_SECRET = "game-consumer-secret";

    private static final class RequestToken {
        final String secret;
        final String callback;
        final String verifier = UUID.randomUUID().toString();

        RequestToken(String secret, String callback) {
            this.secret = secret;
            this.callback = callback;
        }
    }

    private final Map<String, RequestToken> requestTokens = new HashMap<String, RequestToken>();
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private final List<String> tweets = new ArrayList<String>();

    /** Serves the four calls on the given server, beside whatever else it serves. */
    public void register(HttpServer server) {
        for (String path : new String[] {"/oauth/request_token", "/oauth/authorize", "/oauth/access_token",
                "/1.1/statuses/update.json"}) {
            server.createContext(path, this);
        }
    }

    /** The texts of the tweets posted so far, oldest first. */
    public synchronized List<String> getTweets() {
        return new ArrayList<String>(tweets);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery(), "&");
        if ("/oauth/authorize".equals(path)) {
            RequestToken token = requestTokens.get(query.get("oauth_token"));
            if (token == null) {
                answer(exchange, 401, "text/plain", "unknown request token");
                return;
            }
            exchange.getResponseHeaders().set("Location", token.callback + "?oauth_token="
                    + encode(query.get("oauth_token")) + "&oauth_verifier=" + encode(token.verifier));
            answer(exchange, 302, "text/plain", "");
            return;
        }
        Map<String, String> form = decode(read(exchange.getRequestBody()), "&");
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, String> oauth = decode(authorization.replaceFirst("^OAuth ", "").replace("\"", ""), ", ");
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + path;
        String token = oauth.get("oauth_token");
        // Unlike Twitter, this stub never checks oauth_timestamp or oauth_nonce, so it accepts a
        // stale or repeated signed request.
        if ("/oauth/request_token".equals(path) && signed(url, form, oauth, "")) {
            String requestToken = UUID.randomUUID().toString();
            String secret = UUID.randomUUID().toString();
            requestTokens.put(requestToken, new RequestToken(secret, oauth.get("oauth_callback")));
            answer(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + requestToken
                    + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
        } else if ("/oauth/access_token".equals(path) && requestTokens.containsKey(token)
                && signed(url, form, oauth, requestTokens.get(token).secret)
                && requestTokens.get(token).verifier.equals(oauth.get("oauth_verifier"))) {
            requestTokens.remove(token);
            String accessToken = UUID.randomUUID().toString();
            String secret = UUID.randomUUID().toString();
            accessTokens.put(accessToken, secret);
            answer(exchange, 200, "application/x-www-form-urlencoded", "oauth_token=" + accessToken
                    + "&oauth_token_secret=" + secret + "&user_id=42&screen_name=tester");
        } else if ("/1.1/statuses/update.json".equals(path) && accessTokens.containsKey(token)
                && signed(url, form, oauth, accessTokens.get(token))) {
            // Any status is stored with no length limit or duplicate check, both of which Twitter
            // applies.
            tweets.add(form.get("status"));
            // id_str is the count of tweets posted here rather than a Twitter ID, and the body
            // holds only that field instead of the whole tweet.
            answer(exchange, 200, "application/json", "{\"id_str\":\"" + tweets.size() + "\"}");
        } else {
            answer(exchange, 401, "application/json",
                    "{\"errors\":[{\"code\":32,\"message\":\"Could not authenticate you.\"}]}");
        }
    }

    /** Checks the request's HMAC-SHA1 signature as OAuth 1.0a defines it. */
    private static boolean signed(String url, Map<String, String> form, Map<String, String> oauth, String tokenSecret) {
        if (!CONSUMER_KEY.equals(oauth.get("oauth_consumer_key")) || !oauth.containsKey("oauth_signature")) {
            return false;
        }
        Map<String, String> params = new TreeMap<String, String>(form);
        params.putAll(oauth);
        params.remove("oauth_signature");
        StringBuilder parameters = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parameters.append(parameters.length() > 0 ? "&" : "").append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue()));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(CONSUMER_SECRET) + "&" + encode(tokenSecret)).getBytes("UTF-8"),
                    "HmacSHA1"));
            // The base string always begins with POST, whereas OAuth 1.0a signs with the request's
            // own method.
            byte[] digest = mac.doFinal(("POST&" + encode(url) + "&" + encode(parameters.toString())).getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(digest).equals(oauth.get("oauth_signature"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits "a=1&b=2" (or a header's "a=1, b=2") into decoded pairs. */
    private static Map<String, String> decode(String text, String separator) throws IOException {
        Map<String, String> pairs = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split(separator)) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    pairs.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return pairs;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toString("UTF-8");
    }

    /** Answers with the body as UTF-8 text of the given type; the video-portal stand-in answers with it too. */
    public static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
