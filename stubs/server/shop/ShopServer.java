// Stand-in for the shop's server (api/app.php): state in memory from seed.json, Base64 params, {"state","msg"} replies.
package shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    static final int PAGE_SIZE = 5;
    static final String[] GOODS_STATUS = {"", "待付款", "拼单中", "待发货", "已发货", "退款中", "已完成", "已取消"};
    static final String[] SERVICE_STATUS = {"", "待付款", "拼单中", "待消费", "退款中", "已完成", "已付款", "已取消"};
    static final String[] GOODS_QTY = {"all", "unPay", "grouping", "unDeliver", "hadDeliver", "refunding", "finished", "hadCancel"};
    static final String[] SERVICE_QTY = {"all", "unpay", "grouping", "unConsume", "refunding", "finished", "facepay", "cancel"};

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 9001;

    /** A failed request: state "fail" or "nologin" with its msg. */
    static class Fail extends RuntimeException {
        final String state;
        final Object msg;

        Fail(String state, Object msg) {
            super(String.valueOf(msg));
            this.state = state;
            this.msg = msg;
        }
    }

    public ShopServer(int port) {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), UTF_8), Feature.OrderedField);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        resolveTimes(data, System.currentTimeMillis() / 1000, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        server.createContext("/api/app.php", this::handle);
    }

    public ShopServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/app.php";
    }

    /** The code last sent to this mobile by smscode, or null. */
    public synchronized String lastSmsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[1];
    }

    /** The stored order with this order_sn (any seller), or null. */
    public synchronized Map<String, Object> order(String orderSn) {
        for (Object s : data.getJSONArray("sellers")) {
            JSONObject o = find(((JSONObject) s).getJSONArray("orders"), "order_sn", orderSn);
            if (o != null) return o;
        }
        return null;
    }

    /** The courier list that merchantExpressInfo answers with. */
    public synchronized List<Object> couriers() {
        return data.getJSONArray("couriers");
    }

    /** The stored seller with this login mobile (password, balance, store, bank_cards, withdrawals, feedback, reports...), or null. */
    public synchronized Map<String, Object> seller(String mobile) {
        return find(data.getJSONArray("sellers"), "mobile", mobile);
    }

    public static void main(String[] args) {
        ShopServer s = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println(s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        boolean get = "GET".equals(ex.getRequestMethod());
        Map<String, String> form = parseForm(get ? ex.getRequestURI().getRawQuery() : new String(ex.getRequestBody().readAllBytes(), UTF_8));
        Map<String, String> p = parseForm(decode(form.remove("params")));
        form.forEach(p::putIfAbsent);
        byte[] body;
        String contentType = "application/json;charset=utf-8";
        synchronized (this) {
            if (get && "androidupdata2".equals(p.get("type"))) {
                body = data.getJSONObject("version").getString("apk").getBytes(UTF_8);
                contentType = "application/vnd.android.package-archive";
            } else {
                JSONObject reply = new JSONObject(true);
                try {
                    Object msg = dispatch(arg(p, "type"), p);
                    reply.put("state", "success");
                    reply.put("msg", msg);
                } catch (Fail f) {
                    reply.put("state", f.state);
                    reply.put("msg", f.msg);
                } catch (RuntimeException e) {
                    reply.put("state", "fail");
                    reply.put("msg", "服务器异常：" + e);
                }
                body = reply.toJSONString().getBytes(UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object dispatch(String type, Map<String, String> p) {
        switch (type) {
            case "storelogin": return login(p);
            case "smscode": return smsCode(p);
            case "sellerforgetpwd": return forgetPwd(p);
            case "merchantExpressInfo": return data.getJSONArray("couriers");
            case "orderDeliver": return deliver(p);
            case "androidupdata2": return version();
        }
        JSONObject s = tokens.get(arg(p, "token"));
        if (s == null) throw new Fail("nologin", p.containsKey("route") ? "40000" : "请先登录!");
        switch (type) {
            case "sellerlogout": tokens.remove(arg(p, "token")); return "退出成功";
            case "mainPageV2": return mainPage(s);
            case "auditorderbycode": return audit(s, "code", arg(p, "code"));
            case "auditorder": return audit(s, "order_sn", arg(p, "order_sn"));
            case "goodsOrderStats": case "serviceOrderStats": return stats(s, p, type.startsWith("goods") ? GOODS_QTY : SERVICE_QTY);
            case "goodsOrderList": case "serviceOrderList": return orderList(s, p);
            case "goodsOrderDetail": case "serviceOrderDetail": return orderView(s, order(s, arg(p, "orderID")), true);
            case "editDeliverInfo": return editDeliver(s, p);
            case "editConsignee": return editConsignee(s, p);
            case "getOrderExpressInfo": return expressInfo(order(s, arg(p, "orderID")));
            case "sellercommentlist": return comments(s, p);
            case "replycommordermsg": return commentView(s, comment(s, arg(p, "order_id")));
            case "sellerreplycomm": return reply(s, p);
            case "commission": return commission(s, p);
            case "sellercrowdfundingorderlist": return crowdfunding(s, p);
            case "sharelogo": return shareLogo(s);
            case "storeinformation": return s.getJSONObject("store");
            case "addstoreinformation": return updateStore(s, p);
            case "insalegoods": return paged(s.getJSONArray("goods"), p, "insalegoods");
            case "officialAnnouncementList": return page(data.getJSONArray("notices"), p);
            case "withdrawPageInfo": return withdrawInfo(s, "couldWithdraw", "balance", "defaultCardInfo", null);
            case "withdrawals": return withdrawInfo(s, "wmoney", "commission_balance", "userbankcard", arg(p, "statu"));
            case "applyToWithDraw": return withdraw(s, "balance", arg(p, "amount"), find(s.getJSONArray("bank_cards"), "id", arg(p, "cardID")));
            case "withdrawalssubmit": return withdraw(s, "commission_balance", arg(p, "money"), firstCard(s));
            case "putforwardline": return map("seller", page(s.getJSONArray("withdrawals"), p));
            case "putforwarddetail": return need(find(s.getJSONArray("withdrawals"), "id", arg(p, "id")), "提现记录不存在");
            case "bankcardList": return s.getJSONArray("bank_cards");
            case "delsellbankcardlist": return deleteCard(s, arg(p, "id"));
            case "createBankCard": return addCard(s, p);
            case "sellerchangeloginpwd": return changePwd(s, p);
            case "cancelaccount": return cancel(s);
            case "selladdfeedback": return feedback(s, "feedback", "content", p, null);
            case "feedback": return feedback(s, "reports", "contDesc", p, arg(p, "imgSet"));
        }
        throw new Fail("fail", "未知的请求类型：" + type);
    }

    // ---- account

    private Object login(Map<String, String> p) {
        JSONObject s = find(data.getJSONArray("sellers"), "mobile", arg(p, "user_name"));
        if (s == null) throw fail("账号不存在");
        if (s.getBooleanValue("cancelled")) throw fail("该账号已注销");
        if (!s.getString("password").equals(arg(p, "pwd"))) throw fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s);
        return Base64.getEncoder().encodeToString(token.getBytes(UTF_8));
    }

    private Object smsCode(Map<String, String> p) {
        String mobile = arg(p, "newmobile");
        if (mobile.isEmpty()) throw fail("请输入手机号");
        if (arg(p, "tp").equals("forget") && activeSeller(mobile) == null) throw fail("该手机号未注册");
        smsCodes.put(mobile, new String[]{arg(p, "tp"), String.format("%06d", random.nextInt(1000000))});
        return "验证码已发送";
    }

    private void checkCode(String mobile, String tp, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || !c[0].equals(tp) || !c[1].equals(code)) throw fail("验证码错误");
        smsCodes.remove(mobile);
    }

    private Object forgetPwd(Map<String, String> p) {
        JSONObject s = activeSeller(arg(p, "mobile"));
        if (s == null) throw fail("该手机号未注册");
        String pwd = arg(p, "newspwd");
        if (pwd.length() < 6) throw fail("密码不能少于6位");
        if (!pwd.equals(arg(p, "confirmpwd"))) throw fail("两次输入的密码不一致");
        checkCode(arg(p, "mobile"), "forget", arg(p, "mobilecode"));
        s.put("password", pwd);
        tokens.values().removeIf(v -> v == s);
        return "密码重置成功，请重新登录";
    }

    private Object changePwd(JSONObject s, Map<String, String> p) {
        if (!s.getString("password").equals(arg(p, "oldpwd"))) throw fail("原密码错误");
        if (arg(p, "pwd").length() < 6) throw fail("新密码不能少于6位");
        s.put("password", arg(p, "pwd"));
        tokens.values().removeIf(v -> v == s);
        return "密码修改成功，请重新登录";
    }

    private Object cancel(JSONObject s) {
        s.put("cancelled", true);
        tokens.values().removeIf(v -> v == s);
        return "账号已注销";
    }

    private Object feedback(JSONObject s, String listKey, String textKey, Map<String, String> p, String imgSet) {
        if (arg(p, textKey).trim().isEmpty()) throw fail("请填写内容");
        JSONObject f = map(textKey, arg(p, textKey), "time", now() + "");
        if (imgSet != null) f.put("imgSet", imgSet.isEmpty() ? new JSONArray() : JSON.parseArray(imgSet));
        list(s, listKey).add(f);
        return "提交成功，感谢您的反馈!";
    }

    private JSONObject version() {
        String params = Base64.getEncoder().encodeToString("type=androidupdata2&client=seller".getBytes(UTF_8));
        return map("versionName", data.getJSONObject("version").getString("versionName"), "url", url() + "?params=" + URLEncoder.encode(params, UTF_8));
    }

    // ---- shop

    private Object mainPage(JSONObject s) {
        boolean goods = isGoods(s);
        int rt = goods ? 5 : 4;
        JSONArray orders = s.getJSONArray("orders");
        BigDecimal all = BigDecimal.ZERO;
        int[] added = new int[2];
        BigDecimal[] amount = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (Object x : orders) {
            JSONObject o = (JSONObject) x;
            boolean paid = sec(o.get("pay_time")) > 0 && flag(o) != 7;
            if (paid) all = all.add(o.getBigDecimal("order_amount"));
            for (int d = 0; d < 2; d++) {
                if (onDay(o.get("add_time"), d)) added[d]++;
                if (goods ? paid && onDay(o.get("pay_time"), d) : onDay(o.get("use_time"), d)) amount[d] = amount[d].add(o.getBigDecimal("order_amount"));
            }
        }
        String g = goods ? "g" : "s";
        JSONObject info = map(goods ? "gUnDelivered" : "sUnUsed", count(orders, 3, rt), g + "TodayOrder", added[0], g + "YesterdayOrder", added[1],
                g + "TodayAmount", money(amount[0]), g + "YesterdayAmount", money(amount[1]), g + "Grouping", count(orders, 2, rt));
        if (!goods) info.put("todayVouching", count(orders, 8, rt));
        return map("sellerTp", s.getString("seller_type"), "orderInfo", info, "forsaleGoodsNumb", s.getJSONArray("goods").size(),
                "shopName", s.getJSONObject("store").getString("shop_name"), "allAmount", money(all),
                "settledAmount", s.getString("settled"), "couldWithdraw", s.getString("balance"));
    }

    private Object shareLogo(JSONObject s) {
        JSONObject st = s.getJSONObject("store");
        return map("shop_name", st.get("shop_name"), "logo_thumb", st.get("shop_logo"), "seller_type", s.get("seller_type"),
                "ru_id", s.get("ru_id"), "street_desc", st.get("street_desc"), "shopcode", s.get("shopcode"));
    }

    private Object updateStore(JSONObject s, Map<String, String> p) {
        JSONObject st = s.getJSONObject("store");
        int n = 0;
        for (String k : st.keySet())
            if (!k.equals("shop_logo") && p.containsKey(k)) {
                st.put(k, p.get(k));
                n++;
            }
        if (n == 0) throw fail("参数错误");
        return "更改成功!";
    }

    // ---- orders

    private boolean isGoods(JSONObject s) {
        return s.getString("seller_type").equals("0");
    }

    private static int flag(JSONObject o) {
        return o.getIntValue("statusFlag");
    }

    /** Tab tp of the order lists: tp 1-7 is statusFlag 1-7, the refund tab also takes refund requests, 8 is today's orders to use. */
    private static boolean inTab(JSONObject o, int tp, int refundTab) {
        boolean refund = o.getIntValue("applyRefund") == 1;
        return tp == 0 || tp == flag(o) || (tp == refundTab && refund) || (tp == 8 && flag(o) == 3 && !refund && onDay(o.get("add_time"), 0));
    }

    private static int count(List<Object> orders, int tp, int refundTab) {
        return (int) orders.stream().filter(o -> inTab((JSONObject) o, tp, refundTab)).count();
    }

    private List<Object> filtered(JSONObject s, Map<String, String> p) {
        long begin = sec(p.get("beginTime")), end = sec(p.get("endTime"));
        String q = arg(p, "searchCont");
        List<Object> r = new ArrayList<>();
        for (Object x : s.getJSONArray("orders")) {
            JSONObject o = (JSONObject) x;
            long t = sec(o.get("add_time"));
            boolean match = q.isEmpty();
            for (String k : new String[]{"order_sn", "goods_name", "consignee", "mobile", "alias"})
                match |= o.getString(k) != null && o.getString(k).contains(q);
            if (match && (begin == 0 || t >= begin) && (end == 0 || t <= end)) r.add(o);
        }
        r.sort(Comparator.comparingLong(o -> -sec(((JSONObject) o).get("add_time"))));
        return r;
    }

    private Object stats(JSONObject s, Map<String, String> p, String[] keys) {
        List<Object> orders = filtered(s, p);
        JSONObject r = new JSONObject(true);
        for (int tp = 0; tp < keys.length; tp++) {
            int n = count(orders, tp, isGoods(s) ? 5 : 4);
            r.put(keys[tp], keys == GOODS_QTY || tp == 2 || tp == 3 ? (Object) n : n + "");
        }
        return r;
    }

    private Object orderList(JSONObject s, Map<String, String> p) {
        int tp = num(p.get("tp"), 0);
        List<Object> orders = new ArrayList<>(filtered(s, p));
        orders.removeIf(o -> !inTab((JSONObject) o, tp, isGoods(s) ? 5 : 4));
        JSONArray r = new JSONArray();
        for (Object o : page(orders, p)) r.add(orderView(s, (JSONObject) o, false));
        if (r.isEmpty() && num(p.get("page"), 1) > 1) throw fail("已加载完所有数据!");
        return r;
    }

    private JSONObject order(JSONObject s, String orderId) {
        return need(find(s.getJSONArray("orders"), "order_id", orderId), "订单不存在");
    }

    private JSONObject orderView(JSONObject s, JSONObject o, boolean detail) {
        JSONObject v = new JSONObject(true);
        v.putAll(o);
        v.remove("code");
        v.remove("traces");
        v.remove("use_time");
        v.put("statusName", (isGoods(s) ? GOODS_STATUS : SERVICE_STATUS)[flag(o)]);
        JSONObject c = find(s.getJSONArray("comments"), "order_id", o.getString("order_id"));
        v.put("commentStatus", c == null ? 0 : 1);
        if (!detail) return v;
        v.put("order_amount", o.getDoubleValue("order_amount"));
        if (o.containsKey("balance_m")) v.put("balance_m", o.getDoubleValue("balance_m"));
        if (c != null) {
            JSONArray imgs = new JSONArray();
            if (!c.getString("comment_img").isEmpty()) imgs.add(c.getString("comment_img"));
            v.put("commentInfo", map("cont", c.get("content"), "imgList", imgs, "isHadReply", c.getString("sellercontent").isEmpty() ? "0" : "1"));
        }
        if (!arg(o, "invoice_no").isEmpty()) v.put("expressInfo", expressInfo(o));
        return v;
    }

    private JSONObject expressInfo(JSONObject o) {
        if (arg(o, "invoice_no").isEmpty()) return map("status", "205", "msg", "没有信息");
        JSONObject c = find(data.getJSONArray("couriers"), "shipping_id", o.getString("shipping_id"));
        JSONArray steps = new JSONArray();
        for (Object t : o.getJSONArray("traces"))
            steps.add(map("status", ((JSONObject) t).get("status"), "time", format(((JSONObject) t).get("time"))));
        boolean signed = flag(o) == 6;
        JSONObject result = map("expName", c.get("shipping_name"), "number", o.get("invoice_no"), "type", c.get("shipping_code"),
                "expPhone", c.get("phone"), "logo", c.get("logo"), "deliverystatus", signed ? "3" : "1", "issign", signed ? "1" : "0", "list", steps);
        return map("status", "0", "msg", "ok", "result", result);
    }

    private void ship(JSONObject o, String shippingId, String number) {
        JSONObject c = find(data.getJSONArray("couriers"), "shipping_id", shippingId);
        if (c == null) throw fail("请选择快递公司");
        if (number.isEmpty()) throw fail("请填写运单号");
        o.put("shipping_id", shippingId);
        o.put("invoice_no", number);
        JSONArray traces = new JSONArray();
        traces.add(map("time", now() + "", "status", "【" + c.getString("shipping_name") + "】卖家已发货，运单号：" + number));
        o.put("traces", traces);
    }

    private Object deliver(Map<String, String> p) {
        JSONObject o = null;
        for (Object s : data.getJSONArray("sellers"))
            if (o == null) o = find(((JSONObject) s).getJSONArray("orders"), "order_id", arg(p, "orderID"));
        if (o == null) throw fail("订单不存在");
        if (flag(o) != 3) throw fail("该订单不是待发货订单");
        if (o.getIntValue("applyRefund") == 1) throw fail("该订单正在退款中，不能发货");
        ship(o, arg(p, "shippingID"), arg(p, "shippingNumb"));
        o.put("statusFlag", 4);
        return "发货成功";
    }

    private Object editDeliver(JSONObject s, Map<String, String> p) {
        JSONObject o = order(s, arg(p, "orderID"));
        if (flag(o) != 4) throw fail("该订单不是已发货订单");
        ship(o, arg(p, "shippingID"), arg(p, "expressNumb"));
        return "修改成功";
    }

    private Object editConsignee(JSONObject s, Map<String, String> p) {
        JSONObject o = order(s, arg(p, "order_id"));
        if (flag(o) > 3) throw fail("订单已发货，不能修改收货地址");
        if (arg(p, "consignee").isEmpty() || arg(p, "mobile").isEmpty() || arg(p, "address").isEmpty()) throw fail("请填写完整的收货信息");
        o.putAll(map("consignee", arg(p, "consignee"), "mobile", arg(p, "mobile"), "province", arg(p, "province"), "provinceName", arg(p, "province"),
                "city", arg(p, "city"), "cityName", arg(p, "city"), "district", arg(p, "district"), "countyName", arg(p, "district"), "addr", arg(p, "address")));
        return "修改成功";
    }

    private Object audit(JSONObject s, String key, String value) {
        JSONObject o = find(s.getJSONArray("orders"), key, value);
        if (o == null) throw fail(key.equals("code") ? "核销码无效" : "订单不存在");
        if (flag(o) != 3) throw fail("该订单已核销或不可核销");
        if (o.getIntValue("applyRefund") == 1) throw fail("该订单正在退款中，不能核销");
        o.put("statusFlag", 5);
        o.put("use_time", now() + "");
        return "核单成功!";
    }

    // ---- comments, commission, crowdfunding

    private JSONObject comment(JSONObject s, String orderId) {
        return need(find(s.getJSONArray("comments"), "order_id", orderId), "该订单暂无评价");
    }

    private JSONObject commentView(JSONObject s, JSONObject c) {
        JSONObject o = find(s.getJSONArray("orders"), "order_id", c.getString("order_id"));
        JSONObject v = new JSONObject(true);
        v.putAll(c);
        v.putAll(map("goods_name", o.get("goods_name"), "order_sn", o.get("order_sn"), "goods_thumb", o.get("goods_thumb"),
                "goods_img", o.get("goods_thumb"), "add_time", format(c.get("add_time"))));
        if (c.getString("comment_img").isEmpty()) v.remove("comment_img");
        return v;
    }

    private Object comments(JSONObject s, Map<String, String> p) {
        int status = num(p.get("status"), 0);
        List<Object> r = new ArrayList<>();
        for (Object x : s.getJSONArray("comments")) {
            boolean replied = !((JSONObject) x).getString("sellercontent").isEmpty();
            if (status == 0 || replied == (status == 2)) r.add(commentView(s, (JSONObject) x));
        }
        r.sort(Comparator.comparing(c -> ((JSONObject) c).getString("add_time")).reversed());
        return paged(r, p, "allcomment");
    }

    private Object reply(JSONObject s, Map<String, String> p) {
        JSONObject c = comment(s, arg(p, "order_id"));
        if (arg(p, "content").trim().isEmpty()) throw fail("回复内容不能为空");
        if (!c.getString("sellercontent").isEmpty()) throw fail("该评价已回复");
        c.put("sellercontent", arg(p, "content"));
        return "回复成功!";
    }

    private Object commission(JSONObject s, Map<String, String> p) {
        long since = sec(p.get("time"));
        List<Object> r = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Object x : s.getJSONArray("commissions")) {
            JSONObject c = (JSONObject) x;
            if (c.getString("stp").equals(p.getOrDefault("stp", "1")) && (!arg(p, "status").equals("0") || sec(c.get("pay_time")) >= since)) {
                r.add(c);
                total = total.add(c.getBigDecimal("total_fee"));
            }
        }
        r.sort(Comparator.comparingLong(c -> -sec(((JSONObject) c).get("pay_time"))));
        JSONObject v = paged(r, p, "order_list");
        v.put("total_fee", money(total));
        return v;
    }

    private Object crowdfunding(JSONObject s, Map<String, String> p) {
        int status = num(p.get("status"), 0);
        List<Object> r = new ArrayList<>(s.getJSONArray("crowdfunding"));
        r.removeIf(c -> status != 0 && ((JSONObject) c).getIntValue("status") != status);
        return page(r, p);
    }

    // ---- money

    private JSONObject firstCard(JSONObject s) {
        JSONArray cards = s.getJSONArray("bank_cards");
        return cards.isEmpty() ? null : cards.getJSONObject(0);
    }

    private Object withdrawInfo(JSONObject s, String amountKey, String balanceKey, String cardKey, String statu) {
        JSONObject card = firstCard(s);
        JSONObject r = map(amountKey, s.getString(balanceKey), cardKey, card == null ? new JSONObject() : card);
        if (statu != null) r.put("statu", statu.isEmpty() ? "2" : statu);
        return r;
    }

    private Object withdraw(JSONObject s, String balanceKey, String amountText, JSONObject card) {
        if (card == null) throw fail(s.getJSONArray("bank_cards").isEmpty() ? "40302" : "40001");
        BigDecimal amount, balance = s.getBigDecimal(balanceKey);
        try {
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            throw fail("40301");
        }
        if (amount.compareTo(new BigDecimal(100)) < 0 || amount.compareTo(balance) > 0) throw fail("40301");
        s.put(balanceKey, money(balance.subtract(amount)));
        s.getJSONArray("withdrawals").add(0, map("id", nextId++ + "", "order_amount", money(amount), "seller_status", "0", "apply_time", now() + "",
                "bank_name", card.get("bank_name"), "bank_num", card.get("bank_card"), "name_user", card.get("bank_user_name"), "admin_text", ""));
        return "提现申请已提交";
    }

    private Object deleteCard(JSONObject s, String id) {
        s.getJSONArray("bank_cards").remove(need(find(s.getJSONArray("bank_cards"), "id", id), "银行卡不存在"));
        return "删除成功";
    }

    private Object addCard(JSONObject s, Map<String, String> p) {
        for (String k : new String[]{"cardOwner", "cardNumb", "bankName", "bankBranches", "mobileNumb", "authCode", "cardLocation"})
            if (arg(p, k).isEmpty()) throw fail("请填写完整的银行卡信息");
        checkCode(arg(p, "mobileNumb"), "identity", arg(p, "authCode"));
        s.getJSONArray("bank_cards").add(map("id", nextId++ + "", "bank_user_name", arg(p, "cardOwner"), "bank_name", arg(p, "bankName"),
                "bank_card", arg(p, "cardNumb"), "bank_branches", arg(p, "bankBranches"), "mobile", arg(p, "mobileNumb"), "location", arg(p, "cardLocation")));
        return "添加成功";
    }

    // ---- helpers

    private JSONObject activeSeller(String mobile) {
        JSONObject s = find(data.getJSONArray("sellers"), "mobile", mobile);
        return s == null || s.getBooleanValue("cancelled") ? null : s;
    }

    private static JSONArray list(JSONObject s, String key) {
        if (!s.containsKey(key)) s.put(key, new JSONArray());
        return s.getJSONArray(key);
    }

    private static JSONObject find(List<Object> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Object x : list)
            if (value.equals(((JSONObject) x).getString(key))) return (JSONObject) x;
        return null;
    }

    private static JSONObject need(JSONObject o, String message) {
        if (o == null) throw fail(message);
        return o;
    }

    private static Fail fail(String msg) {
        return new Fail("fail", msg);
    }

    /** The page the request asks for (page 1-based). */
    private static JSONArray page(List<Object> all, Map<String, String> p) {
        int from = Math.min(all.size(), (Math.max(1, num(p.get("page"), 1)) - 1) * PAGE_SIZE);
        return new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    private static JSONObject paged(List<Object> all, Map<String, String> p, String key) {
        return map("totalpage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, key, page(all, p));
    }

    private static JSONObject map(Object... kv) {
        JSONObject m = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String arg(Map<String, ?> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : v.toString();
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long sec(Object t) {
        try {
            return Long.parseLong(String.valueOf(t));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean onDay(Object t, int daysAgo) {
        long s = sec(t);
        return s > 0 && Instant.ofEpochSecond(s).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now().minusDays(daysAgo));
    }

    private static String format(Object t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec(t) * 1000));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64), UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Splits on '&', then on the first '='; the form and the decoded params are both URL-encoded. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return m;
    }

    /** Seed times "now", "now-2d" (d, h, m) and "today-30m" (not before midnight) become epoch seconds. */
    private static Object resolveTimes(Object v, long now, long midnight) {
        if (v instanceof JSONObject) ((JSONObject) v).replaceAll((k, x) -> resolveTimes(x, now, midnight));
        if (v instanceof JSONArray) ((JSONArray) v).replaceAll(x -> resolveTimes(x, now, midnight));
        if (!(v instanceof String) || !((String) v).matches("(now|today)(-\\d+[dhm])?")) return v;
        String s = (String) v;
        long t = now;
        if (s.contains("-")) {
            char unit = s.charAt(s.length() - 1);
            t -= Long.parseLong(s.substring(s.indexOf('-') + 1, s.length() - 1)) * (unit == 'd' ? 86400 : unit == 'h' ? 3600 : 60);
        }
        return String.valueOf(s.startsWith("today") ? Math.max(t, midnight) : t);
    }
}
