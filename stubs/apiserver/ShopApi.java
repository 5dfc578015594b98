/*
 * Goods and orders part of the API server stand-in: the featured classes and products
 * (/product/*), the JD and Taobao goods search and promotion links (/lucky/jd/*, /lucky/taobao/*),
 * the Taobao authorization binding (checkTaobaoAuth and the authcode page the OAuth redirects to)
 * and the user's rebate orders (/lucky/all/searchOrder).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Route;

class ShopApi {

    static final int JD = 1;
    static final int TAOBAO = 2;

    static void register(Map<String, Route> routes, Store store) {
        routes.put("/product/getRootClasses", r -> {
            List<Map<String, Object>> classes = new ArrayList<>();
            for (JsonElement element : store.list("classes")) {
                JsonObject c = element.getAsJsonObject();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", c.get("id").getAsLong());
                item.put("classes_name", c.get("classes_name").getAsString());
                classes.add(item);
            }
            return classes;
        });
        routes.put("/product/getByClassesId", r -> {
            long classesId = r.number("classesId");
            List<Map<String, Object>> products = new ArrayList<>();
            for (JsonElement element : store.list("classes")) {
                JsonObject c = element.getAsJsonObject();
                if (c.get("id").getAsLong() != classesId) {
                    continue;
                }
                JsonArray goods = c.getAsJsonArray("goods");
                for (int i = 0; i < goods.size(); i++) {
                    String[] ref = goods.get(i).getAsString().split(":");
                    Map<String, Object> product = ref[0].equals("jd") ? jdProduct(jd(store, ref[1])) : tbProduct(taobao(store, ref[1]));
                    product.put("id", classesId * 100 + i + 1);
                    products.add(product);
                }
            }
            return ApiServer.page(products, r, 20);
        });
        routes.put("/lucky/jd/searchGoodsDetail", r -> ApiServer.page(search(store, "jdGoods", "skuId", r.str("keyword")), r, 20));
        routes.put("/lucky/taobao/searchGoodsDetail", r -> ApiServer.page(search(store, "taobaoGoods", "num_iid", r.str("keyword")), r, 20));
        routes.put("/lucky/jd/createPromotionInfo", r -> {
            Store.User user = r.user();
            String material = r.str("materialId");
            for (JsonElement element : store.list("jdGoods")) {
                JsonObject goods = element.getAsJsonObject();
                if (goods.get("materialUrl").getAsString().equals(material)) {
                    String link = store.origin + "/s/" + store.linkCode(user, "jd:" + goods.get("skuId").getAsString());
                    Map<String, Object> promotion = new LinkedHashMap<>();
                    promotion.put("shortURL", link);
                    promotion.put("clickURL", link);
                    promotion.put("skuId", goods.get("skuId").getAsLong());
                    promotion.put("skuName", goods.get("skuName").getAsString());
                    return promotion;
                }
            }
            throw new ApiError(ApiServer.FAIL, "商品不存在或已下架");
        });
        routes.put("/lucky/taobao/createPromotionInfo", r -> {
            Store.User user = r.user();
            JsonObject goods = taobao(store, r.str("goodsId").trim());
            if (user.relation == null || user.relation.is_conflict != 0) {
                throw new ApiError(ApiServer.FAIL, "请先完成淘宝授权");
            }
            String code = store.linkCode(user, "tb:" + goods.get("num_iid").getAsString());
            Map<String, Object> promotion = new LinkedHashMap<>();
            promotion.put("coupon_click_url", store.origin + "/s/" + code);
            // The Taobao command text is normally issued by Taobao's API. Here it is only the
            // local link code between ￥ signs, so the Taobao app would not resolve it.
            promotion.put("coupon_tpwd", "￥" + code + "￥");
            return promotion;
        });
        routes.put("/lucky/taobao/checkTaobaoAuth", r -> r.user().relation);
        routes.put("/lucky/all/searchOrder", r -> {
            Store.User user = r.user();
            int type = r.integer("type", 0);
            long start = Store.parse(r.str("startTime"));
            long end = Store.parse(r.str("endTime"));
            List<Store.Order> orders = new ArrayList<>();
            for (Store.Order order : user.orders) {
                long time = Store.parse(order.order_time);
                boolean ofType = type == 0 || (type == 1 && order.status <= 3)
                        || (type == 2 && order.status == 4) || (type == 3 && order.status >= 5);
                if (ofType && time >= start && time <= end) {
                    orders.add(order);
                }
            }
            return ApiServer.page(orders, r, 20);
        });
    }

    /** The page the Taobao authorization redirects to: binds the account in `code` to the phone in `state`. */
    static String authcode(Store store, Map<String, String> params) {
        Store.User user = store.usersByPhone.get(params.getOrDefault("state", ""));
        // Under OAuth 2.0 the `code` parameter is a one-time authorization code that a server
        // trades for an access token. This stub never calls Taobao. It uses the code string itself
        // as the Taobao account's identity, so the same code always maps to the same account.
        String account = params.get("code");
        if (user == null || account == null || account.isEmpty()) {
            return AppApi.html("淘宝授权", "授权失败：" + (user == null ? "用户不存在" : "未取得授权码"));
        }
        Long owner = store.taobaoAccounts.get(account);
        Store.TaobaoRelation relation = new Store.TaobaoRelation();
        relation.id = store.newId();
        relation.user_id = user.id;
        // Taobao's publisher service assigns the relation id when an account is bound. Here it is
        // made locally from the code's hash: 2,000,000,000 plus the low 30 bits, so it lies from
        // 2,000,000,000 up to 3,073,741,823.
        relation.relation_id = 2_000_000_000L + (account.hashCode() & 0x3fffffff);
        relation.account_name = "tb_" + account.substring(0, Math.min(6, account.length()));
        if (owner != null && owner != user.id) {
            relation.is_conflict = 1;
            relation.conflict_tip = "该淘宝账号已绑定其他手机号，请更换淘宝账号重新授权";
        } else {
            relation.conflict_tip = "";
            store.taobaoAccounts.values().removeIf(id -> id == user.id);
            store.taobaoAccounts.put(account, user.id);
        }
        user.relation = relation;
        return AppApi.html("淘宝授权", relation.is_conflict == 0 ? "授权成功，请返回应用" : relation.conflict_tip);
    }

    /** Goods whose id is a number in the keyword (a goods id or a link), else those matching every word. */
    private static List<JsonObject> search(Store store, String list, String idKey, String keyword) {
        List<JsonObject> byId = new ArrayList<>();
        List<JsonObject> byText = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d+").matcher(keyword);
        while (matcher.find()) {
            numbers.add(matcher.group());
        }
        String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (JsonElement element : store.list(list)) {
            JsonObject goods = withCouponTimes(store, element.getAsJsonObject());
            if (numbers.contains(goods.get(idKey).getAsString())) {
                byId.add(goods);
            }
            String text = (goods.has("skuName") ? goods.get("skuName").getAsString() + goods.getAsJsonObject("shopInfo").get("shopName").getAsString()
                    : goods.get("title").getAsString() + goods.get("shop_title").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                byText.add(goods);
            }
        }
        return byId.isEmpty() ? byText : byId;
    }

    /** JD coupons carry their use window in epoch ms; data.json gives it as days around the server's start. */
    private static JsonObject withCouponTimes(Store store, JsonObject goods) {
        if (!goods.has("couponInfo")) {
            return goods;
        }
        JsonObject copy = goods.deepCopy();
        for (JsonElement coupon : copy.getAsJsonObject("couponInfo").getAsJsonArray("couponList")) {
            JsonObject c = coupon.getAsJsonObject();
            c.addProperty("useStartTime", store.startMillis - Store.DAY);
            c.addProperty("useEndTime", store.startMillis + c.get("validDays").getAsLong() * Store.DAY);
        }
        return copy;
    }

    private static JsonObject jd(Store store, String skuId) throws ApiError {
        for (JsonElement element : store.list("jdGoods")) {
            if (element.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(ApiServer.FAIL, "商品不存在或已下架");
    }

    private static JsonObject taobao(Store store, String numIid) throws ApiError {
        for (JsonElement element : store.list("taobaoGoods")) {
            if (element.getAsJsonObject().get("num_iid").getAsString().equals(numIid)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(ApiServer.FAIL, "商品不存在或已下架");
    }

    /** A featured JD item as ChoiceProduct: price, best coupon and commission in yuan. */
    private static Map<String, Object> jdProduct(JsonObject goods) {
        double coupon = 0;
        for (JsonElement c : goods.getAsJsonObject("couponInfo").getAsJsonArray("couponList")) {
            if (c.getAsJsonObject().get("isBest").getAsInt() == 1) {
                coupon = c.getAsJsonObject().get("discount").getAsDouble();
            }
        }
        return product(goods.getAsJsonObject("imageInfo").getAsJsonArray("imageList").get(0).getAsJsonObject().get("url").getAsString(),
                goods.get("skuName").getAsString(), goods.getAsJsonObject("priceInfo").get("lowestPrice").getAsDouble(), coupon,
                goods.getAsJsonObject("commissionInfo").get("couponCommission").getAsDouble(), JD, goods.get("skuId").getAsString());
    }

    private static Map<String, Object> tbProduct(JsonObject goods) {
        String coupon = goods.get("coupon").getAsString();
        return product(goods.get("pict_url").getAsString(), goods.get("title").getAsString(),
                goods.get("zk_final_price").getAsDouble(), coupon.isEmpty() ? 0 : Double.parseDouble(coupon),
                goods.get("commission").getAsDouble(), TAOBAO, goods.get("num_iid").getAsString());
    }

    private static Map<String, Object> product(String pic, String name, double price, double coupon, double estimate, int platform, String goodsId) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("pic_url", pic);
        product.put("goods_name", name);
        product.put("goods_price", price);
        product.put("coupon", coupon);
        product.put("estimate", estimate);
        product.put("platform_type", platform);
        product.put("goods_id", goodsId);
        return product;
    }
}
