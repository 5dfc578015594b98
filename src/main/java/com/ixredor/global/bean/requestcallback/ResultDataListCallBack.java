/*
 * Works like ResultDataCallBack for arrays: data is converted into a List of T, and a conversion
 * error becomes onFail with the unknown code.
 */
package com.ixredor.global.bean.requestcallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixredor.global.enums.ResultCode;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 请求回调：data 是一个数组，成功时转成 List&lt;T&gt; 交给 onSuccess
 */
public abstract class ResultDataListCallBack<T> extends ResultCallBack {

    private final Type listType;

    public ResultDataListCallBack(Class<T> clazz) {
        // Erased generics leave T unknown at run time, so the List type is built from clazz here.
        // For example, User gives List<User>, and Gson then creates User objects rather than maps.
        this.listType = TypeToken.getParameterized(List.class, clazz).getType();
    }

    @Override
    final void onData(JsonElement data) {
        List<T> list;
        try {
            list = GSON.fromJson(data, listType);
        } catch (JsonParseException e) {
            onFail(ResultCode.UNKNOWN.code, "数据解析错误");
            return;
        }
        onSuccess(list);
    }

    /**
     * @param list 服务端的 data，可能为 null
     */
    public abstract void onSuccess(List<T> list);

    @Override
    public abstract void onFail(int code, String msg);
}
