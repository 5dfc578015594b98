/*
 * State of the API server stand-in: the catalogue read from data.json (goods, classes, notices,
 * take-outs, activities, gift codes, order templates...) and everything requests create (users,
 * tokens, SMS codes, orders, withdraw requests, clearing records, redeemed codes, Taobao
 * bindings, feedback). Nothing is kept on disk: a new server starts with no users.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Store {

    /** The user bean as the app reads it (id, phone, token, nickname); the rest stays on the server. */
    static class User {
        long id;
        String phone;
        String token;
        String nickname;
        transient long inviterId;
        transient String registerTime;
        transient String zhifubaoAccount;
        transient String zhifubaoName;
        transient TaobaoRelation relation;
        transient final List<Order> orders = new ArrayList<>();
        transient final List<Clearing> clearings = new ArrayList<>();
        transient final List<MyCode> codes = new ArrayList<>();
    }

    /** A rebate order (CpsOrder keys). Money in yuan, as the order list shows it. */
    static class Order {
        long id;
        long user_id;
        String order_no;
        String sku_id;
        String sku_name;
        String pic_url;
        int sku_num;
        int order_type;
        int status;
        String order_time;
        String finish_time;
        String pay_month;
        double estimate_cos_price;
        double own_estimate_fee;
        double actual_cos_price;
        double own_actual_fee;
    }

    /** A withdraw request (WithdrawRequest keys); price in cents. */
    static class Withdraw {
        long id;
        int type;
        int status;
        String order_no;
        String request_time;
        long price;
        String note;
        transient long userId;
    }

    /** An income record (ClearingDetail keys); change_amount in cents. */
    static class Clearing {
        String note;
        long change_amount;
        String clearing_time;
        String order_id;
    }

    /** A redeemed gift code (MyWelfareCode keys). */
    static class MyCode {
        long id;
        String note;
        int type;
        int is_use;
        String use_time;
        String finish_time;
        transient String code;
        transient String secret;
    }

    /** A Taobao binding (TaobaoRelation keys). */
    static class TaobaoRelation {
        long id;
        long user_id;
        long relation_id;
        String account_name;
        int is_conflict;
        String conflict_tip;
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final long DAY = 24L * 60 * 60 * 1000;

    final String origin;
    final JsonObject data;
    final long startMillis = System.currentTimeMillis();
    final SecureRandom random = new SecureRandom();
    int clientVersionCode = 1;
    private long lastId = 1000;

    final Map<Long, User> users = new HashMap<>();
    final Map<String, User> usersByToken = new HashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, String[]> smsByMessageId = new HashMap<>(); // messageId -> {phone, code}
    final Map<String, String> smsByPhone = new HashMap<>();
    final Map<String, Long> redeemedCodes = new HashMap<>();      // gift code -> user id
    final Map<String, Long> taobaoAccounts = new HashMap<>();     // Taobao auth account -> user id
    final Map<String, String> links = new HashMap<>();            // user:item -> link code
    final List<Withdraw> withdraws = new ArrayList<>();
    final List<String[]> feedbacks = new ArrayList<>();           // {user id, time, content}

    Store(String origin) {
        this.origin = origin;
        String file = System.getProperty("apiserver.data", "stubs/apiserver/data.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text.replace("${origin}", origin)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("API server data not found: " + file, e);
        }
    }

    long newId() {
        return ++lastId;
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME).format(millis);
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static long parse(String time) throws ApiServer.ApiError {
        try {
            return new SimpleDateFormat(TIME).parse(time).getTime();
        } catch (ParseException e) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "时间格式错误: " + time);
        }
    }

    /** Issues a six-digit code for the phone; the SMS gateway is this console line. */
    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        String messageId = UUID.randomUUID().toString().replace("-", "");
        smsByMessageId.put(messageId, new String[]{phone, code});
        smsByPhone.put(phone, code);
        System.out.println("[SMS] " + phone + ": 验证码 " + code);
        return messageId;
    }

    /** Checks the code sent under messageId to this phone; a code serves once. */
    void checkSms(String phone, String messageId, String code) throws ApiServer.ApiError {
        String[] sent = smsByMessageId.get(messageId);
        if (sent == null || !sent[0].equals(phone)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "请先获取验证码");
        }
        if (!sent[1].equals(code.trim())) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "验证码错误");
        }
        smsByMessageId.remove(messageId);
    }

    /** Finds or creates the user of this phone and gives it a new token. */
    User login(String phone, String channelParamsData) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.id = newId();
            user.phone = phone;
            user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            user.registerTime = now();
            user.inviterId = inviterOf(channelParamsData);
            seedOrders(user);
            users.put(user.id, user);
            usersByPhone.put(phone, user);
        } else {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return user;
    }

    /** The inviter named by the install params ("inviter=ID", the query of the user's share link). */
    private long inviterOf(String channelParamsData) {
        if (channelParamsData == null) {
            return 0;
        }
        for (String pair : channelParamsData.split("[&?]")) {
            if (pair.startsWith("inviter=")) {
                try {
                    long id = Long.parseLong(pair.substring("inviter=".length()).trim());
                    return users.containsKey(id) ? id : 0;
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    void closeAccount(User user) {
        users.remove(user.id);
        usersByPhone.remove(user.phone);
        usersByToken.remove(user.token);
        withdraws.removeIf(w -> w.userId == user.id);
        taobaoAccounts.values().removeIf(id -> id == user.id);
    }

    /** A new user's rebate orders, made from data.json's order templates (times relative to now). */
    private void seedOrders(User user) {
        long now = System.currentTimeMillis();
        for (JsonElement element : list("orderTemplates")) {
            JsonObject t = element.getAsJsonObject();
            Order order = new Order();
            order.id = newId();
            order.user_id = user.id;
            order.order_no = String.valueOf(now / 1000 % 100000000L) + order.id;
            order.sku_id = t.get("sku_id").getAsString();
            order.sku_name = t.get("sku_name").getAsString();
            order.pic_url = t.get("pic_url").getAsString();
            order.sku_num = 1;
            order.order_type = t.get("order_type").getAsInt();
            order.status = t.get("status").getAsInt();
            long orderTime = now - t.get("days_ago").getAsLong() * DAY - 60_000;
            order.order_time = format(orderTime);
            order.estimate_cos_price = t.get("cos_price").getAsDouble();
            order.own_estimate_fee = t.get("fee").getAsDouble();
            if (order.status >= 3) {
                long finish = Math.min(now - 60_000, orderTime + t.get("finish_after_days").getAsLong() * DAY);
                order.finish_time = format(finish);
                if (order.status <= 4) {
                    order.pay_month = new SimpleDateFormat("yyyy-MM").format(finish + (order.status == 3 ? 31 * DAY : 0));
                    order.actual_cos_price = order.estimate_cos_price;
                    order.own_actual_fee = order.own_estimate_fee;
                }
            }
            user.orders.add(0, order);
            if (order.status == 4) {
                Clearing clearing = new Clearing();
                clearing.note = "订单结算: " + order.sku_name;
                clearing.change_amount = Math.round(order.own_actual_fee * 100);
                clearing.clearing_time = order.finish_time;
                clearing.order_id = order.order_no;
                user.clearings.add(0, clearing);
            }
        }
        user.orders.sort((a, b) -> b.order_time.compareTo(a.order_time));
        user.clearings.sort((a, b) -> b.clearing_time.compareTo(a.clearing_time));
    }

    /** Balance in cents: all income less the withdraw requests that have not failed. */
    long balanceCents(User user) {
        long balance = 0;
        for (Clearing clearing : user.clearings) {
            balance += clearing.change_amount;
        }
        for (Withdraw withdraw : withdraws) {
            if (withdraw.userId == user.id && withdraw.status != WalletApi.FAIL) {
                balance -= withdraw.price;
            }
        }
        return balance;
    }

    boolean setWithdrawStatus(long id, int status, String note) {
        for (Withdraw withdraw : withdraws) {
            if (withdraw.id == id) {
                withdraw.status = status;
                withdraw.note = note;
                if (status == WalletApi.SUCCESS && withdraw.order_no == null) {
                    withdraw.order_no = "ZFB" + withdraw.id + System.currentTimeMillis() % 100000;
                }
                return true;
            }
        }
        return false;
    }

    /** Start of the month that is `monthsBack` months before now. */
    static long monthStart(int monthsBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, -monthsBack);
        return calendar.getTimeInMillis();
    }

    /** A stable link code per user and item ("a link per user and item"). */
    String linkCode(User user, String item) {
        return links.computeIfAbsent(user.id + ":" + item,
                key -> Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase());
    }

    /** The item a link code was made for, or null. */
    String linkItem(String code) {
        for (Map.Entry<String, String> entry : links.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey().substring(entry.getKey().indexOf(':') + 1);
            }
        }
        return null;
    }
}
