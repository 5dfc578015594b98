/*
 * Converts the data element into clazz with Gson and passes it to onSuccess. A conversion error is
 * turned into onFail with the unknown code instead.
 */
package com.ixredor.global.bean.requestcallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixredor.global.enums.ResultCode;

/**
 * 请求回调：data 是一个对象（或 String、Boolean），成功时转成 T 交给 onSuccess
 */
public abstract class ResultDataCallBack<T> extends ResultCallBack {

    private final Class<T> clazz;

    public ResultDataCallBack(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    final void onData(JsonElement data) {
        T t;
        try {
            // A null data element makes fromJson return null, which is how onSuccess comes to
            // receive null.
            t = GSON.fromJson(data, clazz);
        } catch (JsonParseException e) {
            onFail(ResultCode.UNKNOWN.code, "数据解析错误");
            return;
        }
        onSuccess(t);
    }

    /**
     * @param data 服务端的 data，可能为 null
     */
    public abstract void onSuccess(T data);

    @Override
    public abstract void onFail(int code, String msg);
}
