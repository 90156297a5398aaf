package com.youku.player.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * An API answer whose results are read as the type the caller names.
 */
public class RequestResult<T> {
    public String status;
    public int code;
    public String desc;
    public JsonElement results;

    public T getResult(Class<T> clazz) {
        return results == null ? null : new Gson().fromJson(results, clazz);
    }
}
