// Stand-in for the video portal's HTTP API, which cannot be had here. It serves the requests that
// the SDK's API client makes (jp.solveren.android.sdk.backend.base.LiveCreateRepository and the
// API classes that call it), on 127.0.0.1, and keeps everything in memory: accounts, tokens,
// communities, programs, their statistics and broadcaster comments. Every answer is computed from
// that state. Sign-in is a plain stand-in: two fixed accounts, "premium" and "regular", each with
// the password "password", signed in with POST /oauth/token {"username", "password"}. Start it with
// the command in the README.
package videoportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter.TwitterServer;

public final class VideoPortalServer {
    /** The oldest SDK version whose stream settings are accepted. */
    private static final double MINIMUM_SDK_VERSION = 1.0;
    private static final Pattern SDK_VERSION = Pattern.compile("android_sdk/([0-9.]+)");
    private static final Pattern PROGRAM_PATH = Pattern.compile("/api/live/programs/([^/]+)(/[a-z-]+)?");
    private static final Pattern CHANNEL_PROGRAMS_PATH = Pattern.compile("/api/live/channels/([^/]+)/programs");

    static final class Account {
        final String id;
        final String nickname;
        final boolean premium;
        final List<JSONObject> communities = new ArrayList<JSONObject>();
        /** The ids of the channels the user may broadcast in. */
        final List<String> channels = new ArrayList<String>();
        JSONObject streamSettings;

        Account(String id, String nickname, boolean premium) {
            this.id = id;
            this.nickname = nickname;
            this.premium = premium;
        }
    }

    static final class Program {
        final String id;
        final Account owner;
        final String clientId;
        final JSONObject request;
        final JSONObject community;
        final long startTime = System.currentTimeMillis();
        final long endTime;
        final List<String> viewers = new ArrayList<String>();
        final List<String> broadcasterComments = new ArrayList<String>();
        final String streamKey = UUID.randomUUID().toString();
        final long threadId;
        boolean onAir = true;

        Program(String id, Account owner, String clientId, JSONObject request, JSONObject community, long threadId) {
            this.id = id;
            this.owner = owner;
            this.clientId = clientId;
            this.request = request;
            this.community = community;
            this.threadId = threadId;
            // Premium members may broadcast for 60 minutes, others for 30.
            this.endTime = startTime + (owner.premium ? 60 : 30) * 60 * 1000L;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> accessTokens = new HashMap<String, Account>();
    private final Map<String, Account> refreshTokens = new HashMap<String, Account>();
    private final Map<String, Program> programs = new LinkedHashMap<String, Program>();
    private int nextId = 1;
    /** Where the RTMP ingest listens; each program hands it out. */
    private String rtmpUrl = "rtmp://127.0.0.1:1935/live";
    private final CommentServer commentServer;
    /** Twitter's OAuth and status update (stubs/twitter), served at this same address. */
    private final twitter.TwitterServer twitter = new twitter.TwitterServer();

    public VideoPortalServer(int port) throws IOException {
        accounts.put("premium", new Account("1001", "Premium Tester", true));
        accounts.put("regular", new Account("1002", "Regular Tester", false));
        accounts.get("premium").channels.add("ch1");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        commentServer = new CommentServer(0);
        server.createContext("/", this::handle);
        server.createContext("/static/", this::rulePage);
        twitter.register(server);
    }

    public static void main(String[] args) throws IOException {
        VideoPortalServer portal = new VideoPortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        portal.start();
        System.out.println("video portal stand-in on " + portal.getBaseUrl() + ", comment server on "
                + portal.commentServer.getAddress());
        File flvFolder = new File(System.getProperty("java.io.tmpdir"), "rtmp-ingest");
        flvFolder.mkdirs();
        RtmpIngest ingest = new RtmpIngest(portal, args.length > 1 ? Integer.parseInt(args[1]) : 1935, flvFolder);
        ingest.start();
        portal.setRtmpUrl(ingest.getUrl());
        System.out.println("RTMP ingest stand-in on " + ingest.getUrl() + ", streams kept in " + flvFolder);
    }

    public void start() {
        server.start();
    }

    public void stop() throws IOException {
        server.stop(0);
        commentServer.stop();
    }

    public CommentServer getCommentServer() {
        return commentServer;
    }

    public twitter.TwitterServer getTwitter() {
        return twitter;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    /** Whether a program on air has this stream key; the RTMP ingest accepts only those. */
    public synchronized boolean isOnAirStreamKey(String streamKey) {
        for (Program program : programs.values()) {
            if (program.onAir && program.streamKey.equals(streamKey)) {
                return true;
            }
        }
        return false;
    }

    /** The sign-in that a login page would do: returns {access_token, refresh_token}, or null. */
    public synchronized JSONObject signIn(String username, String password) throws JSONException {
        Account account = accounts.get(username);
        if (account == null || !"password".equals(password)) {
            return null;
        }
        return issueTokens(account);
    }

    /** The stream settings that the account's app uploaded last, or null. */
    public synchronized JSONObject streamSettingsOf(String username) {
        return accounts.get(username).streamSettings;
    }

    /** Ends the validity of an access token, as time would. */
    public synchronized void expire(String accessToken) {
        accessTokens.remove(accessToken);
    }

    private JSONObject issueTokens(Account account) throws JSONException {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        return new JSONObject().put("access_token", access).put("refresh_token", refresh);
    }

    private static final class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            synchronized (this) {
                answer = route(exchange);
            }
        } catch (Failure failure) {
            status = failure.status;
            answer = error(failure.code, failure.getMessage());
        } catch (JSONException e) {
            status = 400;
            answer = error(null, e.getMessage());
        }
        TwitterServer.answer(exchange, status, "application/json; charset=utf-8", answer.toString());
    }

