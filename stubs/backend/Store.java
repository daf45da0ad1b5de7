// Data of the backend stand-in (see BackendServer): catalog.json plus the users, orders, balances and coins it changes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long HOUR = 3_600_000L, DAY = 24 * HOUR;

    final JsonObject cat;
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shops = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Material> materials = new ArrayList<>();

    static class User {
        String userId, token, phone, openId, unionId, wxNick, wxImg, registerCode, wxId, parentId, realName, alipay, sessionKey;
        int userLevel = 1, sex = 1, coins, createdDaysAgo;
        boolean root, bindRelationId;
        List<Integer> signedDaysAgo = new ArrayList<>();
        List<Withdraw> withdraws = new ArrayList<>();
        List<RedPacket> redPackets = new ArrayList<>();
        transient long created;
        transient int earned;
        transient Set<String> tokens = new HashSet<>(), signed = new HashSet<>(), done = new HashSet<>(), read = new HashSet<>();
        transient List<Flow> flows = new ArrayList<>();
        transient List<Flow> credits = new ArrayList<>();
    }

    static class Order {
        long tradeId;
        String userId, itemId;
        int daysAgo, status, num = 1;
        transient long created;
    }

    static class Withdraw {
        int daysAgo, amount, fee, status = 1;
        String account, name;
        transient long time;
    }

    static class RedPacket {
        int id, sum, hoursLeft, status;
        String title;
        List<List<String>> helpers = new ArrayList<>();
        transient long timeout;
    }

    static class Material {
        String id, text, talk, sendUser;
        int type, shareTimes, hoursAgo, imgs;
        List<String> itemIds = new ArrayList<>();
    }

    /** A coin flow (flowType "1" spent, "2" earned) or, in User.credits, money from coins. */
    static class Flow {
        long id, time;
        String title, remark, flowType;
        int amount;
    }

    private Store(JsonObject cat) {
        this.cat = cat;
    }

    static Store load() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/catalog.json"), StandardCharsets.UTF_8)) {
            Store s = new Store(JsonParser.parseReader(r).getAsJsonObject());
            long now = System.currentTimeMillis();
            for (JsonElement e : s.cat.getAsJsonArray("shops")) s.shops.put(e.getAsJsonObject().get("shopId").getAsInt(), e.getAsJsonObject());
            for (JsonElement e : s.cat.getAsJsonArray("goods")) s.goods.put(e.getAsJsonObject().get("itemId").getAsString(), e.getAsJsonObject());
            for (JsonElement e : s.cat.getAsJsonArray("materials")) s.materials.add(GSON.fromJson(e, Material.class));
            for (JsonElement e : s.cat.getAsJsonArray("users")) {
                User u = GSON.fromJson(e, User.class);
                u.created = now - u.createdDaysAgo * DAY;
                u.tokens.add(u.token);
                u.earned = u.coins;
                for (int d : u.signedDaysAgo) u.signed.add(LocalDate.now().minusDays(d).toString());
                for (Withdraw w : u.withdraws) w.time = now - w.daysAgo * DAY;
                for (RedPacket p : u.redPackets) p.timeout = now + p.hoursLeft * HOUR;
                s.users.add(u);
            }
            for (JsonElement e : s.cat.getAsJsonArray("orders")) {
                Order o = GSON.fromJson(e, Order.class);
                // a few hours earlier than now, but on the same calendar day
                o.created = now - o.daysAgo * DAY - Math.min(o.tradeId % 5 * HOUR, now - startOfDay(0));
                s.orders.add(o);
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /backend/catalog.json", e);
        }
    }

    // ---- time and money helpers

    static long startOfDay(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String fmt(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    static String time(long t) {
        return fmt(t, "yyyy-MM-dd HH:mm:ss");
    }

    static boolean today(long t) {
        return t >= startOfDay(0);
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String img(String name, int w, int h) {
        return "{base}img/" + name + ".png?w=" + w + "&h=" + h;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- users

    User auth(String token, String userId) {
        if (token == null || userId == null) return null;
        for (User u : users) if (u.userId.equals(userId) && u.tokens.contains(token)) return u;
        return null;
    }

    User find(java.util.function.Predicate<User> p) {
        return users.stream().filter(p).findFirst().orElse(null);
    }

    /** type 1: direct fans, 2: fans of direct fans, other: both. */
    List<User> fans(User u, int type) {
        List<User> direct = users.stream().filter(f -> u.userId.equals(f.parentId)).collect(Collectors.toList());
        List<User> indirect = users.stream().filter(f -> f.parentId != null && direct.stream().anyMatch(d -> d.userId.equals(f.parentId))).collect(Collectors.toList());
        if (type == 1) return direct;
        if (type == 2) return indirect;
        direct.addAll(indirect);
        return direct;
    }

    User byId(String userId) {
        return userId == null ? null : find(x -> x.userId.equals(userId));
    }

    String nick(String userId) {
        User p = byId(userId);
        return p == null ? null : p.wxNick;
    }

    String avatar(User u) {
        return u.wxImg != null ? u.wxImg : img("avatar-" + u.userId, 120, 120);
    }

    List<Order> ordersOf(User u) {
        return orders.stream().filter(o -> o.userId.equals(u.userId)).sorted((a, b) -> Long.compare(b.created, a.created)).collect(Collectors.toList());
    }

    /** Paid price: the item price less its coupon. */
    int price(Order o) {
        JsonObject g = goods.get(o.itemId);
        return (g.get("itemPrice").getAsInt() - g.get("couponMoney").getAsInt()) * o.num;
    }

    int fee(Order o) {
        return goods.get(o.itemId).get("commission").getAsInt() * o.num;
    }

    String platform(Order o) {
        return "B".equals(shops.get(goods.get(o.itemId).get("shopId").getAsInt()).get("shopType").getAsString()) ? "天猫" : "淘宝";
    }

    /** Settled orders are settled 15 days after they were placed. */
    long settled(Order o) {
        return o.created + 15 * DAY;
    }

    int redbag(User u) {
        return u.redPackets.stream().mapToInt(this::activated).sum();
    }

    int activated(RedPacket p) {
        return p.helpers.stream().mapToInt(h -> Integer.parseInt(h.get(1))).sum();
    }

    /** Income of the user from their own orders (status 2 unsettled, 3 settled, 4 invalid) and coin exchanges, in fen. */
    Map<String, Object> income(User u) {
        int estimate = 0, estimateToday = 0, settled = 0, settledToday = 0, unsettled = 0;
        for (Order o : ordersOf(u)) {
            if (o.status != 2 && o.status != 3) continue;
            estimate += fee(o);
            if (today(o.created)) estimateToday += fee(o);
            if (o.status == 2) unsettled += fee(o);
            else {
                settled += fee(o);
                if (today(settled(o))) settledToday += fee(o);
            }
        }
        for (Flow c : u.credits) {
            settled += c.amount;
            if (today(c.time)) settledToday += c.amount;
        }
        int out = u.withdraws.stream().filter(w -> w.status != 4).mapToInt(w -> w.amount).sum();
        return m("estimateIncome", estimate, "estimateIncomeToday", estimateToday, "confirmIncomeToday", settledToday,
                "allowIncome", settled - out, "allowIncomeMsg", cat.get("allowIncomeMsg").getAsString(),
                "confirmIncome", settled + unsettled, "alreadyIncome", settled, "unConfirmIncome", unsettled);
    }

    Map<String, Object> userOut(User u, String token) {
        int direct = fans(u, 1).size(), indirect = fans(u, 2).size();
        int estimate = (Integer) income(u).get("estimateIncome");
        String[] levels = {"普通会员", "VIP会员", "合伙人"};
        return m("user", m("userId", u.userId, "wxNick", u.wxNick, "wxImg", avatar(u), "registerCode", u.registerCode,
                        "status", u.sex, "phone", u.phone, "wxId", u.wxId, "userLevel", u.userLevel),
                "token", token, "pid", "mm_1000" + u.userId + "_2000_3000", "userLevelDesc", levels[Math.min(3, u.userLevel) - 1],
                "parentUserWxNick", nick(u.parentId), "relationAuthUrl", cat.get("relationAuthUrl").getAsString() + "?userId=" + u.userId,
                "bindParentUser", u.root || u.parentId != null, "bindPhone", u.phone != null, "bindWx", u.openId != null,
                "bindRelationId", u.bindRelationId, "buyRobot", u.userLevel >= 2, "openId", u.openId,
                "fansCount", direct + indirect, "childFans", indirect, "canGivenRedbagAmount", redbag(u),
                // upgrade to VIP: 10 direct fans and ¥100 estimated income
                "totalUpgrade", 10, "leftUpgrade", Math.max(0, 10 - direct), "upgradeRate", Math.min(100, direct * 10),
                "totalUpgradeCommission", 10000, "completeCommission", estimate, "leftUpgradeCommission", Math.max(0, 10000 - estimate),
                "isCompleteRegister", u.phone != null && u.openId != null && (u.root || u.parentId != null));
    }

    // ---- goods

    /** Couponed price applies only while the coupon runs (couponStatus 1); 2 = not started yet, 0 = none. */
    Map<String, Object> goodsOut(JsonObject g, User u) {
        String id = g.get("itemId").getAsString();
        int price = g.get("itemPrice").getAsInt(), cm = g.get("couponMoney").getAsInt(), comm = g.get("commission").getAsInt();
        JsonArray c = g.getAsJsonArray("coupon");
        int couponStatus = 0;
        Map<String, Object> coupon = null;
        if (cm > 0 && c != null && c.get(1).getAsInt() >= 0) {
            couponStatus = c.get(0).getAsInt() > 0 ? 2 : 1;
            coupon = m("couponMoney", cm, "startTime", day(-c.get(0).getAsInt()), "endTime", day(-c.get(1).getAsInt()));
        }
        int discount = couponStatus == 1 ? price - cm : price;
        boolean vip = u != null && u.userLevel >= 2;
        int total = vip ? comm * 3 / 2 : comm;
        JsonObject shop = shops.get(g.get("shopId").getAsInt());
        int n = g.get("pics").getAsInt(), d = g.get("details").getAsInt();
        List<String> pics = new ArrayList<>(), details = new ArrayList<>();
        for (int i = 1; i <= n; i++) pics.add(img(id + "-" + i, 800, 800));
        for (int i = 1; i <= d; i++) details.add(img(id + "-d" + i, 750, 1000));
        boolean online = !g.has("offline");
        return m("itemId", id, "itemTitle", g.get("itemTitle").getAsString(), "itemFullTitle", g.get("itemFullTitle").getAsString(),
                "subTitle", g.get("subTitle").getAsString(), "itemPicUrl", pics.get(0), "pics", pics,
                "itemPrice", price, "itemDiscountPrice", discount, "itemSale", g.get("itemSale").getAsInt(),
                "coupon", coupon, "couponStatus", couponStatus, "totalComm", total,
                "totalCommTitle", "补贴¥" + yuan(total), "commText", "预估收益¥" + yuan(total),
                "showUpgradeBar", comm > 0 && !vip, "upgradeCommText", "¥" + yuan(comm * 3 / 2), "upgradeDisplay", "升级VIP",
                "upgradeUrl", "{base}h5/vip", "shopType", shop.get("shopType").getAsString(), "shopInfo", shopOut(shop),
                "existed", 1, "imgDetail", details, "clickUrl", "{base}h5/item?itemId=" + id,
                "itemSubject", g.get("itemSubject").getAsInt(), "categoryCode", g.get("categoryCode").getAsString(),
                "itemOnlineStatus", online ? 1 : 0, "itemType", 1, "couponMoney", coupon == null ? 0 : cm,
                "shareUrl", u == null ? null : "{base}h5/item?itemId=" + id + "&code=" + u.registerCode,
                "shareLinkUrl", u == null ? null : "{base}h5/item?itemId=" + id + "&code=" + u.registerCode,
                "tToken", u == null ? null : g.get("tkl").getAsString());
    }

    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString().replace('-', '.');
    }

    private Map<String, Object> shopOut(JsonObject s) {
        Map<String, Object> m = m("shopId", s.get("shopId").getAsLong(), "shopTitle", s.get("shopTitle").getAsString(),
                "shopCid", s.get("shopCid").getAsInt(), "shopLogo", img("shop-" + s.get("shopId").getAsInt(), 120, 120));
        for (String k : new String[]{"item", "service", "delivery"}) {
            double v = s.get(k).getAsDouble();
            m.put(k + "Score", (int) Math.round(v * 100));
            m.put(k + "ScoreDouble", v);
            m.put(k + "Bottom", v >= 4.8 ? 0 : v >= 4.6 ? 1 : 2);
            m.put(k + "Percentage", String.format("%.2f%%", Math.abs(v - 4.7) * 100 / 4.7));
        }
        return m;
    }
}
