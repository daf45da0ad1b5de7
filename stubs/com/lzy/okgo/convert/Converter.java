// Stand-in for OkGo's com.lzy.okgo.convert.Converter: turns the okhttp3 response into the result (runs off the main thread).
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
