// Endpoints of the backend stand-in (see BackendServer): each taitan/... and njia/... path that the app calls, with its work.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Flow;
import backend.Store.Material;
import backend.Store.Order;
import backend.Store.RedPacket;
import backend.Store.User;
import backend.Store.Withdraw;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Store.DAY;
import static backend.Store.HOUR;
import static backend.Store.img;
import static backend.Store.m;
import static backend.Store.time;
import static backend.Store.yuan;

final class Routes {
    private static final SecureRandom RND = new SecureRandom();
    private final Map<String, Function<Req, Object>> map = new HashMap<>();
    private final Store s;

    /** Answers {code, message, data}; a path other than the ones below answers code 404. */
    Map<String, Object> call(String path, Req r) {
        Function<Req, Object> h = map.get(path);
        try {
            if (h == null) throw new Api(404, "接口不存在：" + path);
            Object data;
            synchronized (s) {
                data = h.apply(r);
            }
            return m("code", 200, "message", "success", "data", data);
        } catch (Api e) {
            return m("code", e.code, "message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return m("code", 500, "message", "请求有误：" + e.getMessage());
        }
    }

    /**
     * WeChat's OAuth API as the app calls it, in WeChat's plain form: the authorization code names the WeChat user,
     * so code "10001" is openid "oWx10001" (a seeded user) and any other code a user the stand-in doesn't know yet.
     */
    Map<String, Object> wx(String path, Req r) {
        String code = r.p("code"), openId = r.p("openid");
        // WeChat's access_token call also needs appid, secret and grant_type and returns a
        // refresh_token. This stub ignores every parameter but code, gives no refresh_token, and
        // derives the token, openid and unionid from the code itself. So the same code can be
        // exchanged again here, whereas WeChat accepts each code only once.
        if ("sns/oauth2/access_token".equals(path) && code != null) {
            return m("access_token", "wxtoken-oWx" + code, "expires_in", 7200, "openid", "oWx" + code, "unionid", "uWx" + code, "scope", "snsapi_userinfo");
        }
        // WeChat's userinfo also returns province, city, country and privilege, with the user's
        // own nickname, sex and picture. Here the nickname and picture are built from the openid,
        // and sex is always 2.
        if ("sns/userinfo".equals(path) && openId != null && ("wxtoken-" + openId).equals(r.p("access_token"))) {
            return m("openid", openId, "unionid", "u" + openId.substring(1), "nickname", "微信" + openId.substring(3), "sex", 2,
                    "headimgurl", img("wx-" + openId, 132, 132));
        }
        // Every refused call answers errcode 40029 in this stub, including a wrong access_token on
        // sns/userinfo, whereas WeChat reports token errors with codes of their own.
        return m("errcode", 40029, "errmsg", "invalid code");
    }

    private void on(String path, Function<Req, Object> h) {
        map.put(path, h);
    }

    private User user(Req r) {
        User u = s.auth(r.token, r.userId);
        if (u == null) throw new Api(10001, "登录已失效，请重新登录");
        return u;
    }

    private static String need(Req r, String k) {
        String v = r.p(k);
        if (v == null) throw new Api(40001, "缺少参数：" + k);
        return v;
    }

    /** ListData of one page; index counts from 1, size <= 0 gives everything. */
    private static Map<String, Object> page(List<?> all, int index, int size) {
        if (size <= 0) return m("list", all, "total", all.size(), "endPage", true);
        int from = Math.min(all.size(), Math.max(0, index - 1) * size), to = Math.min(all.size(), from + size);
        return m("list", new ArrayList<>(all.subList(from, to)), "total", all.size(), "endPage", to >= all.size());
    }

    private static Map<String, Object> page(List<?> all, Req r) {
        return page(all, r.i("pageIndex", 1), r.i("pageSize", 10));
    }

    String h5Page(String name) {
        JsonArray p = s.cat.getAsJsonObject("pages").getAsJsonArray(name.replaceAll("[?.].*", ""));
        String title = p == null ? name : p.get(0).getAsString(), text = p == null ? "" : p.get(1).getAsString();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    Routes(Store s) {
        this.s = s;
        JsonObject cat = s.cat;

        // ---- config (ConfigUtil, VersionCodeUtils)
        on("taitan/system/getVersionBySystemType", r -> {
            JsonObject v = cat.getAsJsonObject("version").deepCopy();
            v.add("appParamConfig", cat.get("appParamConfig"));
            return v;
        });
        on("taitan/system/getTklRuleList", r -> cat.get("tklRules"));
        on("taitan/tbk/getTemplateDetailUrls", r -> cat.get("h5DetailUrls"));
        on("taitan/alertBox/getAlertBoxNearOnly", r -> cat.get("alertBox"));
        on("njia/hint", r -> m("messagePage", cat.get("hint")));

        // ---- goods, home, search
        on("taitan/goods/getCategoryList", r -> page(list(cat.getAsJsonArray("categories")), 1, 0));
        on("taitan/homePage/getHomeBannerInfo", r -> home());
        on("taitan/goods/subjectGoods", r -> {
            int subject = r.i("itemSubject", 0);
            List<Map<String, Object>> list = goods(r, g -> g.get("itemSubject").getAsInt() == subject);
            list.sort(Comparator.comparing((Map<String, Object> g) -> (Integer) g.get("itemSale")).reversed());
            return page(list, r.i("pageIndex", 1), r.i("pageSize", 0));
        });
        on("taitan/goods/categoryGoods", r -> {
            String code = r.p("categoryCode");
            return page(sort(goods(r, g -> code == null || code.equals(g.get("categoryCode").getAsString())), r.p("rank")), r);
        });
        on("taitan/goods/getGoodsDetail", r -> {
            JsonObject g = s.goods.get(need(r, "itemId"));
            if (g == null) throw new Api(40010, "商品不存在");
            if (g.has("offline")) throw new Api(40012, "该商品已下架40012");
            if (g.get("commission").getAsInt() == 0) throw new Api(40013, "该商品暂无佣金40013");
            return s.goodsOut(g, s.auth(r.token, r.userId));
        });
        on("taitan/appRobot/convertTkl", r -> {
            JsonObject g = byTkl(r.p("tkl"));
            return g == null ? null : s.goodsOut(g, s.auth(r.token, r.userId));
        });
        on("njia/util/convert/tpwd", r -> {
            JsonObject g = byTkl(r.p("tkl"));
            return page(g == null ? List.of() : List.of(m("resultValue", s.goodsOut(g, null).get("clickUrl"))), 1, 0);
        });
        on("taitan/goods/searchHotKeywords", r -> cat.get("hotKeywords"));
        on("taitan/goods/searchGoods", r -> {
            String[] words = r.p("keyWords") == null ? new String[0] : r.p("keyWords").trim().toLowerCase().split("\\s+");
            String itemId = r.p("itemId");
            List<Map<String, Object>> found = goods(r, g -> (itemId == null || itemId.equals(g.get("itemId").getAsString()))
                    && Arrays.stream(words).allMatch(w -> text(g).contains(w)));
            // the library's goods first, then the Taobao-wide ones, each sorted by rank
            List<Map<String, Object>> lib = sort(found.stream().filter(g -> "lib".equals(s.goods.get(g.get("itemId")).get("source").getAsString())).collect(Collectors.toList()), r.p("rank"));
            List<Map<String, Object>> all = new ArrayList<>(lib);
            all.addAll(sort(found.stream().filter(g -> !lib.contains(g)).collect(Collectors.toList()), r.p("rank")));
            Map<String, Object> p = page(all, r);
            List<?> list = (List<?>) p.get("list");
            return m("totalCount", all.size(), "itemLibResult", list.stream().filter(lib::contains).collect(Collectors.toList()),
                    "tbSearchResult", list.stream().filter(g -> !lib.contains(g)).collect(Collectors.toList()), "endPage", p.get("endPage"));
        });
        on("njia/goods/search", r -> {
            // the app puts an itemId in cid: goods of that item's category, else of category cid
            JsonObject of = s.goods.get(String.valueOf(r.p("cid")));
            String code = of != null ? of.get("categoryCode").getAsString() : r.p("cid");
            List<Map<String, Object>> list = goods(r, g -> g != of && (code == null || code.equals(g.get("categoryCode").getAsString())));
            return page(list, r.i("page", 0) + 1, r.i("size", 4));
        });
        on("taitan/activity/getTtqgActivity", this::flashSale);

        // ---- account
        on("taitan/user/sendPhoneCode", r -> {
            String phone = need(r, "phone");
            if (!phone.matches("1\\d{10}")) throw new Api(40001, "请输入正确的手机号");
            String code = String.format("%06d", RND.nextInt(1_000_000));
            BackendServer.CODES.put(phone, code);
            System.out.println("[backend] sms code for " + phone + ": " + code);
            return null;
        });
        on("taitan/user/registerByPhone", r -> {
            String phone = checkCode(r);
            User u = s.find(x -> phone.equals(x.phone));
            if (u == null) {
                u = newUser();
                u.phone = phone;
                u.wxNick = "用户" + phone.substring(7);
            }
            return login(u);
        });
        on("taitan/user/registerByWx", r -> {
            String openId = need(r, "openId");
            User u = s.find(x -> openId.equals(x.openId));
            if (u == null) {
                u = newUser();
                u.openId = openId;
                u.unionId = r.p("unionId");
                u.wxNick = r.p("nickName") != null ? r.p("nickName") : "微信用户";
                u.wxImg = r.p("headPic");
                u.sex = r.i("gender", 1);
            }
            return login(u);
        });
        on("taitan/user/bindPhone", r -> {
            User u = user(r);
            String phone = checkCode(r);
            if (s.find(x -> x != u && phone.equals(x.phone)) != null) throw new Api(40003, "该手机号已绑定其他账号");
            u.phone = phone;
            return s.userOut(u, r.token);
        });
        on("taitan/user/bindWx", r -> {
            User u = user(r);
            String openId = need(r, "openId");
            if (s.find(x -> x != u && openId.equals(x.openId)) != null) throw new Api(40003, "该微信已绑定其他账号");
            u.openId = openId;
            u.unionId = r.p("unionId");
            if (r.p("headPic") != null) u.wxImg = r.p("headPic");
            if (r.p("nickName") != null) u.wxNick = r.p("nickName");
            return s.userOut(u, r.token);
        });
        on("taitan/user/getUserByRegisterCode", r -> {
            User p = byCode(need(r, "registerCode"));
            return m("userId", p.userId, "wxNick", p.wxNick, "wxImg", s.avatar(p));
        });
        on("taitan/user/bindParentCode", r -> {
            User u = user(r);
            if (r.p("userId") != null && !u.userId.equals(r.p("userId"))) throw new Api(40001, "用户信息不一致");
            if (u.root || u.parentId != null) throw new Api(40005, "已绑定过邀请人");
            User p = byCode(need(r, "parentCode"));
            for (User a = p; a != null; a = s.byId(a.parentId)) {
                if (a == u) throw new Api(40006, p == u ? "不能填写自己的邀请码" : "不能填写自己粉丝的邀请码");
            }
            u.parentId = p.userId;
            return s.userOut(u, r.token);
        });
        on("taitan/user/getUserInfo", r -> s.userOut(user(r), r.token));
        on("njia/users/info/modify", r -> {
            user(r).wxId = need(r, "wechatId");
            return null;
        });
        on("taitan/user/bindRelationId", r -> {
            User u = user(r);
            // the Taobao session the relation id is bound with
            u.sessionKey = need(r, "sessionKey");
            u.bindRelationId = true;
            return null;
        });

        // ---- income, withdraw, orders
        on("taitan/income/userIncomeInfo", r -> s.income(user(r)));
        on("taitan/income/userIncomeDetail", r -> {
            User u = user(r);
            List<Object[]> rows = new ArrayList<>();
            for (Order o : s.ordersOf(u)) {
                if (o.status == 2 || o.status == 3) {
                    rows.add(new Object[]{o.created, m("incomeTypeDesc", s.platform(o) + "订单佣金", "tradeTime", time(o.created),
                            "confirmTime", o.status == 3 ? time(s.settled(o)) : "", "incomeMoney", s.fee(o))});
                }
            }
            for (Flow c : u.credits) rows.add(new Object[]{c.time, m("incomeTypeDesc", c.title, "tradeTime", time(c.time), "confirmTime", time(c.time), "incomeMoney", c.amount)});
            rows.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            return page(rows.stream().map(x -> x[1]).collect(Collectors.toList()), r);
        });
        on("taitan/capitalOut/preCapitalOut", r -> {
            User u = user(r);
            JsonObject w = cat.getAsJsonObject("withdraw");
            int allow = (Integer) s.income(u).get("allowIncome");
            // the most this user may take out now: the limit, or the balance when it is lower
            return m("capitalOutAccount", u.alipay, "realName", u.realName, "allowIncome", allow,
                    "minOutIncome", w.get("min").getAsInt(), "maxOutIncome", Math.min(allow, w.get("max").getAsInt()), "poundageMoney", w.get("fee").getAsInt(),
                    "openCapitalOut", w.get("open").getAsBoolean(), "capitalOutMsg", w.get("open").getAsBoolean() ? "" : w.get("closedMsg").getAsString());
        });
        on("taitan/capitalOut/applyCapitalOut", r -> {
            User u = user(r);
            JsonObject cfg = cat.getAsJsonObject("withdraw");
            if (!cfg.get("open").getAsBoolean()) throw new Api(40030, cfg.get("closedMsg").getAsString());
            int amount = r.i("capitalOutAmount", 0);
            String account = need(r, "capitalOutAccount"), name = need(r, "realName");
            if (amount < cfg.get("min").getAsInt()) throw new Api(40031, "提现金额不能低于¥" + yuan(cfg.get("min").getAsInt()));
            if (amount > cfg.get("max").getAsInt()) throw new Api(40032, "提现金额不能高于¥" + yuan(cfg.get("max").getAsInt()));
            if (amount > (Integer) s.income(u).get("allowIncome")) throw new Api(40033, "可提现余额不足");
            Withdraw w = new Withdraw();
            w.time = System.currentTimeMillis();
            w.amount = amount;
            w.fee = cfg.get("fee").getAsInt();
            w.account = u.alipay = account;
            w.name = u.realName = name;
            u.withdraws.add(w);
            return m("title", "提现申请已提交", "subTitle", "¥" + yuan(amount - w.fee) + "将在1-3个工作日内到账支付宝（手续费¥" + yuan(w.fee) + "）");
        });
        on("taitan/capitalOut/getCapitalOutList", r -> page(user(r).withdraws.stream().sorted((a, b) -> Long.compare(b.time, a.time))
                .map(w -> m("capitalOutStatus", w.status, "applyTime", time(w.time), "capitalOutAmount", w.amount)).collect(Collectors.toList()), r));
        on("taitan/trade/queryOrderList", r -> {
            int status = r.i("rebateStatus", 0);
            return page(s.ordersOf(user(r)).stream().filter(o -> status == 0 || o.status == status).map(o -> {
                Map<String, Object> g = s.goodsOut(s.goods.get(o.itemId), null);
                return m("tradeId", o.tradeId, "createTime", time(o.created), "imageUrl", g.get("itemPicUrl"), "itemTitle", g.get("itemTitle"),
                        "alipayTotalPrice", s.price(o), "rebateFee", s.fee(o), "rebateStatus", o.status,
                        "orderType", s.platform(o),
                        "rebateMsg", o.status == 2 ? "待结算" : o.status == 3 ? Store.fmt(s.settled(o), "yyyy-MM-dd") + "已结算" : "已失效");
            }).collect(Collectors.toList()), r);
        });

        // ---- fans and team
        on("taitan/userLevel/getUserFans", r -> {
            List<User> fans = s.fans(user(r), r.i("fansType", 1));
            // orderByTeamNum 3: earliest joined first; 2 or none: latest first
            fans.sort(Comparator.comparingLong(f -> "3".equals(r.p("orderByTeamNum")) ? f.created : -f.created));
            return page(fans.stream().map(this::fan).collect(Collectors.toList()), r);
        });
        on("njia/users/team/v2/potential", r -> {
            String nick = r.p("nickname");
            List<Map<String, Object>> list = s.fans(user(r), r.i("invitationType", 0)).stream()
                    .filter(f -> nick == null || f.wxNick.contains(nick)).map(this::fan).collect(Collectors.toList());
            return page(list, r.i("page", 0) + 1, r.i("size", 10));
        });
        on("njia/users/team/detail", r -> {
            String id = need(r, "userId");
            User f = s.fans(user(r), 0).stream().filter(x -> x.userId.equals(id)).findFirst().orElseThrow(() -> new Api(40010, "该用户不是您的粉丝"));
            long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long lastMonthStart = LocalDate.now().withDayOfMonth(1).minusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            List<Order> paid = s.ordersOf(f).stream().filter(o -> o.status == 2 || o.status == 3).collect(Collectors.toList());
            return m("marketType", f.userLevel, "wechatId", f.wxId, "createTime", f.created, "headPic", s.avatar(f), "invitationCode", f.registerCode,
                    "nickname", f.wxNick, "totalProfit", paid.stream().mapToInt(s::fee).sum(),
                    "lastMonthProfit", paid.stream().filter(o -> o.created >= lastMonthStart && o.created < monthStart).mapToInt(s::fee).sum());
        });

        // ---- messages
        on("taitan/message/getCurrUserMessage", r -> {
            List<String> types = Arrays.asList(need(r, "typeList").split(","));
            return page(messages(user(r)).stream().filter(x -> types.contains(String.valueOf(x.get("type")))).collect(Collectors.toList()), r);
        });
        on("njia/messages/modifyRead", r -> {
            User u = user(r);
            messages(u).forEach(x -> u.read.add((String) x.get("id")));
            return null;
        });
        on("njia/messages/unReadNum", r -> m("num", (int) messages(user(r)).stream().filter(x -> !(Boolean) x.get("read")).count()));

        // ---- sign-in, tasks, coins
        on("taitan/task/completeTask", r -> {
            User u = user(r);
            String code = need(r, "taskCode");
            JsonObject t = task(code);
            boolean daily = cat.getAsJsonObject("tasks").getAsJsonArray("dailyTasks").contains(t);
            String key = daily ? code + "@" + LocalDate.now() : code;
            int reward = t.get("jinbi").getAsInt();
            if ("signDay".equals(code)) {
                if (u.signed.contains(LocalDate.now().toString())) throw new Api(40020, "今日已签到，明天再来吧");
                reward = cat.getAsJsonArray("signRewards").get(signPos(u)).getAsInt();
                u.signed.add(LocalDate.now().toString());
            } else if (u.done.contains(key)) {
                throw new Api(40021, "任务已完成");
            } else if ("bindWx".equals(code) && u.openId == null || "firstOrder".equals(code) && s.ordersOf(u).stream().noneMatch(o -> o.status == 3)) {
                throw new Api(40022, "任务尚未完成");
            }
            u.done.add(key);
            coins(u, reward, "2", t.get("taskName").getAsString(), "+" + reward + "金币");
            return null;
        });
        on("taitan/task/getUserSignTaskVo", r -> {
            User u = user(r);
            JsonArray rewards = cat.getAsJsonArray("signRewards");
            int pos = signPos(u);
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < rewards.size(); i++) {
                String d = LocalDate.now().minusDays(pos - i).toString();
                days.add(m("day", d, "status", u.signed.contains(d) ? "已签到" : "未签到", "jinbi", rewards.get(i).getAsString()));
            }
            return m("daySign", days, "todayJinbi", rewards.get(pos).getAsString(), "totalJinbi", String.valueOf(u.coins),
                    "api", "mrjx://api/{base}taitan/goods/subjectGoods?itemSubject=" + cat.get("signApiSubject").getAsInt());
        });
        on("taitan/task/getUserJinbiInfo", r -> jinbi(user(r)));
        on("taitan/task/getTaskList", r -> {
            User u = user(r);
            Map<String, Object> out = new HashMap<>();
            for (String kind : new String[]{"firstTasks", "dailyTasks"}) {
                List<Object> list = new ArrayList<>();
                int done = 0;
                for (JsonElement e : cat.getAsJsonObject("tasks").getAsJsonArray(kind)) {
                    String code = e.getAsJsonObject().get("taskCode").getAsString();
                    boolean ok = u.done.contains(kind.equals("dailyTasks") ? code + "@" + LocalDate.now() : code);
                    done += ok ? 1 : 0;
                    list.add(m("completeStatus", ok ? "2" : "0", "userTaskStatus", "1", "task", e));
                }
                out.put(kind, list);
                out.put(kind.equals("dailyTasks") ? "dailyTaskCompleteNum" : "firstTaskCompleteNum", done);
            }
            return out;
        });
        on("taitan/task/getCustomerWx", r -> cat.get("customerWx"));
        on("taitan/task/rechargeJinbi", r -> {
            // 100 coins = ¥1.00 of withdrawable income
            User u = user(r);
            int n = r.i("jinbi", 0);
            if (n < 100 || n % 100 != 0) throw new Api(40040, "兑换数量需为100金币的整数倍");
            if (n > u.coins) throw new Api(40041, "金币余额不足");
            coins(u, -n, "1", "金币兑换", "兑换¥" + yuan(n));
            Flow c = new Flow();
            c.time = System.currentTimeMillis();
            c.title = "金币兑换";
            c.amount = n;
            u.credits.add(c);
            return jinbi(u);
        });
        on("taitan/account/queryAccountDetail", r -> {
            String type = r.p("flowType");
            return page(user(r).flows.stream().filter(f -> type == null || type.equals(f.flowType)).sorted((a, b) -> Long.compare(b.time, a.time))
                    .map(f -> m("id", f.id, "title", f.title, "remark", f.remark, "amount", f.amount, "createTime", time(f.time), "flowType", f.flowType))
                    .collect(Collectors.toList()), r);
        });

        // ---- share, posters, materials, red packets
        on("taitan/share/getShareTkl", r -> {
            user(r);
            JsonObject g = s.goods.get(need(r, "itemId"));
            if (g == null) throw new Api(40010, "商品不存在");
            return m("tkl", g.get("tkl").getAsString(), "clickUrl", "{base}h5/item?itemId=" + g.get("itemId").getAsString());
        });
        on("taitan/share/getShareSingleByType", r -> {
            User u = user(r);
            JsonObject shares = cat.getAsJsonObject("shares");
            String type = r.p("shareType") != null && shares.has(r.p("shareType")) ? r.p("shareType") : "1";
            Map<String, Object> out = new HashMap<>();
            shares.getAsJsonObject(type).entrySet().forEach(e -> out.put(e.getKey(), e.getValue().getAsString()));
            JsonObject g = r.p("itemId") == null ? null : s.goods.get(r.p("itemId"));
            if (g != null) {
                Map<String, Object> go = s.goodsOut(g, u);
                out.put("shareTitle", go.get("itemTitle"));
                out.put("shareDesc", "券后¥" + yuan((Integer) go.get("itemDiscountPrice")) + "，原价¥" + yuan((Integer) go.get("itemPrice")));
                out.put("shareIconUrl", go.get("itemPicUrl"));
                out.put("shareClickUrl", go.get("shareUrl"));
            }
            out.replaceAll((k, v) -> String.valueOf(v).replace("{code}", u.registerCode));
            return out;
        });
        on("taitan/share/addShareRecordByType", r -> {
            User u = user(r);
            String id = r.p("itemId");
            s.materials.stream().filter(x -> x.id.equals(id)).forEach(x -> x.shareTimes++);
            String key = "shareGoods@" + LocalDate.now();
            if (id != null && u.done.add(key)) {
                JsonObject t = task("shareGoods");
                coins(u, t.get("jinbi").getAsInt(), "2", t.get("taskName").getAsString(), "+" + t.get("jinbi").getAsInt() + "金币");
            }
            return null;
        });
        on("taitan/superIcon/getPosterList", r -> posters(user(r), "posters"));
        on("taitan/superIcon/getRobotPosterList", r -> posters(user(r), "robotPosters"));
        on("taitan/share/getShareList", r -> {
            User u = s.auth(r.token, r.userId);
            int type = r.i("type", 1);
            return page(s.materials.stream().filter(x -> x.type == type).sorted(Comparator.comparingInt(x -> x.hoursAgo)).map(x -> {
                List<Map<String, Object>> items = x.itemIds.stream().map(id -> s.goodsOut(s.goods.get(id), u)).collect(Collectors.toList());
                List<Object> imgs = new ArrayList<>();
                for (int i = 1; i <= x.imgs; i++) imgs.add(img("material-" + x.id + "-" + i, 800, 800));
                if (type == 1) items.forEach(g -> imgs.add(g.get("itemPicUrl")));
                return m("id", x.id, "text", x.text, "talk", x.talk, "imgs", imgs, "sendUser", x.sendUser, "shareTimes", x.shareTimes,
                        "gmtModified", Store.fmt(System.currentTimeMillis() - x.hoursAgo * HOUR, "yyyy-MM-dd HH:mm"), "itemDetails", items);
            }).collect(Collectors.toList()), r);
        });
        on("njia/discover/comment", r -> {
            String id = r.p("itemId");
            Material x = s.materials.stream().filter(y -> y.itemIds.contains(id) || y.id.equals(id)).findFirst().orElseThrow(() -> new Api(40010, "暂无评论"));
            return m("comment", x.talk);
        });
        on("taitan/redbag/getHelpRedbagList", r -> {
            User u = user(r);
            return page(u.redPackets.stream().map(p -> m("id", p.id, "titleText", p.title, "amountSum", p.sum, "amountActivate", s.activated(p),
                    "status", s.activated(p) >= p.sum ? 3 : p.status, "timeoutTime", Store.fmt(p.timeout, "yyyy-MM-dd HH:mm") + " 到期",
                    "detailList", helpers(u, p), "shareUrl", "{base}h5/redPacket?code=" + u.registerCode + "&id=" + p.id)).collect(Collectors.toList()), r);
        });
        on("taitan/redbag/getHelpRedbagShareInfo", r -> {
            User u = user(r);
            List<Map<String, Object>> all = new ArrayList<>();
            u.redPackets.forEach(p -> all.addAll(helpers(u, p)));
            all.sort(Comparator.comparing((Map<String, Object> h) -> (String) h.get("createTime")).reversed());
            Map<String, Object> p = page(all, r);
            p.put("detailList", p.get("list"));
            return p;
        });

        // ---- analytics and sharing reports the app sends and ignores
        for (String p : new String[]{"njia/util/track", "njia/sensors/track", "njia/discover/transmit"}) on(p, r -> null);
    }

    // ---- helpers

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    /** Online goods passing the request's price (yuan, 0 = open) and coupon filters and the given test, as the app sees them. */
    private List<Map<String, Object>> goods(Req r, java.util.function.Predicate<JsonObject> test) {
        User u = s.auth(r.token, r.userId);
        long min = r.i("minDiscountPrice", 0) * 100L, max = r.i("maxDiscountPrice", 0) * 100L;
        // the app sends withCoupon "0" while its coupon switch is on: then only goods with a running coupon
        boolean coupon = r.p("withCoupon") != null;
        return s.goods.values().stream().filter(g -> !g.has("offline") && test.test(g)).map(g -> s.goodsOut(g, u))
                .filter(g -> (Integer) g.get("itemDiscountPrice") >= min && (max == 0 || (Integer) g.get("itemDiscountPrice") <= max))
                .filter(g -> !coupon || (Integer) g.get("couponStatus") == 1).collect(Collectors.toList());
    }

    /** rank: recommend (catalogue order), newset, couponAmountDesc, commAmountDesc, price/priceAsc, priceDesc, sale/saleDesc, saleAsc, rateDesc, rateAsc. */
    private static List<Map<String, Object>> sort(List<Map<String, Object>> list, String rank) {
        Function<Map<String, Object>, Double> price = g -> (double) (Integer) g.get("itemDiscountPrice");
        Function<Map<String, Object>, Double> key;
        boolean desc = rank != null && (rank.endsWith("Desc") || rank.equals("sale"));
        switch (rank == null ? "recommend" : rank) {
            case "newset": Collections.reverse(list); return list;
            case "couponAmountDesc": key = g -> (double) (Integer) g.get("couponMoney"); break;
            case "commAmountDesc": key = g -> (double) (Integer) g.get("totalComm"); break;
            case "price": case "priceAsc": case "priceDesc": key = price; break;
            case "sale": case "saleAsc": case "saleDesc": key = g -> (double) (Integer) g.get("itemSale"); break;
            case "rateAsc": case "rateDesc": key = g -> (Integer) g.get("totalComm") / price.apply(g); break;
            default: return list;
        }
        list.sort(desc ? Comparator.comparing(key).reversed() : Comparator.comparing(key));
        return list;
    }

    private String text(JsonObject g) {
        String cat = "";
        for (JsonElement c : s.cat.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("categoryCode").equals(g.get("categoryCode"))) cat = c.getAsJsonObject().get("categoryName").getAsString();
        }
        return (g.get("itemTitle").getAsString() + " " + g.get("itemFullTitle").getAsString() + " " + cat + " "
                + s.shops.get(g.get("shopId").getAsInt()).get("shopTitle").getAsString()).toLowerCase();
    }

