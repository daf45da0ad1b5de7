/*
 * Converts an OkHttp response body into T for OkGo. The target type comes from a constructor or,
 * when neither a Type nor a Class was given, from the type argument of the subclass's generic
 * superclass; convertResponse then sends the response to one of three parsers. Bodies wrapped in
 * ResponseData are judged by their code: 200 returns the wrapper, and every other code ends in an
 * IllegalStateException carrying the server message. Code 10001 first logs out and opens the login
 * page from the activity that HttpHelp stored in ActivityUtil.
 */
package com.belnofen.handbag.callback;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConvertUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:OKGo 网络请求 JSON转换
 */
public class JsonConvert<T> implements Converter<T> {

    /**
     * Set by the Type constructor, or filled on the first convertResponse from the generic
     * superclass and then reused for later responses.
     */
    private Type type;
    /**
     * Set only by the Class constructor; when it is used, type stays null, so every call takes the
     * parseClass shortcut.
     */
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 如果没有通过构造函数传进来，就自动解析父类泛型的类型
                Type genType = getClass().getGenericSuperclass();
                // Needs a subclass such as new JsonConvert<ResponseData<Foo>>(){}; a plain new
                // JsonConvert<>() has Object as its superclass, which is not a ParameterizedType,
                // so the cast throws ClassCastException.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return parseClass(response, clazz);
            }
        }

        // Example: ResponseData<Foo> goes to parseParameterizedType, Foo.class goes to parseClass,
        // and any other Type, such as a wildcard or type variable, goes to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, ((Class<?>) type));
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // String, JSONObject and JSONArray read the whole body as text; every other class is read
        // by Gson from the streaming reader.
        if (rawType == String.class) {
            //noinspection unchecked
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            //noinspection unchecked
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            //noinspection unchecked
            return (T) new JSONArray(body.string());
        } else {
            T t = ConvertUtil.fromJson(jsonReader, rawType);
            // Closing the response after Gson has consumed the stream releases the connection.
            response.close();
            return t;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = ConvertUtil.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            // Unlike the other two parsers, a missing body here is an error rather than a null
            // result.
            throw new IllegalStateException("错误信息");
        }
        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();                     // 泛型的实际类型
        // Only the first type argument is inspected, for example Foo in ResponseData<Foo>.
        Type typeArgument = type.getActualTypeArguments()[0]; // 泛型的参数
        if (rawType != ResponseData.class) {
            // 不是 ResponseData 包装的类型,直接解析
            T t = ConvertUtil.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            // ResponseData<Void> means the caller expects no payload, so the body is not parsed
            // and null is returned.
            if (typeArgument == Void.class) {
                // 无数据类型,表示没有data数据
                return null;
            } else {
                // 这里是有data的情况
                ResponseData data = ConvertUtil.fromJson(jsonReader, type);
                response.close();
                if (data.getCode() == 200 && data != null) {
                    return (T) data;
                }else if (data.getCode() == 10001){//token失效
                    // Code 10001 is the expired-token reply: the stored login is cleared, the page
                    // recorded by HttpHelp opens LoginActivity if one was recorded, and the slot
                    // is emptied so later replies find null until HttpHelp sets it again.
                    CommonUtil.logout(ActivityUtil.activity);
                    if (ActivityUtil.activity != null){
                        ActivityUtil.upActivity(ActivityUtil.activity, LoginActivity.class);
                        ActivityUtil.activity = null;
                    }
                }
                // Reached for every code except 200, including 10001 after logout, so OkGo reports
                // the server message as a failure.
                throw new IllegalStateException(data.getMessage());//抛出错误信息
            }
        }
    }
}
