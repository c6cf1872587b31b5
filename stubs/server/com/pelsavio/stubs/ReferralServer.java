// Stands in for the referral SDK's (com.ixvora.ixvora) campaign servers: www.ref-r.com (settings,
// userDetails, tracking_ios fingerprint lookup, /c/o/ one-link), www.campaign-host.example (tracking,
// thankyouMsg, updatePoints), www.campaign-service.example (userDetails, bannerInfo, winnerTicker
// leaderboard) and www.sharing-api.example (userDetails, importContacts). State lives in memory.
package com.pelsavio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.pelsavio.stubs.NewsServer.arr;
import static com.pelsavio.stubs.NewsServer.obj;
import static com.pelsavio.stubs.NewsServer.toInt;

public class ReferralServer {

    /** The business credentials of the app's manifest meta-data (ixvora_bid, ixvora_bid_e, ixvora_bid_s). */
    public static final String BID = "1001", BID_E = "pelsavio-business-key", BID_S = "pelsavio-api-key";
    public static final int CAMPAIGN = 501;
    private static final long FINGERPRINT_WINDOW_MS = 2 * 3600 * 1000L;

    /** A referral member. */
    public static final class Member {
        public final int id;
        public String email = "", mobile = "", fname = "", androidId = "", referredBy = "";
        public final String code;
        public int clicks, invites, converts;

        Member(int id) {
            this.id = id;
            this.code = "PEL" + (1000 + id);
        }
    }

    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final List<Map<String, String>> conversions = new ArrayList<>();
    private final Set<String> converted = new HashSet<>();
    private final List<String> importedContacts = new ArrayList<>();
    private Member lastClicked;
    private long lastClickTime;
    private String businessKey = BID_E;

    public synchronized void reset() {
        members.clear();
        conversions.clear();
        converted.clear();
        importedContacts.clear();
        lastClicked = null;
        businessKey = BID_E;
    }

    /** The business key the server accepts from now on (another one makes it refuse the app's key). */
    public synchronized void setBusinessKey(String key) {
        businessKey = key;
    }

    /** Enrols (or finds) a member as the userDetails request would. */
    public synchronized Member enrol(String email, String mobile, String fname) {
        Map<String, String> q = new LinkedHashMap<>();
        q.put("email", email);
        q.put("mobile", mobile);
        q.put("fname", fname);
        return member(q);
    }

    public synchronized List<Member> members() {
        return new ArrayList<>(members.values());
    }

    public synchronized List<Map<String, String>> conversions() {
        return new ArrayList<>(conversions);
    }

    public synchronized List<String> importedContacts() {
        return new ArrayList<>(importedContacts);
    }

    public static String referralLink(Member m) {
        return "https://www.ref-r.com/c/o/" + CAMPAIGN + "/" + m.code;
    }

