/*
 * Turns a raw response body into one of two outcomes. This base class parses the envelope and
 * routes to onFail or onData, and subclasses convert data into a typed object or list. onFail
 * comes from IResponseCallBack and is reached both for server error codes and for bodies that
 * cannot be parsed.
 */
package com.ixredor.global.bean.requestcallback;

import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.callback.IResponseCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixredor.global.enums.EventAction;
import com.ixredor.global.enums.ResultCode;

import org.greenrobot.eventbus.EventBus;

/**
 * 解析服务端返回的 {"code", "msg", "data"}：code 200 时把 data 交给 onData，
 * 其他 code 或请求失败时回调 onFail；5001（token 失效）另外发出 EventAction.TOKEN_INVALID 事件。
 */
abstract class ResultCallBack implements IResponseCallBack {

    /**
     * One Gson instance is shared by every subclass for converting data.
     */
    static final Gson GSON = new Gson();

    @Override
    public void onResponse(String body) {
        int code;
        String msg;
        JsonElement data;
        try {
            JsonObject result = JsonParser.parseString(body).getAsJsonObject();
            code = result.get("code").getAsInt();
            // msg is null when it is absent or JSON null, so onFail may receive a null message.
            msg = result.has("msg") && !result.get("msg").isJsonNull() ? result.get("msg").getAsString() : null;
            data = result.get("data");
        } catch (RuntimeException e) {
            // 不是这种格式（非 JSON、缺少 code 等）
            onFail(ResultCode.UNKNOWN.code, "数据解析错误");
            return;
        }
        if (code != ResultCode.SUCCESS.code) {
            if (code == ResultCode.TOKEN_INVALID.code) {
                // The event is posted in addition to the failure, so the caller still gets onFail
                // as well.
                EventBus.getDefault().post(new EventData<>(EventAction.TOKEN_INVALID, msg));
            }
            onFail(code, msg);
            return;
        }
        onData(data);
    }

    /**
     * code 为 200 时的 data（可能为 null）
     */
    abstract void onData(JsonElement data);
}