    /** The rule pages that RuleView loads, one per region, as plain HTML. */
    private void rulePage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rules = "/static/rule.html".equals(path) ? "配信のルール: 他人の権利を侵す配信はできません。"
                : "/static/rule_TW.html".equals(path) ? "直播規則：不得直播侵害他人權利的內容。"
                : "/static/rule_US.html".equals(path) ? "Broadcasting rules: do not broadcast what infringes the rights of others."
                : null;
        TwitterServer.answer(exchange, rules == null ? 404 : 200, "text/html; charset=utf-8",
                "<html><body><p>" + (rules == null ? "No such page" : rules) + "</p></body></html>");
    }

    private static JSONObject error(String code, String message) {
        try {
            JSONObject error = new JSONObject().put("message", message);
            if (code != null) {
                error.put("code", code);
            }
            return new JSONObject().put("error", error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject route(HttpExchange exchange) throws IOException, JSONException, Failure {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JSONObject body = "POST".equals(method) ? read(exchange.getRequestBody()) : new JSONObject();
        if ("/oauth/token".equals(path)) {
            if (body.has("username")) {
                JSONObject tokens = signIn(body.getString("username"), body.optString("password"));
                if (tokens == null) {
                    throw new Failure(400, "OAUTH_INVALID_TOKEN", "wrong account or password");
                }
                return tokens;
            }
            Account account = refreshTokens.remove(body.optString("refresh_token"));
            if (account == null) {
                throw new Failure(400, "OAUTH_INVALID_TOKEN", "unknown refresh token");
            }
            return issueTokens(account);
        }
        if (path.startsWith("/api/live/portal/")) {
            return portal(path, query);
        }
        Account account = authenticate(exchange);
        if ("/api/user".equals(path)) {
            return new JSONObject().put("user", new JSONObject().put("id", account.id).put("nickname", account.nickname)
                    .put("thumbnailUrl", getBaseUrl() + "/thumbnails/user.png")
                    .put("smallThumbnailUrl", getBaseUrl() + "/thumbnails/user_small.png")
                    .put("accountType", account.premium ? "PREMIUM" : "REGULAR")
                    .put("channels", new JSONArray(account.channels)));
        }
        if ("/api/gadget/stream-settings".equals(path)) {
            Matcher version = SDK_VERSION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
            if (!version.find() || Double.parseDouble(version.group(1)) < MINIMUM_SDK_VERSION) {
                throw new Failure(400, "GADGET_UPDATE_REQUIRED", "update the SDK");
            }
            account.streamSettings = body;
            return new JSONObject();
        }
        if ("/api/live/create-status".equals(path)) {
            return new JSONObject().put("status", onAirProgramOf(account) != null
                    ? "CREATE_DISABLE_OVERLAP_ANOTHER_PROGRAM" : "CREATE_ENABLE");
        }
        if ("/api/live/communities".equals(path)) {
            if ("POST".equals(method)) {
                account.communities.add(new JSONObject().put("id", "co" + nextId++).put("name", body.getString("name"))
                        .put("thumbnailUrl", getBaseUrl() + "/thumbnails/community.png").put("type", "COMMUNITY"));
                return new JSONObject();
            }
            return new JSONObject().put("communities", new JSONArray(account.communities));
        }
        if ("/api/live/onair-programs".equals(path)) {
            JSONArray ids = new JSONArray();
            for (Program program : programs.values()) {
                if (program.onAir && program.owner == account
                        && program.community.getString("type").equals(query.get("target"))) {
                    ids.put(program.id);
                }
            }
            return new JSONObject().put("programIds", ids);
        }
        if ("/api/live/programs".equals(path) && "POST".equals(method)) {
            return new JSONObject().put("id", create(account, exchange, body).id);
        }
        Matcher channel = CHANNEL_PROGRAMS_PATH.matcher(path);
        if (channel.matches() && "POST".equals(method)) {
            return new JSONObject().put("id", createInChannel(account, exchange, channel.group(1), body).id);
        }
        Matcher matcher = PROGRAM_PATH.matcher(path);
        if (matcher.matches()) {
            Program program = programs.get(matcher.group(1));
            if (program == null) {
                throw new Failure(404, "LIVE_NOT_FOUND", "no program " + matcher.group(1));
            }
            return program(account, program, matcher.group(2), body);
        }
        throw new Failure(404, null, "no such API: " + method + " " + path);
    }

    private Account authenticate(HttpExchange exchange) throws Failure {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new Failure(401, "OAUTH_TOKEN_REQUIRED", "sign in first");
        }
        Account account = accessTokens.get(authorization.substring("Bearer ".length()));
        if (account == null) {
            throw new Failure(401, "OAUTH_INVALID_TOKEN", "the access token is not valid");
        }
        return account;
    }

    /** The user's program on air in one of the user's communities; channel programs do not count. */
    private Program onAirProgramOf(Account account) throws JSONException {
        for (Program program : programs.values()) {
            if (program.onAir && program.owner == account && "COMMUNITY".equals(program.community.getString("type"))) {
                return program;
            }
        }
        return null;
    }

    private Program create(Account account, HttpExchange exchange, JSONObject request) throws JSONException, Failure {
        if (onAirProgramOf(account) != null) {
            throw new Failure(409, "LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE", "a program is on air");
        }
        JSONObject community = null;
        for (JSONObject candidate : account.communities) {
            if (candidate.getString("id").equals(request.getString("communityId"))) {
                community = candidate;
            }
        }
        if (community == null) {
            throw new Failure(400, "LIVE_INVALID_PARAMS", "not a community of the user");
        }
        return open(account, exchange, request, community);
    }

    /** Puts the program on air in the community or channel, with its comment thread. */
    private Program open(Account account, HttpExchange exchange, JSONObject request, JSONObject community) {
        String clientId = exchange.getRequestHeaders().getFirst("X-Client-Id");
        Program program = new Program("lv" + nextId++, account, clientId, request, community, nextId++);
        programs.put(program.id, program);
        commentServer.openThread(program.threadId, program.startTime);
        return program;
    }

    /**
     * Puts a program on air in one of the user's channels, as the channel's operator would; the user
     * broadcasts it. The body gives the title, the description and optionally the program's channel
     * locks ({"channelId", "state": "LOCKED"}).
     */
    private Program createInChannel(Account account, HttpExchange exchange, String channelId, JSONObject body)
            throws JSONException, Failure {
        if (!account.channels.contains(channelId)) {
            throw new Failure(400, "LIVE_INVALID_PARAMS", "not a channel of the user");
        }
        JSONObject request = new JSONObject().put("title", body.getString("title"))
                .put("description", body.optString("description")).put("tags", new JSONArray())
                .put("timeshift", false).put("kaodashi", false).put("audiences", new JSONArray().put("ALL"))
                .put("channelLocks", body.optJSONArray("channelLocks"));
        JSONObject channel = new JSONObject().put("id", channelId).put("name", "Channel " + channelId)
                .put("thumbnailUrl", getBaseUrl() + "/thumbnails/channel.png").put("type", "CHANNEL");
        return open(account, exchange, request, channel);
    }

    private JSONObject program(Account account, Program program, String action, JSONObject body) throws JSONException, Failure {
        if (action == null) {
            return new JSONObject().put("program", describe(program));
        }
        if ("/statistics".equals(action)) {
            return statistics(program);
        }
        if ("/entries".equals(action)) {
            return new JSONObject().put("entries", new JSONArray().put(new JSONObject().put("url", rtmpUrl)
                    .put("streamKey", program.streamKey).put("maxBitrate", program.owner.premium ? 1536 * 1024 : 768 * 1024)));
        }
        if ("/items".equals(action)) {
            return new JSONObject().put("items", new JSONArray().put(new JSONObject()
                    .put("address", commentServer.getAddress()).put("threadId", program.threadId)));
        }
        if (!program.onAir) {
            throw new Failure(410, "LIVE_LIVE_ENDED", "the program has ended");
        }
        if ("/enter".equals(action)) {
            if (!program.viewers.contains(account.id)) {
                program.viewers.add(account.id);
            }
            return new JSONObject();
        }
        if (program.owner != account) {
            throw new Failure(403, "LIVE_METHOD_NOT_ALLOWED", "not the broadcaster");
        }
        if ("/end".equals(action)) {
            program.onAir = false;
            commentServer.postOperatorChat(program.threadId, "/disconnect");
            return new JSONObject();
        }
        if ("/broadcaster-comments".equals(action)) {
            program.broadcasterComments.add(body.getString("text"));
            commentServer.postOperatorChat(program.threadId, body.getString("text"));
            return new JSONObject();
        }
        throw new Failure(404, null, "no such API: " + action);
    }

    private JSONObject statistics(Program program) throws JSONException {
        return new JSONObject().put("watchCount", program.viewers.size())
                .put("commentCount", program.broadcasterComments.size()).put("serverTime", System.currentTimeMillis());
    }

    private JSONObject describe(Program program) throws JSONException {
        JSONObject request = program.request;
        return new JSONObject().put("id", program.id).put("title", request.getString("title"))
                .put("description", request.getString("description")).put("subtitle", "")
                .put("startTime", program.startTime).put("endTime", program.endTime)
                .put("tags", request.getJSONArray("tags")).put("timeshift", request.getBoolean("timeshift"))
                .put("archive", request.getBoolean("timeshift")).put("kaodashi", request.getBoolean("kaodashi"))
                .put("audiences", request.getJSONArray("audiences")).put("community", program.community)
                .put("premium", program.owner.premium).put("ownerId", program.clientId)
                .put("channelLocks", request.has("channelLocks") ? request.getJSONArray("channelLocks") : new JSONArray())
                .put("statistics", statistics(program));
    }

    // Portal lists, readable without sign-in: rankings, keyword search and look-ups by live or
    // provider id. "title" and "keyword" name the app that the programs were broadcast from (its
    // client id); lists are sorted by view counter (viewers who entered) and paged from page 1.
    private JSONObject portal(String path, Map<String, String> query) throws JSONException, Failure {
        String period = query.get("period");
        if (period != null && !"DAILY".equals(period)) {
            throw new Failure(400, "LIVE_INVALID_PARAMS", "unknown period " + period);
        }
        long since = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
        String text = query.containsKey("query") ? query.get("query").toLowerCase() : "";
        List<Program> found = new ArrayList<Program>();
        for (Program program : programs.values()) {
            String provider = query.get("provider");
            boolean ofProvider = provider == null || provider.equals(program.community.getString("type"));
            boolean match;
            if ("/api/live/portal/programs".equals(path)) {
                match = program.id.equals(query.get("liveId"))
                        || program.onAir && program.community.getString("id").equals(query.get("providerId"));
            } else if ("/api/live/portal/ranking".equals(path)) {
                match = String.valueOf(program.clientId).equals(query.get("title")) && ofProvider
                        && (period == null ? program.onAir : !program.onAir && program.startTime >= since);
            } else if ("/api/live/portal/search".equals(path)) {
                StringBuilder words = new StringBuilder(program.request.getString("title") + " "
                        + program.request.getString("description"));
                JSONArray tags = program.request.getJSONArray("tags");
                for (int i = 0; i < tags.length(); i++) {
                    words.append(' ').append(tags.getJSONObject(i).getString("name"));
                }
                match = String.valueOf(program.clientId).equals(query.get("keyword")) && ofProvider
                        && (!"ON_AIR".equals(query.get("status")) || program.onAir)
                        && words.toString().toLowerCase().contains(text);
            } else {
                throw new Failure(404, null, "no such API: " + path);
            }
            if (match) {
                found.add(program);
            }
        }
        found.sort((a, b) -> b.viewers.size() - a.viewers.size());
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : found.size();
        int from = query.containsKey("page") ? (Integer.parseInt(query.get("page")) - 1) * size : 0;
        JSONArray items = new JSONArray();
        for (Program program : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            items.put(new JSONObject().put("id", program.id).put("title", program.request.getString("title"))
                    .put("viewCount", program.viewers.size()));
        }
        return new JSONObject().put("items", items);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), java.net.URLDecoder.decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static JSONObject read(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        String text = out.toString("UTF-8");
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }
}