    synchronized StubServers.Reply handle(StubServers.Request r) {
        Map<String, String> q = r.params();
        String p = r.path;
        if (p.startsWith("/c/o/")) return oneLink(p.substring(5).split("/"), q);
        if (p.equals("/api/v1/winnerTicker/most_conversions")) return leaderboard(r);
        if (p.equals("/campaign/mobile_app/bannerInfo")) {
            return StubServers.Reply.json(obj("assets", obj("data", obj("banner_url", NewsServer.img("referral-banner-720x300"),
                    "rewards_message_first", "Invite friends to News Portal", "rewards_message_second", "Earn a reward for every friend who joins",
                    "leaderboard_heading_text", "Top referrers this month"))));
        }
        if (!p.startsWith("/campaign/mobile_app/")) return null;
        if (!BID.equals(q.get("bid")) || !businessKey.equals(q.get("bid_e"))) return StubServers.Reply.json(obj("Authentication", "fail"));
        switch (p.substring(21)) {
            case "settings": return StubServers.Reply.json(settings());
            case "userDetails": {
                Member m = member(q);
                if (m == null) return StubServers.Reply.json(obj("Authentication", "fail", "message", "email, mobile or android_id needed"));
                return StubServers.Reply.json(user(m));
            }
            case "tracking_ios": {
                boolean fresh = lastClicked != null && System.currentTimeMillis() - lastClickTime < FINGERPRINT_WINDOW_MS;
                return StubServers.Reply.json(obj("Authentication", "success", "ir_ref", fresh ? String.valueOf(lastClicked.id) : "",
                        "ir_code", fresh ? lastClicked.code : ""));
            }
            case "tracking": {
                Member referrer = byRef(q.get("referrer"), q.get("referCode"));
                String key = q.get("event") + "|" + q.getOrDefault("android_id", "") + q.getOrDefault("mobile", "") + q.getOrDefault("email", "");
                String result;
                if (referrer == null) {
                    result = "no referrer";
                } else if (!converted.add(key)) {
                    result = "already tracked";
                } else {
                    referrer.converts++;
                    conversions.add(q);
                    result = "success";
                }
                return StubServers.Reply.json(obj("Authentication", "success", "conversion_details", obj("conversion", result,
                        "event", q.get("event"), "referrer", referrer == null ? "" : String.valueOf(referrer.id))));
            }
            case "thankyouMsg": {
                Member referrer = byRef(q.get("referrer"), null);
                return StubServers.Reply.json(obj("Authentication", referrer == null ? "fail" : "success", "message", referrer == null ? ""
                        : "<p>Welcome! You were invited by <b>" + name(referrer) + "</b>.</p>"));
            }
            case "updatePoints": {
                Member m = members.get(toInt(q.get("userID"), -1));
                if (m == null) return StubServers.Reply.json(obj("Authentication", "fail"));
                m.invites++;
                return StubServers.Reply.json(obj("Authentication", "success", "referral_stats", statsHtml(m),
                        "message", "Thanks for inviting your friends via " + q.getOrDefault("source", "share") + "!"));
            }
            case "importContacts": {
                Member m = members.get(toInt(q.get("userID"), -1));
                if (m == null) return StubServers.Reply.json(obj("Authentication", "fail"));
                int n = 0;
                try {
                    com.google.gson.JsonElement body = new JsonParser().parse(r.bodyText());
                    for (com.google.gson.JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : body.getAsJsonObject().getAsJsonArray("contacts")) {
                        importedContacts.add(e.toString());
                        n++;
                    }
                } catch (Exception e) {
                    return StubServers.Reply.json(obj("Authentication", "fail"));
                }
                m.invites += n;
                return StubServers.Reply.json(obj("Authentication", "success", "message", n + " contacts imported"));
            }
            default: return null;
        }
    }

    private JsonObject settings() {
        String banner = NewsServer.img("referral-banner-720x300");
        JsonObject campaign = obj("campaignID", CAMPAIGN, "auto_login", "1", "login_type", 2, "login_form_type", 1, "home_form_type", 1,
                "boxDesc", obj("head_text", "Refer & Earn", "desc_text", "Log in to get your referral link.", "simple_banner", banner),
                "description", obj("home_head_text", "Invite friends, earn rewards", "home_desc_text",
                        "Share your code {referrer code} or your link {referral link}. You earn a reward when a friend joins.", "home_simple_banner", banner),
                "shareText", "Get local news on News Portal. Join with my link: {referral link}",
                "whatsapp", "Get local news on News Portal. Join with my link: {referral link}",
                "inviteMail", "<p>Hi,</p><p>I read local news on News Portal. Join with my link: {referral link}</p>",
                "inviteMailSubj", "Join me on News Portal", "howItWorks", "<ol><li>Share your link</li><li>Your friend installs the app</li><li>You both earn a reward</li></ol>",
                "tnc", "<p>One reward per new device. Rewards expire after 90 days.</p>", "fbImage", banner,
                "shareBtns", arr("2", "3", "4", "5", "7", "8", "9", "13", "14", "16"), "share_custom", "{\"referralStatistics\":1}", "tracking_period", 30,
                "btnWidgetText", "Refer & Earn", "btnWidgetBgColor", "#1565C0");
        return obj("Authentication", "success", "default_campaign", CAMPAIGN, "campaigns", arr(campaign),
                "widgetSettings", arr(obj("url", "home", "campaignID", CAMPAIGN, "delay", 2, "no_of_times", 1, "app_launches", 1)));
    }

