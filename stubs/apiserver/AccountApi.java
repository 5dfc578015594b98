/*
 * Accounts part of the API server stand-in: SMS codes (/message/sendMessageCode) and the
 * /person/* paths (login by code, by token and by the one-tap login token, the Alipay withdraw
 * account, closing the account, fans and feedback).
 */
package apiserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Route;

class AccountApi {

    static void register(Map<String, Route> routes, Store store) {
        routes.put("/message/sendMessageCode", r -> {
            String phone = r.str("phoneNumber").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(ApiServer.FAIL, "手机号格式错误");
            }
            return store.sendSms(phone);
        });
        routes.put("/person/registerAndLogin", r -> {
            String phone = r.str("phone").trim();
            store.checkSms(phone, r.str("messageId"), r.str("code"));
            return store.login(phone, r.str("channelParamsData", null));
        });
        routes.put("/person/registerAndLoginByVerifyToken", r -> {
            String token = r.str("verifyToken").trim();
            String phone = null;
            if (token.startsWith("JV.")) {
                try {
                    phone = new String(Base64.getUrlDecoder().decode(token.substring(3)), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                    // not a token of the one-tap login
                }
            }
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiError(ApiServer.FAIL, "一键登录校验失败，请使用验证码登录");
            }
            return store.login(phone, r.str("channelParamsData", null));
        });
        routes.put("/person/loginByToken", r -> {
            Store.User user = store.usersByToken.get(r.str("token"));
            if (user == null || !user.phone.equals(r.str("phone"))) {
                throw new ApiError(ApiServer.TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return user;
        });
        routes.put("/person/getWithdrawInfo", r -> {
            Store.User user = r.user();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("zhifubaoAccount", user.zhifubaoAccount);
            info.put("zhifubaoName", user.zhifubaoName);
            return info;
        });
        routes.put("/person/updateZhifubaoInfo", r -> {
            Store.User user = r.user();
            checkOwnCode(store, user, r);
            user.zhifubaoAccount = r.str("zhifubaoAccount").trim();
            user.zhifubaoName = r.str("zhifubaoName").trim();
            return "保存成功";
        });
        routes.put("/person/getCloseAccountTip", r -> {
            Store.User user = r.user();
            return "注销账号后，手机号 " + user.phone + " 的订单、收益和福利码将全部清除且无法恢复，"
                    + "当前余额 " + store.balanceCents(user) / 100.0 + " 元将无法提现。";
        });
        routes.put("/person/closeAccount", r -> {
            Store.User user = r.user();
            checkOwnCode(store, user, r);
            store.closeAccount(user);
            return "账号已注销";
        });
        routes.put("/person/getFansList", r -> {
            Store.User user = r.user();
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Store.User fan : store.users.values()) {
                if (fan.inviterId == user.id) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", fan.id);
                    item.put("nickname", fan.nickname);
                    item.put("phone", fan.phone.substring(0, 3) + "****" + fan.phone.substring(7));
                    item.put("register_time", fan.registerTime);
                    fans.add(item);
                }
            }
            fans.sort((a, b) -> String.valueOf(b.get("register_time")).compareTo(String.valueOf(a.get("register_time"))));
            return fans;
        });
        routes.put("/person/feedback", r -> {
            String content = r.str("content").trim();
            store.feedbacks.add(new String[]{r.user == null ? "" : String.valueOf(r.user.id), Store.now(), content});
            return "感谢您的反馈";
        });
    }

    /** Code-checked changes: the phone must be the user's own, with the code sent to it. */
    private static void checkOwnCode(Store store, Store.User user, ApiServer.Request r) throws ApiError {
        if (!user.phone.equals(r.str("phone").trim())) {
            throw new ApiError(ApiServer.FAIL, "手机号与当前账号不符");
        }
        store.checkSms(user.phone, r.str("messageId"), r.str("code"));
    }
}
