/*
 * Wallet and gift-code part of the API server stand-in: earnings, withdraw requests and income
 * records (/wallet/*) and the gift codes (/welfare/*).
 * Money: the balance and the estimates are yuan (the withdraw page compares the balance with the
 * yuan amount typed and sent as `price`); withdraw `price` and clearing `change_amount` are cents
 * (their list adapters divide by 100); order amounts are yuan (the order list shows them as is).
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Route;

class WalletApi {

    /** WithdrawStatus codes. */
    static final int UNHANDLE = 0, HANDLING = 1, SUCCESS = 2, FAIL = 3;
    static final int ZHI_FU_BAO = 1;
    static final String GIFT_QR = "LUCKYGIFT:";

    static void register(Map<String, Route> routes, Store store) {
        routes.put("/wallet/searchEarningsInfo", r -> {
            Store.User user = r.user();
            long now = System.currentTimeMillis();
            long today = Store.parse(Store.format(now).substring(0, 10) + " 00:00:00");
            double day = 0, month = 0, lastMonth = 0;
            for (Store.Order order : user.orders) {
                long time = Store.parse(order.order_time);
                if (order.status > 4) {
                    continue;
                }
                if (time >= today) day += order.own_estimate_fee;
                if (time >= Store.monthStart(0)) month += order.own_estimate_fee;
                else if (time >= Store.monthStart(1)) lastMonth += order.own_estimate_fee;
            }
            return Map.of("dayEstimate", yuan(day), "monthEstimate", yuan(month), "lastMonthEstimate", yuan(lastMonth),
                    "balance", store.balanceCents(user) / 100.0);
        });
        routes.put("/wallet/requestWithdraw", r -> {
            Store.User user = r.user();
            long cents = Math.round(r.decimal("price") * 100);
            if (r.integer("type", 0) != ZHI_FU_BAO) {
                throw new ApiError(ApiServer.FAIL, "不支持的提现方式");
            }
            if (cents <= 0) {
                throw new ApiError(ApiServer.FAIL, "提现金额须大于0");
            }
            if (cents > store.balanceCents(user)) {
                throw new ApiError(ApiServer.FAIL, "余额不足");
            }
            Store.Withdraw withdraw = new Store.Withdraw();
            withdraw.id = store.newId();
            withdraw.userId = user.id;
            withdraw.type = ZHI_FU_BAO;
            withdraw.status = UNHANDLE;
            withdraw.price = cents;
            withdraw.request_time = Store.now();
            withdraw.note = "";
            store.withdraws.add(withdraw);
            return true;
        });
        routes.put("/wallet/searchWithdrawList", r -> {
            Store.User user = r.user();
            List<Store.Withdraw> list = new ArrayList<>();
            for (Store.Withdraw withdraw : store.withdraws) {
                if (withdraw.userId == user.id) {
                    list.add(0, withdraw);
                }
            }
            return ApiServer.page(list, r, 20);
        });
        routes.put("/wallet/cancelWithdraw", r -> {
            Store.User user = r.user();
            long id = r.number("withdrawRequestId");
            for (Store.Withdraw withdraw : store.withdraws) {
                if (withdraw.id == id && withdraw.userId == user.id) {
                    if (withdraw.status != UNHANDLE) {
                        throw new ApiError(ApiServer.FAIL, "提现申请已在处理，无法取消");
                    }
                    store.withdraws.remove(withdraw);
                    return true;
                }
            }
            throw new ApiError(ApiServer.FAIL, "提现申请不存在");
        });
        routes.put("/wallet/searchClearingList", r -> {
            Store.User user = r.user();
            long start = Store.parse(r.str("startTime"));
            long end = Store.parse(r.str("endTime"));
            List<Store.Clearing> list = new ArrayList<>();
            for (Store.Clearing clearing : user.clearings) {
                long time = Store.parse(clearing.clearing_time);
                if (time >= start && time <= end) {
                    list.add(clearing);
                }
            }
            return ApiServer.page(list, r, 14);
        });
        routes.put("/welfare/exchange", r -> {
            Store.User user = r.user();
            String code = r.str("code").trim().toUpperCase(Locale.ROOT);
            JsonObject gift = null;
            for (JsonElement element : store.list("giftCodes")) {
                if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    gift = element.getAsJsonObject();
                }
            }
            if (gift == null) {
                throw new ApiError(ApiServer.FAIL, "福利码不存在");
            }
            if (store.redeemedCodes.containsKey(code)) {
                throw new ApiError(ApiServer.FAIL, "该福利码已被领取");
            }
            store.redeemedCodes.put(code, user.id);
            long now = System.currentTimeMillis();
            Store.MyCode mine = new Store.MyCode();
            mine.id = store.newId();
            mine.code = code;
            mine.secret = Long.toString(Math.abs(store.random.nextLong()), 36);
            mine.note = gift.get("note").getAsString();
            mine.type = gift.get("type").getAsInt();
            mine.finish_time = Store.format(now + gift.get("valid_days").getAsLong() * Store.DAY);
            long amount = gift.has("amount") ? gift.get("amount").getAsLong() : 0;
            if (amount > 0) {
                // A cash code is used at once: its amount goes into the income records and the balance.
                mine.is_use = 1;
                mine.use_time = Store.format(now);
                Store.Clearing clearing = new Store.Clearing();
                clearing.note = "福利码兑换: " + mine.note;
                clearing.change_amount = amount;
                clearing.clearing_time = mine.use_time;
                clearing.order_id = code;
                user.clearings.add(0, clearing);
            }
            user.codes.add(0, mine);
            return Collections.singletonMap("note", mine.note);
        });
        routes.put("/welfare/getMyCodeList", r -> {
            Store.User user = r.user();
            int status = r.integer("codeStatus", 0);
            List<Store.MyCode> list = new ArrayList<>();
            for (Store.MyCode code : user.codes) {
                if (status == 0 || status == codeStatus(code)) {
                    list.add(code);
                }
            }
            return list;
        });
        routes.put("/welfare/getQrCode", r -> {
            Store.User user = r.user();
            long id = r.number("id");
            for (Store.MyCode code : user.codes) {
                if (code.id == id) {
                    if (codeStatus(code) != 1) {
                        throw new ApiError(ApiServer.FAIL, code.is_use == 1 ? "福利券已使用" : "福利券已过期");
                    }
                    return GIFT_QR + code.id + ":" + code.secret;
                }
            }
            throw new ApiError(ApiServer.FAIL, "福利券不存在");
        });
    }

    /** GiftCodeStatus as the app's list tells it: 2 used, 1 unused and not past finish_time, 3 expired. */
    static int codeStatus(Store.MyCode code) {
        if (code.is_use == 1) {
            return 2;
        }
        return code.finish_time.compareTo(Store.now()) >= 0 ? 1 : 3;
    }

    /** Uses the gift coupon a scanned QR names; null when the text is not a gift QR. */
    static String useGiftQr(Store store, String text) {
        if (!text.startsWith(GIFT_QR)) {
            return null;
        }
        String[] parts = text.substring(GIFT_QR.length()).split(":");
        for (Store.User user : store.users.values()) {
            for (Store.MyCode code : user.codes) {
                if (parts.length == 2 && String.valueOf(code.id).equals(parts[0]) && code.secret.equals(parts[1])) {
                    if (codeStatus(code) != 1) {
                        return "该福利券" + (code.is_use == 1 ? "已于 " + code.use_time + " 使用" : "已过期");
                    }
                    code.is_use = 1;
                    code.use_time = Store.now();
                    return "核销成功: " + code.note;
                }
            }
        }
        return "无效的福利券二维码";
    }

    private static double yuan(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