    /** The goods whose Taobao password appears in the text (found with the password rules), or null. */
    private JsonObject byTkl(String text) {
        if (text == null) return null;
        for (JsonElement rule : s.cat.getAsJsonArray("tklRules")) {
            Matcher mt = Pattern.compile(rule.getAsString()).matcher(text);
            while (mt.find()) {
                String code = mt.group().substring(1, mt.group().length() - 1);
                for (JsonObject g : s.goods.values()) {
                    String t = g.get("tkl").getAsString();
                    if (t.substring(1, t.length() - 1).equals(code)) return g;
                }
            }
        }
        return null;
    }

    private Map<String, Object> home() {
        JsonObject b = s.cat.getAsJsonObject("banners");
        Map<String, Object> out = m("mainBannerList", b.get("mainBannerList"), "iconBannerList", b.get("iconBannerList"));
        for (String k : new String[]{"middleBannerList", "activityBannerList"}) {
            List<JsonObject> acts = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray(k)) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                JsonArray items = new JsonArray();
                JsonArray ids = a.getAsJsonArray("itemIds"), labels = a.getAsJsonArray("labels");
                for (int i = 0; i < ids.size(); i++) {
                    Map<String, Object> g = s.goodsOut(s.goods.get(ids.get(i).getAsString()), null);
                    items.add(Store.GSON.toJsonTree(m("itemPic", g.get("itemPicUrl"), "itemLabel", labels == null ? "" : labels.get(i).getAsString(),
                            "itemPrice", yuan((Integer) g.get("itemDiscountPrice")).replaceAll("\\.?0+$", ""))));
                }
                a.add("itemBannerListVos", items);
                if (a.has("displayTime")) a.addProperty("seckillTime", nextSlot() - System.currentTimeMillis());
                acts.add(a);
            }
            out.put(k, acts);
        }
        List<Object> tabs = new ArrayList<>();
        int i = 0;
        for (JsonElement e : b.getAsJsonArray("subjectBannerList")) {
            JsonObject t = e.getAsJsonObject();
            tabs.add(m("id", t.get("id").getAsInt(), "title", t.get("title").getAsString(), "subTitle", t.get("subTitle").getAsString(),
                    "clickUrl", "mrjx://api/{base}taitan/goods/subjectGoods?itemSubject=" + t.get("itemSubject").getAsInt(),
                    "bgColor", t.get("bgColor").getAsString(), "carouselType", 0, "forceLogin", 0, "indexPosition", i++, "status", 1));
        }
        out.put("subjectBannerList", tabs);
        return out;
    }

    private long slotStart(LocalDate d, int i) {
        LocalTime t = LocalTime.parse(s.cat.getAsJsonArray("flashSlots").get(i).getAsString());
        return d.atTime(t).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private long nextSlot() {
        int n = s.cat.getAsJsonArray("flashSlots").size();
        for (int i = 0; i < n; i++) if (slotStart(LocalDate.now(), i) > System.currentTimeMillis()) return slotStart(LocalDate.now(), i);
        return slotStart(LocalDate.now().plusDays(1), 0);
    }

    /**
     * Flash sale of one day (?date=yyyy-MM-dd, default today): data = list of time slots
     * {time "10:00", date, startTime, endTime (ms), status 0 ended / 1 running / 2 coming, statusDesc, goodsList [goods]};
     * a slot runs until the next one starts (the last until midnight); goods are those of the flash subject, rotated per slot.
     */
    private Object flashSale(Req r) {
        LocalDate d = r.p("date") == null ? LocalDate.now() : LocalDate.parse(r.p("date"));
        List<Map<String, Object>> g = goods(r, x -> x.get("itemSubject").getAsInt() == s.cat.get("flashSubject").getAsInt());
        JsonArray slots = s.cat.getAsJsonArray("flashSlots");
        long now = System.currentTimeMillis();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            long start = slotStart(d, i), end = i + 1 < slots.size() ? slotStart(d, i + 1) : d.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int status = now >= end ? 0 : now >= start ? 1 : 2;
            List<Map<String, Object>> list = new ArrayList<>(g);
            if (!list.isEmpty()) Collections.rotate(list, -i);
            out.add(m("time", slots.get(i).getAsString(), "date", d.toString(), "startTime", start, "endTime", end, "status", status,
                    "statusDesc", new String[]{"已结束", "抢购中", "即将开始"}[status], "goodsList", list));
        }
        return out;
    }

    private String checkCode(Req r) {
        String phone = need(r, "phone"), code = need(r, "code");
        if (!code.equals(BackendServer.CODES.get(phone))) throw new Api(40002, "验证码错误或已失效");
        BackendServer.CODES.remove(phone);
        return phone;
    }

    private User newUser() {
        User u = new User();
        u.userId = String.valueOf(s.users.stream().mapToLong(x -> Long.parseLong(x.userId)).max().orElse(10000) + 1);
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(RND.nextInt(chars.length())));
            u.registerCode = b.toString();
        } while (s.find(x -> x.registerCode.equals(u.registerCode)) != null);
        u.created = System.currentTimeMillis();
        s.users.add(u);
        return u;
    }

    private Map<String, Object> login(User u) {
        String token = Store.newToken();
        u.tokens.add(token);
        return s.userOut(u, token);
    }

    private User byCode(String code) {
        User p = s.find(x -> x.registerCode.equalsIgnoreCase(code.trim()));
        if (p == null) throw new Api(40004, "邀请码不存在");
        return p;
    }

    private Map<String, Object> fan(User f) {
        return m("userId", f.userId, "userNick", f.wxNick, "wxHeadImg", s.avatar(f), "parentUserNick", s.nick(f.parentId),
                "totalFans", s.fans(f, 1).size(), "createTime", time(f.created));
    }

    /** Type 1 income and 2 after-sale messages come from the user's orders, type 3 from the system list. */
    private List<Map<String, Object>> messages(User u) {
        List<Object[]> rows = new ArrayList<>();
        for (Order o : s.ordersOf(u)) {
            boolean lost = o.status == 4;
            rows.add(new Object[]{o.created, m("id", "o" + o.tradeId, "type", lost ? 2 : 1, "title", lost ? "售后扣除" : "收入消息",
                    "info", lost ? "您的订单发生售后，佣金已扣除" : "您有一笔新的订单收入", "tradeId", o.tradeId, "orderType", s.platform(o),
                    "totalPrice", s.price(o), "incomeMoney", s.fee(o), "createTime", time(o.created))});
        }
        for (JsonElement e : s.cat.getAsJsonArray("systemMessages")) {
            JsonObject x = e.getAsJsonObject();
            long t = System.currentTimeMillis() - x.get("daysAgo").getAsInt() * DAY;
            rows.add(new Object[]{t, m("id", "s" + x.get("id").getAsInt(), "type", 3, "title", x.get("title").getAsString(),
                    "info", x.get("info").getAsString(), "createTime", time(t))});
        }
        rows.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        return rows.stream().map(x -> {
            @SuppressWarnings("unchecked") Map<String, Object> msg = (Map<String, Object>) x[1];
            msg.put("read", u.read.contains(msg.get("id")));
            return msg;
        }).collect(Collectors.toList());
    }

    private JsonObject task(String code) {
        for (String kind : new String[]{"firstTasks", "dailyTasks"}) {
            for (JsonElement e : s.cat.getAsJsonObject("tasks").getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("taskCode").getAsString().equals(code)) return e.getAsJsonObject();
            }
        }
        throw new Api(40001, "任务不存在：" + code);
    }

    /** Place of today in the 7-day sign-in round: the days signed in a row before today, modulo the round. */
    private int signPos(User u) {
        int streak = 0;
        while (u.signed.contains(LocalDate.now().minusDays(streak + 1).toString())) streak++;
        return streak % s.cat.getAsJsonArray("signRewards").size();
    }

    private void coins(User u, int amount, String flowType, String title, String remark) {
        u.coins += amount;
        if (amount > 0) u.earned += amount;
        Flow f = new Flow();
        f.id = u.flows.size() + 1;
        f.time = System.currentTimeMillis();
        f.amount = Math.abs(amount);
        f.flowType = flowType;
        f.title = title;
        f.remark = remark;
        u.flows.add(f);
    }

    private Map<String, Object> jinbi(User u) {
        return m("userJinbiBalance", u.coins, "userJinbiIncomeTotal", u.earned);
    }

    private Map<String, Object> posters(User u, String kind) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.cat.getAsJsonArray(kind)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject out = p.deepCopy();
            out.addProperty("posterUrl", img("poster-" + p.get("id").getAsInt(), 750, 1334));
            out.addProperty("qrcodeUrl", "{base}h5/invite?code=" + u.registerCode);
            out.addProperty("invitationText", s.cat.get("invitationText").getAsString().replace("{code}", u.registerCode));
            out.addProperty("robot", kind.equals("robotPosters"));
            list.add(out);
        }
        return page(list, 1, 0);
    }

    private List<Map<String, Object>> helpers(User u, RedPacket p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<String> h : p.helpers) {
            User f = s.byId(h.get(0));
            int amount = Integer.parseInt(h.get(1));
            out.add(m("helpWxNick", f.wxNick, "helpWxImg", s.avatar(f), "amountHelp", amount, "titleText", "为你助力¥" + yuan(amount),
                    "createTime", time(System.currentTimeMillis() - Long.parseLong(h.get(2)) * HOUR), "status", s.activated(p) >= p.sum ? 2 : 1));
        }
        out.sort(Comparator.comparing((Map<String, Object> h) -> (String) h.get("createTime")).reversed());
        return out;
    }
}
