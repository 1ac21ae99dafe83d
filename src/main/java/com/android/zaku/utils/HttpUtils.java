package com.android.zaku.utils;

import android.util.Log;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpUtils {
    static public String post(String uri, HashMap<String, String> params) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) builder.add(key, params.get(key));
        FormBody formBody = builder.build();
        Request request = new Request.Builder().post(formBody).url(uri).build();
        String resp = "";
        try (Response response = client.newCall(request).execute()) {
            resp = response.body().string();
            Log.d("HttpUtils", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    static public String postJson(String uri, HashMap<String, String> params) {
        OkHttpClient client = new OkHttpClient();
        JSONObject object = new JSONObject(params);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, object.toString());
        Request request = new Request.Builder().post(body).url(uri).build();
        String resp = "";
        try (Response response = client.newCall(request).execute()) {
            resp = response.body().string();
            Log.d("HttpUtils", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    static public String get(String uri, HashMap<String, String> params) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder url = HttpUrl.parse(uri).newBuilder();
        for (String key : params.keySet()) url.addQueryParameter(key, params.get(key));
        builder.url(url.build());
        Request request = builder.build();
        String resp = "";
        try (Response response = client.newCall(request).execute()) {
            resp = response.body().string();
            Log.d("HttpUtils", resp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

}
