/*
 * Generic wrapper for a server reply, holding a status code, a message and a typed payload;
 * isSuccess compares the code with 200.
 */
package com.belnofen.handbag.model.result;

/**
 * 接口统一返回：code 200 为成功，其余时 message 为错误信息。
 */
public class ResponseData<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