    /** Finds or enrols the member the query names (by email, then mobile, then android_id). */
    private Member member(Map<String, String> q) {
        String email = q.getOrDefault("email", ""), mobile = q.getOrDefault("mobile", ""), device = q.getOrDefault("android_id", "");
        if (email.isEmpty() && mobile.isEmpty() && device.isEmpty()) return null;
        Member found = null;
        for (Member m : members.values()) {
            if ((!email.isEmpty() && email.equalsIgnoreCase(m.email)) || (!mobile.isEmpty() && mobile.equals(m.mobile))
                    || (email.isEmpty() && mobile.isEmpty() && device.equals(m.androidId))) {
                found = m;
                break;
            }
        }
        if (found == null) {
            found = new Member(members.size() + 1);
            members.put(found.id, found);
        }
        if (!email.isEmpty()) found.email = email;
        if (!mobile.isEmpty()) found.mobile = mobile;
        if (!device.isEmpty()) found.androidId = device;
        if (!q.getOrDefault("fname", "").isEmpty()) found.fname = q.get("fname");
        return found;
    }

    private JsonObject user(Member m) {
        JsonObject stats = obj("totalConverts", String.valueOf(m.converts), "totalInvites", String.valueOf(m.invites), "totalClicks", String.valueOf(m.clicks));
        JsonObject camp = obj("referral_link", referralLink(m), "unique_code", m.code, "referral_stats", statsHtml(m), "stats", stats.toString());
        JsonObject s2 = new JsonObject();
        s2.add(String.valueOf(CAMPAIGN), camp);
        return obj("Authentication", "success", "userID", m.id, "email", m.email, "fname", m.fname, "mobile", m.mobile,
                "referral_code", m.code, "userStats2", s2);
    }

    private StubServers.Reply oneLink(String[] parts, Map<String, String> q) {
        Member m = parts.length >= 2 && toInt(parts[0], -1) == CAMPAIGN ? byRef(null, parts[1]) : null;
        if (m == null) return StubServers.Reply.json(obj("status", "0", "message", "Unknown referral link"));
        if (!"0".equals(q.get("isClickUnique"))) m.clicks++;
        lastClicked = m;
        lastClickTime = System.currentTimeMillis();
        return StubServers.Reply.json(obj("status", "1", "data", obj("ir_ref", String.valueOf(m.id), "ir_code", m.code,
                "query_params", q.getOrDefault("query_params", ""))));
    }

    private StubServers.Reply leaderboard(StubServers.Request r) {
        if (!BID.equals(r.header("x-brand-id")) || !BID_S.equals(r.header("x-api-key"))) {
            return StubServers.Reply.json(obj("status", 401, "message", "Invalid credentials", "list", new JsonArray()));
        }
        int cid = -1;
        try {
            cid = new JsonParser().parse(r.bodyText()).getAsJsonObject().get("campaign_id").getAsInt();
        } catch (Exception ignored) {
        }
        if (cid != CAMPAIGN) return StubServers.Reply.json(obj("status", 404, "message", "Unknown campaign", "list", new JsonArray()));
        List<Member> top = new ArrayList<>(members.values());
        top.removeIf(m -> m.converts == 0);
        top.sort(Comparator.comparingInt((Member m) -> -m.converts));
        JsonArray list = new JsonArray();
        for (Member m : top) {
            list.add(obj("referrer", name(m), "referrer_pic", NewsServer.img("referrer-" + m.id + "-96x96"), "friends_referred", m.converts));
        }
        return StubServers.Reply.json(obj("status", 200, "message", "Success", "list", list));
    }

    /** A referrer by member id or by referral code. */
    private Member byRef(String id, String code) {
        if (id != null && members.containsKey(toInt(id, -1))) return members.get(toInt(id, -1));
        for (Member m : members.values()) if (code != null && m.code.equalsIgnoreCase(code.trim())) return m;
        return null;
    }

    private static String name(Member m) {
        return m.fname.isEmpty() ? "Member " + m.code : m.fname;
    }

    private static String statsHtml(Member m) {
        return String.format(Locale.ROOT, "<table style=\"width:100%%;text-align:center\"><tr><td><b>%d</b><br/>Clicks</td>"
                + "<td><b>%d</b><br/>Invites</td><td><b>%d</b><br/>Joined</td></tr></table>", m.clicks, m.invites, m.converts);
    }
}
