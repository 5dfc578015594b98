package com.brirolor.code.http.header;

import java.util.Map;

/**
 * 请求头提供者，注册在 AppGlobal 的 ConfigType.HEAD_HOLDER 下，每次请求时读取。
 */
public interface HeadHolder {
    Map<String, Object> getHeader();
}
