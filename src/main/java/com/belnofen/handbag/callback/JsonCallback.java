/*
 * Turns an OkHttp response into T by reading the type argument declared by the anonymous subclass
 * and passing it to JsonConvert.
 */
package com.belnofen.handbag.callback;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Description:OKGo 网络请求回调, 按子类的泛型参数交给 JsonConvert 解析
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Only the direct superclass is inspected, so the type argument must be written on the
        // class that extends JsonCallback itself.
        Type genType = getClass().getGenericSuperclass();
        // 原始类型的 new JsonCallback(){} 没有泛型参数, 响应按字符串读取
        Type type = genType instanceof ParameterizedType
                ? ((ParameterizedType) genType).getActualTypeArguments()[0] : String.class;
        return new JsonConvert<T>(type).convertResponse(response);
    }
}
