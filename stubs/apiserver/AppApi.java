/*
 * App part of the API server stand-in: configuration and versions (/app/*), the home notice,
 * phone recharge, QR reading, activities, take-outs, promotion materials, and the small HTML
 * pages (agreement, privacy, FAQ, recharge, guide, share, promotion links) its URLs point at.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Route;

class AppApi {

    static void register(Map<String, Route> routes, Store store) {
        routes.put("/app/searchGlobalInfo", r -> {
            JsonObject config = store.data.getAsJsonObject("global");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userAgreementPageUrl", store.origin + "/page/agreement.html");
            info.put("privacyPolicyPageUrl", store.origin + "/page/privacy.html");
            info.put("questionPageUrl", store.origin + "/page/faq.html");
            info.put("wechat", config.get("wechat").getAsString());
            info.put("usePhoneRecharge", config.get("usePhoneRecharge").getAsBoolean());
            info.put("useWaiMai", config.get("useWaiMai").getAsBoolean() && store.list("takeOuts").size() > 0);
            info.put("clientVersion", clientVersion(store));
            return info;
        });
        routes.put("/app/newestVersion", r -> clientVersion(store));
        routes.put("/app/getInstructionsInfo", r -> Map.of("h5PageUrl", store.origin + "/page/guide.html",
                "videoUrl", store.origin + "/files/guide.mp4"));
        routes.put("/notice/getHomeNotice", r -> {
            JsonObject newest = null;
            for (JsonElement element : store.list("notices")) {
                JsonObject notice = element.getAsJsonObject();
                if (newest == null || notice.get("create_time").getAsString().compareTo(newest.get("create_time").getAsString()) > 0) {
                    newest = notice;
                }
            }
            return newest;
        });
        routes.put("/phone/getRechargeUrl", r -> store.origin + "/page/recharge.html"
                + (r.user == null ? "" : "?phone=" + r.user.phone));
        routes.put("/qrcode/analyticQrCode", r -> {
            String text = r.str("qrCodeInfo").trim();
            String content = WalletApi.useGiftQr(store, text);
            if (content == null && text.startsWith(store.origin + "/s/")) {
                String item = store.linkItem(text.substring((store.origin + "/s/").length()));
                content = item == null ? "推广链接已失效" : "商品推广链接: " + goodsName(store, item);
            }
            if (content == null) {
                content = text.matches("(?i)https?://\\S+") ? "网址: " + text : "二维码内容: " + text;
            }
            return Map.of("content", content);
        });
        routes.put("/active/getAllActive", r -> store.list("actives"));
        routes.put("/takeOut/getAll", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement element : store.list("takeOuts")) {
                JsonObject t = element.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("type", t.get("type").getAsInt());
                item.put("title", t.get("title").getAsString());
                item.put("pic_url", t.get("pic_url").getAsString());
                item.put("explain_text", t.get("explain_text").getAsString());
                item.put("is_need_tb_auth", t.get("is_need_tb_auth").getAsInt());
                list.add(item);
            }
            return list;
        });
        routes.put("/takeOut/getWxMiniInfo", r -> {
            Store.User user = r.user();
            int type = r.integer("takeOutType", 0);
            for (JsonElement element : store.list("takeOuts")) {
                JsonObject t = element.getAsJsonObject();
                if (t.get("type").getAsInt() != type) {
                    continue;
                }
                boolean needAuth = t.get("is_need_tb_auth").getAsInt() == 1;
                if (needAuth && (user.relation == null || user.relation.is_conflict != 0)) {
                    throw new ApiError(ApiServer.FAIL, "请先完成淘宝授权");
                }
                String path = t.get("wxMiniPath").getAsString();
                long sid = needAuth ? user.relation.relation_id : user.id;
                return Map.of("wxMiniPath", path + (path.contains("?") ? "&" : "?") + "sid=" + sid,
                        "wxMiniUserName", t.get("wxMiniUserName").getAsString());
            }
            throw new ApiError(ApiServer.FAIL, "外卖类型不存在");
        });
        routes.put("/promotion/getPromotionInfo", r -> {
            Store.User user = r.user();
            String link = store.origin + "/page/share.html?inviter=" + user.id;
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement element : store.list("promotions")) {
                JsonObject p = element.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", p.get("title").getAsString());
                item.put("shareType", p.get("shareType").getAsInt());
                item.put("text", p.get("text").getAsString().replace("{link}", link));
                if (p.get("shareType").getAsInt() == 1) {
                    item.put("userShare", Map.of("userShareLink", link,
                            "posterImageUrl", store.origin + "/files/poster.png",
                            "serviceWechatImageUrl", store.origin + "/files/service_wechat.png",
                            "tip", p.get("tip").getAsString()));
                }
                list.add(item);
            }
            return list;
        });
    }

    private static Map<String, Object> clientVersion(Store store) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version_code", store.clientVersionCode);
        version.put("content", "版本 " + store.clientVersionCode + "：" + store.data.getAsJsonObject("global").get("versionNote").getAsString());
        version.put("url", store.origin + "/files/lucky-" + store.clientVersionCode + ".apk");
        return version;
    }

    private static String goodsName(Store store, String item) {
        String[] ref = item.split(":");
        boolean jd = ref[0].equals("jd");
        for (JsonElement element : store.list(jd ? "jdGoods" : "taobaoGoods")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get(jd ? "skuId" : "num_iid").getAsString().equals(ref[1])) {
                return goods.get(jd ? "skuName" : "title").getAsString();
            }
        }
        return ref[1];
    }

    /** The HTML pages: data.json's pages by name, promotion links (/s/CODE) and the Taobao authcode. */
    static String page(Store store, String path, Map<String, String> params) {
        if (path.equals("/lucky/taobao/authcode")) {
            return ShopApi.authcode(store, params);
        }
        if (path.startsWith("/s/")) {
            String item = store.linkItem(path.substring(3));
            return item == null ? null : html("商品", "即将前往: " + goodsName(store, item));
        }
        String name = path.substring("/page/".length()).replaceAll("\\.html$", "");
        JsonObject pages = store.data.getAsJsonObject("pages");
        if (!pages.has(name)) {
            return null;
        }
        JsonObject page = pages.getAsJsonObject(name);
        String extra = params.containsKey("phone") ? "<p>手机号: " + escape(params.get("phone")) + "</p>" : "";
        return html(page.get("title").getAsString(), page.get("text").getAsString()).replace("</body>", extra + "</body>");
    }

    static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
