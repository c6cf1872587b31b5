// Stands in for the app's news API server (https://api.newsportal.example/, NetworkUrl.BASE_URL): the
// site config with its service table and every service the app requests through
// AppObjects.getRequestedApi; the share.php pages of shared links (www.newsportal.example); and the SMS
// gateway behind send-OTP (the code is printed to stdout and kept for lastOtp). State lives in memory,
// seeded from stubs/server/news-data.json.
package com.pelsavio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NewsServer {

    public static final String BASE = "https://api.newsportal.example/";

    /** Service name -> URL path (with the @@placeholders@@ its callers fill). */
    static final String[][] SERVICES = {
            {"getLanguage", "v1/site/languages"},
            {"appStrings", "v1/site/strings?lang=@@language_code@@"},
            {"authentication", "v1/auth/token"},
            {"stateList", "v1/location/states"},
            {"cityList", "v1/location/cities?state=@@state_slug@@"},
            {"CityRegister", "v1/location/register"},
            {"fcmTokenUpdate", "v1/user/fcm-token"},
            {"headerMenu", "v1/news/menu?city=@@city@@&state_id=@@state_id@@"},
            {"homeFeed", "v1/news/feed?city=@@city@@&state_id=@@state_id@@"},
            {"sendOtp", "v1/user/send-otp"},
            {"verifyOtp", "v1/user/verify-otp"},
            {"socialLogin", "v1/user/social-login"},
            {"newsDetail", "v1/news/detail?id=@@news_id@@"},
            {"getArticleActions", "v1/news/actions/get"},
            {"setArticleActions", "v1/news/actions/set"},
            {"articleReport", "v1/news/report"},
            {"categoryNewsListing", "v1/news/listing?slug=@@slug@@&city=@@city@@&state_id=@@state_id@@&viewer=@@author_id@@&limit=@@limit@@&offset=@@offset@@"},
            {"cityVideoListing", "v1/news/videos?city=@@city@@&state_id=@@state_id@@&limit=@@limit@@&offset=@@offset@@"},
            {"submitPoll", "v1/poll/submit"},
            {"resultPoll", "v1/poll/result"},
            {"submitQuiz", "v1/quiz/submit"},
            {"resultQuiz", "v1/quiz/result"},
            {"userDetails", "v1/user/author"},
            {"followUser", "v1/user/follow"},
            {"UnfollowUser", "v1/user/unfollow"},
            {"getFollowList", "v1/user/follow-status"},
            {"userReport", "v1/user/report"},
            {"viewUserProfile", "v1/user/profile?id=@@id@@&profile_id=@@profile_id@@"},
            {"updateUserProfile", "v1/user/update-profile"},
            {"updateUserInfo", "v1/user/update-info"},
            {"explore", "v1/explore?city=@@city@@&state_id=@@state_id@@"},
            {"popularNews", "v1/search/popular"},
            {"search", "v1/search/schema"},
            {"getTopics", "v1/post/topics"},
            {"postNews", "v1/post/news"},
            {"postJosh", "v1/post/josh"},
            {"deletePost", "v1/post/delete"},
            {"cityWiseNotificationHub", "v1/notifications?user_id=@@user_id@@&state_id=@@state_id@@&city_id=@@city_id@@"},
            {"Privacy Policy", "v1/page/privacy"},
            {"Terms & Conditions", "v1/page/terms"},
            {"Content Guideline", "v1/page/guideline"},
    };

    private static final int OTP_VALIDITY_S = 300, OTP_ATTEMPTS = 3;

    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private List<JsonObject> articles, polls, quizzes;
    private Map<Integer, JsonObject> users;
    private Map<Integer, Set<Integer>> following;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> otps = new HashMap<>();          // mobile -> {code, expiry ms, name}
    private final Map<String, List<Long>> otpSends = new HashMap<>();
    private final Map<Integer, Map<String, String>> reactions = new HashMap<>();
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();  // "poll1" -> viewer -> option id
    private final List<Map<String, String>> reports = new ArrayList<>(), registrations = new ArrayList<>(), fcmTokens = new ArrayList<>();
    private final JsonArray buildVersions = new JsonArray();
    private Path uploads;
    private int nextId = 1000;

    NewsServer(Path dataFile) throws Exception {
        this.dataFile = dataFile;
        reset();
    }

    /** Back to the seed data; forgets tokens, codes, votes, reports and uploads. */
    public synchronized void reset() throws Exception {
        seed = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        articles = list("articles");
        polls = list("polls");
        quizzes = list("quizzes");
        users = new LinkedHashMap<>();
        following = new HashMap<>();
        for (JsonObject u : list("users")) {
            int id = u.get("id").getAsInt();
            users.put(id, u);
            Set<Integer> f = new TreeSet<>();
            for (JsonElement e : u.getAsJsonArray("following")) f.add(e.getAsInt());
            following.put(id, f);
            u.remove("following");
        }
        for (Map<?, ?> m : Arrays.asList(tokens, otps, otpSends, reactions, votes)) m.clear();
        reports.clear();
        registrations.clear();
        fcmTokens.clear();
        uploads = Files.createTempDirectory("stub-uploads");
        while (buildVersions.size() > 0) buildVersions.remove(0);
        setBuildVersion("1.0", 0, "");
    }

    // ---- what tests and people read or set ----

    /** The last OTP sent to this mobile number (as the app sends it), or null. */
    public synchronized String lastOtp(String mobile) {
        String[] o = otps.get(mobile);
        return o == null ? null : o[0];
    }

    /** The config's version entry for a build: status 0 nothing, 1 notify update, 2 force update. */
    public synchronized void setBuildVersion(String version, int status, String text) {
        buildVersions.add(obj("version", version, "status", status, "text", text));
        for (int i = buildVersions.size() - 2; i >= 0; i--) {
            if (buildVersions.get(i).getAsJsonObject().get("version").getAsString().equals(version)) buildVersions.remove(i);
        }
    }

    /** Moderation: publishes an uploaded post. */
    public synchronized boolean publish(int newsId) {
        JsonObject a = article(newsId);
        if (a != null) a.addProperty("status", "Published");
        return a != null;
    }

    public synchronized JsonObject article(int id) {
        for (JsonObject a : articles) if (a.get("id").getAsInt() == id) return a;
        return null;
    }

    public synchronized List<JsonObject> articles() {
        return new ArrayList<>(articles);
    }

    public synchronized JsonObject user(int id) {
        return users.get(id);
    }

    public synchronized Set<Integer> followingOf(int userId) {
        return new TreeSet<>(following.getOrDefault(userId, new TreeSet<Integer>()));
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized List<Map<String, String>> fcmTokens() {
        return new ArrayList<>(fcmTokens);
    }

    public Path uploadDir() {
        return uploads;
    }

    // ---- dispatch ----

    synchronized StubServers.Reply handle(StubServers.Request r) throws Exception {
        String p = r.path.replaceFirst("^/+", "");
        Map<String, String> q = r.params();
        Map<String, String> b = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        String type = r.header("Content-Type") == null ? "" : r.header("Content-Type");
        if (type.startsWith("application/json") && r.body.length > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r.bodyText()).getAsJsonObject().entrySet()) {
                b.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            b.putAll(StubServers.parseForm(r.bodyText()));
        } else if (type.startsWith("multipart/")) {
            parts = multipart(r.body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            for (Part part : parts) if (part.filename == null) b.put(part.name, new String(part.data, StandardCharsets.UTF_8));
        }
        Integer viewer = auth(r);
        switch (p) {
            case "v1/site/siteconfig": return ok(config());
            case "v1/site/languages": return ok(seed.get("languages"));
            case "v1/site/strings": return ok(seed.get("strings"));
            case "v1/auth/token": {
                int uid = toInt(b.get("user_id"), 0);
                return ok(obj("token", issue(users.containsKey(uid) ? uid : 0)));
            }
            case "v1/location/states": {
                JsonArray out = new JsonArray();
                for (JsonObject s : list("states")) {
                    s.addProperty("img_url", img("state-" + s.get("slug").getAsString()));
                    out.add(s);
                }
                return ok(out);
            }
            case "v1/location/cities": {
                JsonObject st = find(list("states"), "slug", q.get("state"));
                if (st == null) return fail(404, "State not found");
                JsonArray out = new JsonArray();
                for (JsonObject c : list("cities")) {
                    if (!c.get("state_id").getAsString().equals(st.get("id").getAsString())) continue;
                    c.addProperty("img_url", img("city-" + c.get("slug").getAsString()));
                    c.addProperty("state_name_english", st.get("state_name_english").getAsString());
                    c.addProperty("state_name_hindi", st.get("state_name_hindi").getAsString());
                    c.addProperty("short_code", st.get("short_code").getAsString());
                    out.add(c);
                }
                return ok(out);
            }
            case "v1/location/register": {
                JsonObject c = find(list("cities"), "id", b.get("city_id"));
                if (c == null || !c.get("state_id").getAsString().equals(b.get("state_id"))) return fail(400, "Invalid state or city");
                registrations.add(b);
                return ok(registrations.size());
            }
            case "v1/user/fcm-token":
                if (empty(b.get("token"))) return fail(400, "Token missing");
                fcmTokens.add(b);
                return ok(obj("message", "Token updated"));
            case "v1/news/menu": return ok(obj("data", menu(q)));
            case "v1/news/feed": return ok(arr(obj("data", feed(q))));
            case "v1/news/listing": return ok(obj("data", page(listing(q, viewer), q)));
            case "v1/news/videos": {
                q.put("video", "1");
                return ok(obj("data", page(listing(q, viewer), q)));
            }
            case "v1/news/detail": {
                JsonObject a = article(toInt(q.get("id"), -1));
                if (a == null || !visible(a, viewer)) return fail(404, "News not found");
                return ok(detail(a));
            }
            case "v1/news/actions/get":
            case "v1/news/actions/set": {
                if (viewer == null) return fail(401, "Unauthorized");
                JsonArray out = new JsonArray();
                for (String id : csv(b.get("article_id"))) {
                    JsonObject a = article(toInt(id, -1));
                    if (a == null) continue;
                    if (p.endsWith("set")) act(a, viewerKey(r, viewer), b.get("action"), viewer, b);
                    out.add(actions(a, r, viewer));
                }
                return ok(out);
            }
            case "v1/news/report":
            case "v1/user/report": {
                boolean fresh = true;
                for (Map<String, String> old : reports) fresh &= !(old.equals(b));
                if (fresh) reports.add(b);
                return ok(obj("data", p.startsWith("v1/news") ? "Post reported" : "User reported", "newReport", fresh ? 1 : 0));
            }
            case "v1/poll/submit":
            case "v1/quiz/submit": return vote(p.contains("quiz"), b, r, viewer);
            case "v1/poll/result":
            case "v1/quiz/result": {
                if (viewer == null) return fail(401, "Unauthorized");
                boolean quiz = p.contains("quiz");
                JsonArray out = new JsonArray();
                for (String id : csv(b.get(quiz ? "quiz_id" : "poll_id"))) {
                    JsonObject poll = find(quiz ? quizzes : polls, "id", id);
                    if (poll != null) out.add(pollResult(poll, quiz, viewerKey(r, viewer), viewer));
                }
                return ok(obj("data", out));
            }
            case "v1/user/author": {
                JsonArray out = new JsonArray();
                for (String id : csv(b.get("author_id"))) if (users.containsKey(toInt(id, -1))) out.add(publisher(toInt(id, -1)));
                return ok(obj("data", out));
            }
            case "v1/user/follow":
            case "v1/user/unfollow": {
                int uid = toInt(b.get("user_id"), -1), fid = toInt(b.get("following_id"), -1);
                if (!users.containsKey(uid) || !users.containsKey(fid) || uid == fid) return fail(400, "Invalid user");
                if (p.endsWith("unfollow")) following.get(uid).remove(fid);
                else following.get(uid).add(fid);
                return ok(obj("message", p.endsWith("unfollow") ? "Unfollowed" : "Following", "following_id", String.valueOf(fid)));
            }
            case "v1/user/follow-status": {
                JsonArray out = new JsonArray();
                Set<Integer> f = following.getOrDefault(toInt(b.get("user_id"), -1), new TreeSet<Integer>());
                for (String id : csv(b.get("following_id"))) {
                    // 2: the user's own id, which has no Follow button
                    out.add(obj("following_id", id, "is_following", id.equals(b.get("user_id")) ? 2 : f.contains(toInt(id, -1)) ? 1 : 0));
                }
                return ok(out);
            }
            case "v1/user/profile": {
                int me = toInt(q.get("id"), -1), pid = toInt(q.get("profile_id"), -1);
                if (!users.containsKey(pid)) return fail(404, "User not found");
                JsonArray tabs = arr(
                        obj("tab_id", "Posts", "tab_label_hindi", "Posts", "next_page_api", BASE + "v1/news/listing?author_id=@@author_id@@&viewer=@@user_id@@&limit=@@limit@@&offset=@@offset@@"),
                        obj("tab_id", "Followers", "tab_label_hindi", "Followers", "next_page_api", BASE + "v1/user/followers?id=@@id@@&profile_id=@@profile_id@@&limit=@@limit@@&offset=@@offset@@"),
                        obj("tab_id", "Following", "tab_label_hindi", "Following", "next_page_api", BASE + "v1/user/following?id=@@id@@&profile_id=@@profile_id@@&limit=@@limit@@&offset=@@offset@@"));
                return ok(arr(obj("key", "userInfo", "data", arr(profile(pid, me))), obj("key", "userTab", "tab_count", 3, "data", tabs)));
            }
            case "v1/user/followers":
            case "v1/user/following": {
                int me = toInt(q.get("id"), -1), pid = toInt(q.get("profile_id"), -1);
                List<Integer> ids = new ArrayList<>();
                if (p.endsWith("following")) ids.addAll(following.getOrDefault(pid, new TreeSet<Integer>()));
                else for (int u : users.keySet()) if (following.get(u).contains(pid)) ids.add(u);
                return ok(people(ids, me, q));
            }
            case "v1/user/search": {
                String s = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                List<Integer> ids = new ArrayList<>();
                for (JsonObject u : users.values()) {
                    if (!s.isEmpty() && str(u, "first_name").toLowerCase(Locale.ROOT).contains(s)) ids.add(u.get("id").getAsInt());
                }
                return ok(people(ids, toInt(q.get("id"), -1), q));
            }
            case "v1/user/update-profile":
            case "v1/user/update-info": {
                JsonObject u = users.get(toInt(b.get("id"), -1));
                if (u == null) return fail(404, "User not found");
                if (!empty(b.get("user_name"))) u.addProperty("first_name", b.get("user_name").trim());
                for (String k : new String[]{"gender", "dob", "address"}) if (b.containsKey(k)) u.addProperty(k, b.get(k));
                if (b.containsKey("bio")) u.addProperty("short_bio", b.get("bio"));
                for (Part part : parts) if (part.filename != null && part.data.length > 0) u.addProperty("image", save(part));
                return ok(obj("message", "Profile updated", "following_id", ""));
            }
            case "v1/user/send-otp": return sendOtp(b);
            case "v1/user/verify-otp": {
                if (viewer == null) return fail(401, "Unauthorized");
                String mobile = b.get("mobile_number");
                String[] o = otps.get(mobile);
                if (o == null || Long.parseLong(o[1]) < System.currentTimeMillis()) return fail(410, "OTP expired, please resend");
                if (!o[0].equals(b.get("otp"))) return fail(400, "Invalid OTP");
                otps.remove(mobile);
                JsonObject u = find(new ArrayList<>(users.values()), "mobile", mobile);
                if (u == null) u = newUser(empty(o[2]) ? "User " + mobile.substring(Math.max(0, mobile.length() - 4)) : o[2], mobile, "", "", "");
                int uid = u.get("id").getAsInt();
                return ok(obj("token", issue(uid), "user_id", uid, "user_name", str(u, "first_name")));
            }
            case "v1/user/social-login": {
                if (viewer == null) return fail(401, "Unauthorized");
                if (empty(b.get("email"))) return fail(400, "Email missing");
                JsonObject u = find(new ArrayList<>(users.values()), "email", b.get("email"));
                if (u == null) u = newUser(empty(b.get("name")) ? b.get("email") : b.get("name"), "", b.get("email"), b.get("gender"), b.get("profile_image"));
                int uid = u.get("id").getAsInt();
                return ok(obj("token", issue(uid), "user_id", uid, "user_name", str(u, "first_name")));
            }
            case "v1/explore": return ok(explore(q));
            case "v1/search/trending":
            case "v1/search/popular": {
                List<JsonObject> top = listing(new HashMap<String, String>(), null);
                top.sort(Comparator.comparingInt((JsonObject a) -> -a.get("views").getAsInt()));
                JsonArray out = new JsonArray();
                for (JsonObject a : top.subList(0, Math.min(5, top.size()))) {
                    out.add(obj("news_id", a.get("id").getAsInt(), "news_name_english", str(a, "title"), "news_name_hindi", str(a, "title"), "slug", slug(a)));
                }
                return ok(obj(p.endsWith("popular") ? "popularNews" : "trendingNews", out));
            }
            case "v1/search/schema": {
                String l = "&limit=@@limit@@&offset=@@offset@@";
                return ok(obj("tab_count", 3, "data", arr(
                        obj("tab_id", "Posts", "tab_label_english", "Posts", "tab_label_hindi", "Posts", "next_page_api", BASE + "v1/news/listing?q=@@search_tag@@" + l),
                        obj("tab_id", "Video", "tab_label_english", "Videos", "tab_label_hindi", "Videos", "next_page_api", BASE + "v1/news/listing?video=1&q=@@search_tag@@" + l),
                        obj("tab_id", "User Profile", "tab_label_english", "People", "tab_label_hindi", "People", "next_page_api", BASE + "v1/user/search?q=@@search_tag@@" + l + "&id=@@id@@"))));
            }
            case "v1/post/topics": {
                JsonArray out = new JsonArray();
                for (JsonObject c : list("categories")) {
                    if (c.get("slug").getAsString().equals("polls")) continue;
                    out.add(obj("id", c.get("id").getAsInt(), "category_name_hindi", str(c, "name"), "logo", img("topic-" + str(c, "slug"))));
                }
                return ok(out);
            }
            case "v1/post/news":
            case "v1/post/josh": return post(p.endsWith("josh"), b, parts);
            case "v1/post/delete": {
                JsonObject a = article(toInt(b.get("article_id"), -1));
                if (a == null) return fail(404, "Post not found");
                articles.remove(a);
                return ok(obj("message", "Post deleted", "following_id", ""));
            }
            case "v1/notifications": return ok(obj("data", notifications(q)));
            case "v1/page/privacy":
            case "v1/page/terms":
            case "v1/page/guideline": return ok(seed.getAsJsonObject("pages").get(p.substring(8)));
            case "share.php": {
                JsonObject a = article(toInt(q.get("artid"), -1));
                if (a == null || !visible(a, null)) return StubServers.Reply.notFound();
                String html = "<html><head><meta property=\"og:title\" content=\"" + str(a, "title").replace("\"", "&quot;") + "\"/><meta property=\"og:image\" content=\""
                        + content(a).get("image_path").getAsString() + "\"/></head><body><h1>" + str(a, "title") + "</h1>" + str(a, "content") + "</body></html>";
                return new StubServers.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
            default: return null;
        }
    }

    StubServers.Reply media(String name) throws Exception {
        Path f = uploads.resolve(name.replaceAll("[^A-Za-z0-9._-]", ""));
        return Files.isRegularFile(f) ? new StubServers.Reply(200, Files.probeContentType(f) == null ? "application/octet-stream"
                : Files.probeContentType(f), Files.readAllBytes(f)) : StubServers.Reply.notFound();
    }

    // ---- config, menu, feed ----

    private JsonObject config() {
        JsonArray services = new JsonArray();
        for (String[] s : SERVICES) services.add(obj("name", s[0], "url", BASE + s[1]));
        JsonObject str = seed.getAsJsonObject("strings");
        JsonArray tags = arr(
                obj("sharing_content", obj("app_share_message", str(str, "app_share_message"), "content_share_message", str(str, "content_share_message"))),
                obj("user_otp", obj("validity", OTP_VALIDITY_S, "number_of_attempts", OTP_ATTEMPTS)),
                obj("news_content", obj("content", 1, "meta_description", 0, "meta_title", 0, "min_title_length", 10, "max_title_length", 150,
                        "crop_video_thumbnail", 1, "desc_line_limit", 4, "title_name_english", 1, "title_name_hindi", 1)),
                obj("dynamic_splash", new JsonObject()));
        return obj("default_tags", tags, "api", obj("api_domain", "api.newsportal.example", "api_version", "v1", "api_gateway", BASE),
                "services", services, "version_track", obj("Android", obj("build_versions", buildVersions.deepCopy())),
                "is_referral_visible", true, "screen1", img("walkthrough-1-360x480"), "screen2", img("walkthrough-2-360x480"),
                "screen3", img("walkthrough-3-360x480"));
    }

    private String listingApi(String slug, Map<String, String> q) {
        return BASE + "v1/news/listing?slug=" + slug + "&city=" + q.getOrDefault("city", "") + "&state_id=" + q.getOrDefault("state_id", "")
                + "&limit=@@limit@@&offset=@@offset@@";
    }

    private JsonArray menu(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonObject c : list("categories")) {
            Map<String, String> f = new HashMap<>(q);
            f.put("slug", str(c, "slug"));
            out.add(obj("name", str(c, "name"), "slug", str(c, "slug"), "flag", "category", "view_type", "category", "image_path",
                    img("category-" + str(c, "slug")), "count", listing(f, null).size(), "next_page_api", listingApi(str(c, "slug"), q)));
        }
        return out;
    }

    private JsonArray feed(Map<String, String> q) {
        JsonArray rows = new JsonArray();
        List<JsonObject> all = listing(new HashMap<>(q), null);
        JsonArray top = new JsonArray();
        for (JsonObject a : all) if (top.size() < 5 && !"josh".equals(str(a, "type"))) top.add(content(a));
        rows.add(obj("view_type", "feed_carousel", "view_name", "Top stories", "data", top));
        rows.add(obj("view_type", "feed_banner", "view_name", "City videos", "data",
                arr(obj("image_path", img("banner-city-videos-720x240"), "list_type", "video_listing"))));
        for (JsonObject c : list("categories")) {
            Map<String, String> f = new HashMap<>(q);
            f.put("slug", str(c, "slug"));
            List<JsonObject> items = listing(f, null);
            if (items.isEmpty() || str(c, "slug").equals("polls")) continue;
            JsonArray data = new JsonArray();
            for (JsonObject a : items.subList(0, Math.min(4, items.size()))) data.add(content(a));
            rows.add(obj("view_type", "feed_category", "view_name", str(c, "name"), "color_code", str(c, "color_code"),
                    "next_page_api", listingApi(str(c, "slug"), q), "data", data));
        }
        return rows;
    }

    private JsonArray explore(Map<String, String> q) {
        JsonArray cats = new JsonArray(), tags = new JsonArray();
        for (JsonObject c : list("categories")) {
            cats.add(obj("title", str(c, "name"), "slug", str(c, "slug"), "image_url", img("category-" + str(c, "slug")),
                    "next_page_api", listingApi("@@slug@@", q)));
        }
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject a : listing(new HashMap<>(q), null)) for (JsonElement t : a.getAsJsonArray("tags")) seen.add(t.getAsString());
        for (String t : seen) {
            tags.add(obj("title", t, "slug", t, "image_url", img("tag-" + t.replaceAll("\\W", "")), "next_page_api",
                    BASE + "v1/news/listing?tag=@@slug@@&limit=@@limit@@&offset=@@offset@@"));
        }
        return arr(obj("key", "Trending", "data", arr(obj("title", "Trending", "slug", "trending", "image_url", img("trending"),
                        "next_page_api", BASE + "v1/search/trending"))),
                obj("key", "Categories", "data", cats), obj("key", "Tags", "data", tags));
    }

    // ---- listings ----

    private boolean visible(JsonObject a, Integer viewer) {
        return "Published".equals(str(a, "status")) || (viewer != null && viewer > 0 && a.get("author_id").getAsInt() == viewer);
    }

    /** Articles (or polls and quizzes for slug "polls") matching the query, newest first, unpaged. */
    private List<JsonObject> listing(Map<String, String> q, Integer viewer) {
        String slug = q.getOrDefault("slug", ""), city = q.getOrDefault("city", ""), state = q.getOrDefault("state_id", "");
        String author = q.getOrDefault("author_id", ""), tag = q.getOrDefault("tag", ""), status = q.getOrDefault("status", "");
        String s = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int viewerId = toInt(q.get("viewer"), viewer == null ? -1 : viewer);
        List<JsonObject> out = new ArrayList<>();
        if (slug.equals("polls")) {
            for (JsonObject p : polls) if (state.isEmpty() || state.equals(str(p, "state_id"))) out.add(p);
            for (JsonObject p : quizzes) if (state.isEmpty() || state.equals(str(p, "state_id"))) out.add(p);
        } else {
            for (JsonObject a : articles) {
                boolean own = !author.isEmpty() && author.equals(str(a, "author_id")) && viewerId == a.get("author_id").getAsInt();
                if (!("Published".equals(str(a, "status")) || own)) continue;
                // "Draft" (the profile's under-review filter) is every own post not yet published.
                if (!status.isEmpty() && (status.equalsIgnoreCase("Draft") ? "Published".equals(str(a, "status")) : !status.equalsIgnoreCase(str(a, "status")))) continue;
                if (!author.isEmpty() && !author.equals(str(a, "author_id"))) continue;
                if (author.isEmpty() && !slug.isEmpty() && !slug.equals(str(a, "category"))) continue;
                if (author.isEmpty() && slug.isEmpty() && "josh".equals(str(a, "type")) && s.isEmpty()) continue;
                if (author.isEmpty() && !city.isEmpty() ? !city.equals(str(a, "city")) : !state.isEmpty() && !state.equals(str(a, "state_id"))) continue;
                if (!tag.isEmpty() && !a.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) continue;
                if ("1".equals(q.get("video")) && !a.has("video")) continue;
                if (!s.isEmpty() && !(str(a, "title") + " " + str(a, "content") + " " + a.get("tags") + " " + slug(a)).toLowerCase(Locale.ROOT).contains(s)) continue;
                out.add(a);
            }
        }
        out.sort(Comparator.comparing((JsonObject a) -> str(a, "time")).reversed());
        return out;
    }

    private JsonArray page(List<JsonObject> items, Map<String, String> q) {
        int limit = Math.max(1, toInt(q.get("limit"), 10)), offset = Math.max(0, toInt(q.get("offset"), 0));
        JsonArray out = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            JsonObject a = items.get(i);
            out.add(a.has("options") ? pollContent(a, quizzes.contains(a)) : content(a));
        }
        return out;
    }

    private JsonObject content(JsonObject a) {
        int id = a.get("id").getAsInt();
        JsonObject u = users.get(a.get("author_id").getAsInt());
        JsonArray images = images(a);
        String image = images.size() > 0 ? images.get(0).getAsJsonObject().get("image_url").getAsString() : "";
        boolean video = a.has("video");
        JsonObject c = obj("id", id, "news_id", id, "news_name_hindi", str(a, "title"), "news_name_english", str(a, "title"), "title", str(a, "title"),
                "slug", slug(a), "image_path", image, "thumb_path", image, "thumbnail_path", image, "1000X563", image, "1000X752", image, "500X500", image,
                "news_content", str(a, "content"), "description", str(a, "content").replaceAll("<[^>]+>", " ").trim(), "publish_time", str(a, "time"),
                "author_id", str(a, "author_id"), "author_name", u == null ? "" : str(u, "first_name"), "author_img", u == null ? "" : avatar(u),
                "author_category", u == null ? "" : str(u, "author_category"), "author_verified", u == null ? 0 : u.get("is_user_verified").getAsInt(),
                "is_video", video ? 1 : 0, "video_path", video ? str(a, "video") : "", "media_type", video ? "video" : "image",
                "view_type", "josh".equals(str(a, "type")) ? "josh" : "news", "status", str(a, "status"), "flag", str(a, "category"),
                "mplace", str(a, "location"), "count", a.get("views").getAsInt(), "images", images, "article_tags", tags(a));
        return c;
    }

    private JsonObject detail(JsonObject a) {
        JsonObject c = content(a);
        JsonObject d = obj("id", c.get("id"), "news_name_hindi", c.get("news_name_hindi"), "news_name_english", c.get("news_name_english"),
                "news_content", c.get("news_content"), "news_content_100", c.get("description"), "slug", c.get("slug"),
                "publish_datetime", str(a, "time"), "updated_datetime", str(a, "time"), "images", c.get("images"), "image_path", c.get("image_path"),
                "thumbnail_path", c.get("thumbnail_path"), "contributor", publisher(a.get("author_id").getAsInt()), "state", str(a, "state_id"),
                "is_video", c.get("is_video"), "video_path", c.get("video_path"), "author_id", c.get("author_id"), "article_tags", c.get("article_tags"));
        return d;
    }

    private JsonArray images(JsonObject a) {
        JsonArray out = new JsonArray();
        if (a.has("media")) {
            for (JsonElement m : a.getAsJsonArray("media")) out.add(obj("image_url", m.getAsString()));
        } else {
            for (int i = 1; i <= (a.has("images") ? a.get("images").getAsInt() : 0); i++) {
                out.add(obj("image_url", img("news-" + a.get("id").getAsInt() + "-" + i + "-640x360")));
            }
        }
        return out;
    }

    private JsonArray tags(JsonObject a) {
        JsonArray out = new JsonArray();
        for (JsonElement t : a.getAsJsonArray("tags")) {
            out.add(obj("tag_name", t.getAsString(), "next_page_api", BASE + "v1/news/listing?tag=" + t.getAsString().replace(" ", "%20")
                    + "&limit=@@limit@@&offset=@@offset@@"));
        }
        return out;
    }

    private List<Map<String, Object>> notifications(Map<String, String> q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject n : list("notifications")) {
            if (!str(n, "state_id").isEmpty() && !str(n, "state_id").equals(q.get("state_id"))) continue;
            if (!str(n, "city_id").isEmpty() && !str(n, "city_id").equals(q.get("city_id"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"id", "notification_type", "title", "description", "external_link"}) m.put(k, str(n, k));
            JsonObject a = n.has("news_id") ? article(n.get("news_id").getAsInt()) : null;
            m.put("news_id", a == null ? null : a.get("id").getAsInt());
            m.put("is_video", a != null && a.has("video") ? 1 : 0);
            m.put("image_path", a != null ? content(a).get("image_path").getAsString() : img("notification-" + str(n, "id")));
            m.put("publish_time", str(n, "time"));
            out.add(m);
        }
        return out;
    }

    // ---- actions, polls ----

    private JsonObject actions(JsonObject a, StubServers.Request r, Integer viewer) {
        String mine = reactions.getOrDefault(a.get("id").getAsInt(), new HashMap<String, String>()).get(viewerKey(r, viewer));
        int author = a.get("author_id").getAsInt();
        return obj("article_id", a.get("id").getAsInt(), "view_count", a.get("views").getAsInt(), "like_count", a.get("likes").getAsInt(),
                "dislike_count", a.get("dislikes").getAsInt(), "fb_share_count", a.get("fb").getAsInt(), "wapp_share_count", a.get("wapp").getAsInt(),
                "is_liked", "like".equals(mine) ? 1 : 0, "is_disliked", "dislike".equals(mine) ? 1 : 0,
                "is_following", viewer != null && following.getOrDefault(viewer, new TreeSet<Integer>()).contains(author) ? 1 : 0,
                "following_id", String.valueOf(author));
    }

    private void act(JsonObject a, String who, String action, Integer viewer, Map<String, String> body) {
        String x = action == null ? "" : action.toLowerCase(Locale.ROOT).replaceFirst("^josh_", "");
        Map<String, String> mine = reactions.computeIfAbsent(a.get("id").getAsInt(), k -> new HashMap<>());
        String was = mine.get(who);
        switch (x) {
            case "like":
            case "dislike":
                if (x.equals(was)) break;
                if (was != null) inc(a, was + "s", -1);
                inc(a, x + "s", 1);
                mine.put(who, x);
                break;
            case "like_neutral":
            case "dislike_neutral":
                if (x.startsWith(String.valueOf(was))) {
                    inc(a, was + "s", -1);
                    mine.remove(who);
                }
                break;
            case "fb_share": case "facebook_share": inc(a, "fb", 1); break;
            case "wapp_share": case "whatsapp_share": inc(a, "wapp", 1); break;
            case "view": inc(a, "views", 1); break;
            case "article_report": case "report_post": {
                Map<String, String> rep = new HashMap<>(body);
                rep.put("by", who);
                reports.add(rep);
                break;
            }
            default:
        }
    }

    private StubServers.Reply vote(boolean quiz, Map<String, String> b, StubServers.Request r, Integer viewer) {
        if (viewer == null) return fail(401, "Unauthorized");
        String idKey = quiz ? "quiz_id" : "poll_id";
        JsonObject poll = find(quiz ? quizzes : polls, "id", b.get(idKey));
        if (poll == null) return fail(404, "Not found");
        if (!"Active".equals(str(poll, "status"))) return fail(409, "This " + (quiz ? "quiz" : "poll") + " is closed");
        int option = toInt(b.get("option_id"), -1), index = option - poll.get("id").getAsInt() * 10 - 1;
        if (index < 0 || index >= poll.getAsJsonArray("options").size()) return fail(400, "Invalid option");
        Map<String, Integer> v = votes.computeIfAbsent((quiz ? "quiz" : "poll") + poll.get("id"), k -> new HashMap<>());
        String who = viewerKey(r, viewer);
        if (v.containsKey(who)) return fail(409, "You have already voted");
        v.put(who, option);
        JsonArray counts = poll.getAsJsonArray("votes");
        counts.set(index, new com.google.gson.JsonPrimitive(counts.get(index).getAsInt() + 1));
        return ok(obj(idKey, str(poll, "id")));
    }

    private JsonArray options(JsonObject poll) {
        JsonArray names = poll.getAsJsonArray("options"), counts = poll.getAsJsonArray("votes");
        int total = 0;
        for (JsonElement c : counts) total += c.getAsInt();
        JsonArray out = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            float pct = total == 0 ? 0f : Math.round(counts.get(i).getAsInt() * 1000f / total) / 10f;
            out.add(obj("option_id", poll.get("id").getAsInt() * 10 + i + 1, "option_value", names.get(i).getAsString(), "result", pct));
        }
        return out;
    }

    private JsonObject pollContent(JsonObject poll, boolean quiz) {
        int id = poll.get("id").getAsInt();
        JsonObject u = users.get(poll.get("author_id").getAsInt());
        return obj("id", id, quiz ? "quiz_id" : "poll_id", id, "view_type", quiz ? "quiz" : "poll", "news_name_hindi", str(poll, "question"),
                "news_name_english", str(poll, "question"), "ans_options", options(poll), "poll_status", str(poll, "status"),
                "publish_time", str(poll, "time"), "author_id", str(poll, "author_id"), "author_name", u == null ? "" : str(u, "first_name"),
                "author_img", u == null ? "" : avatar(u));
    }

    private JsonObject pollResult(JsonObject poll, boolean quiz, String who, Integer viewer) {
        Integer mine = votes.getOrDefault((quiz ? "quiz" : "poll") + poll.get("id"), new HashMap<String, Integer>()).get(who);
        JsonObject data = obj(quiz ? "quiz_id" : "poll_id", poll.get("id").getAsInt(), "news_name_hindi", str(poll, "question"),
                "start_datetime", str(poll, "time"), "end_datetime", "", quiz ? "quiz_status" : "poll_status", str(poll, "status"),
                "view_name", quiz ? "quiz" : "poll", "ans_options", options(poll));
        if (quiz) { // the app styles right/wrong on its vote from the result fetched before it (QuizQuestionsAdapter merges no answer)
            data.addProperty("correct_option_id", poll.get("id").getAsInt() * 10 + poll.get("correct").getAsInt() + 1);
        }
        JsonObject user = obj("has_voted", String.valueOf(mine != null), "user_id", viewer == null ? 0 : viewer, "selected_option_id", mine);
        return obj(quiz ? "quiz_data" : "poll_data", data, "user_data", user);
    }

    // ---- users ----

    private JsonObject publisher(int id) {
        JsonObject u = users.get(id);
        if (u == null) return new JsonObject();
        return obj("author_id", id, "author_name", str(u, "first_name"), "author_img", avatar(u), "author_slug", "user-" + id,
                "author_category", str(u, "author_category"), "author_verified", u.get("is_user_verified").getAsInt());
    }

    private JsonObject profile(int id, int viewer) {
        JsonObject u = users.get(id);
        int posts = 0, views = 0, shares = 0, followers = 0;
        for (JsonObject a : articles) {
            if (a.get("author_id").getAsInt() != id || !visible(a, viewer)) continue;
            posts++;
            views += a.get("views").getAsInt();
            shares += a.get("fb").getAsInt() + a.get("wapp").getAsInt();
        }
        for (int other : users.keySet()) if (following.get(other).contains(id)) followers++;
        return obj("id", id, "first_name", str(u, "first_name"), "email", str(u, "email"), "mobile", id == viewer ? str(u, "mobile") : "",
                "image", avatar(u), "address", str(u, "address"), "gender", str(u, "gender"), "dob", str(u, "dob"), "short_bio", str(u, "short_bio"),
                "views_count", String.valueOf(views), "post_count", String.valueOf(posts), "followers_count", followers,
                "followings_count", following.get(id).size(), "share_count", shares,
                "is_following", following.getOrDefault(viewer, new TreeSet<Integer>()).contains(id) ? 1 : 0, "is_user_verified", u.get("is_user_verified").getAsInt());
    }

    private JsonArray people(List<Integer> ids, int viewer, Map<String, String> q) {
        List<JsonObject> all = new ArrayList<>();
        for (int id : ids) all.add(profile(id, viewer));
        JsonArray out = new JsonArray();
        int limit = Math.max(1, toInt(q.get("limit"), 10)), offset = Math.max(0, toInt(q.get("offset"), 0));
        for (int i = offset; i < all.size() && i < offset + limit; i++) out.add(all.get(i));
        return out;
    }

    private JsonObject newUser(String name, String mobile, String email, String gender, String image) {
        int id = users.isEmpty() ? 2 : java.util.Collections.max(users.keySet()) + 1;
        JsonObject u = obj("id", id, "first_name", name, "mobile", mobile, "email", email, "gender", gender == null ? "" : gender,
                "dob", "", "address", "", "short_bio", "", "is_user_verified", 0, "author_category", "Citizen");
        if (!empty(image)) u.addProperty("image", image);
        users.put(id, u);
        following.put(id, new TreeSet<Integer>());
        return u;
    }

    private StubServers.Reply sendOtp(Map<String, String> b) {
        String mobile = b.getOrDefault("mobile_number", "");
        if (!mobile.matches("[6-9]\\d{9}")) return fail(400, "Please enter a valid mobile number");
        boolean known = find(new ArrayList<>(users.values()), "mobile", mobile) != null;
        if (!known && empty(b.get("name"))) return fail(404, "Number not registered");
        long now = System.currentTimeMillis();
        List<Long> sends = otpSends.computeIfAbsent(mobile, k -> new ArrayList<>());
        sends.removeIf(t -> t < now - OTP_VALIDITY_S * 1000L);
        if (sends.size() >= OTP_ATTEMPTS) return fail(402, "Too many OTP requests. Please try again after some time.");
        sends.add(now);
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.put(mobile, new String[]{code, String.valueOf(now + OTP_VALIDITY_S * 1000L), b.get("name")});
        System.out.println("[stub SMS gateway] OTP for +" + b.getOrDefault("country_code", "91") + " " + mobile + ": " + code);
        return ok("OTP sent to " + mobile);
    }

    // ---- posting ----

    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    private StubServers.Reply post(boolean josh, Map<String, String> b, List<Part> parts) throws Exception {
        JsonObject author = users.get(toInt(b.get("author_id"), -1));
        if (author == null) return fail(401, "Please log in to post");
        if (empty(b.get("title")) && !josh) return fail(400, "Title is required");
        JsonObject city = find(list("cities"), "id", b.get("city_id"));
        JsonObject cat = find(list("categories"), "id", b.get("category_id"));
        JsonArray media = new JsonArray();
        String video = null;
        for (Part part : parts) {
            if (part.filename == null || part.data.length == 0) continue;
            String url = save(part);
            if (String.valueOf(part.type).startsWith("video/")) video = url;
            else media.add(url);
        }
        int id = ++nextId;
        JsonObject a = obj("id", id, "type", josh ? "josh" : "news", "category", josh ? "josh" : cat == null ? "local" : str(cat, "slug"),
                "city", city == null ? "" : str(city, "slug"), "state_id", city == null ? "" : str(city, "state_id"), "author_id", author.get("id").getAsInt(),
                "time", empty(b.get("date")) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()) : b.get("date"),
                "title", b.getOrDefault("title", ""), "content", b.getOrDefault("description", ""), "location", b.getOrDefault("location", ""),
                "status", "Under Review", "media", media, "tags", new JsonArray(), "views", 0, "likes", 0, "dislikes", 0, "fb", 0, "wapp", 0);
        if (video != null) a.addProperty("video", video);
        articles.add(a);
        return ok(obj("news_id", id, "status", "Under Review"));
    }

    private String save(Part part) throws Exception {
        String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
        String name = "upload-" + (++nextId) + ext;
        Files.write(uploads.resolve(name), part.data);
        return BASE + "media/" + name;
    }

    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> out = new ArrayList<>();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start);
            if (headEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition")) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b(name|filename)=\"([^\"]*)\"").matcher(line);
                    while (m.find()) {
                        if (m.group(1).equals("name")) part.name = m.group(2);
                        else part.filename = m.group(2);
                    }
                } else if (l.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            out.add(part);
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = from; i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (a[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    private String issue(int userId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String t = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(t, userId);
        return t;
    }

    /** The user id (0 for an anonymous device) of the token in Authorization, or null without a valid one. */
    private Integer auth(StubServers.Request r) {
        String h = r.header("Authorization");
        return h == null ? null : tokens.get(h.replaceFirst("^Bearer\\s+", "").trim());
    }

    private static String viewerKey(StubServers.Request r, Integer viewer) {
        return viewer != null && viewer > 0 ? "u" + viewer : "t" + r.header("Authorization");
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (key.equals("articles") && !o.has("status")) o.addProperty("status", "Published");
            out.add(o);
        }
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list) if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        return null;
    }

    private static void inc(JsonObject a, String key, int by) {
        a.addProperty(key, Math.max(0, a.get(key).getAsInt() + by));
    }

    private static String slug(JsonObject a) {
        return str(a, "title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String avatar(JsonObject u) {
        return u.has("image") ? str(u, "image") : img("user-" + u.get("id").getAsInt() + "-96x96");
    }

    static String img(String name) {
        return BASE + "images/" + name + ".png";
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServers.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(StubServers.GSON.toJsonTree(i));
        return a;
    }

    private static StubServers.Reply ok(Object assets) {
        return StubServers.Reply.json(obj("status", obj("code", 200, "message", "Success"), "assets", assets));
    }

    private static StubServers.Reply fail(int code, String message) {
        return StubServers.Reply.json(obj("status", obj("code", code, "message", message), "assets", null));
    }
}
