/*
 * Turns a server reply string into beans. Each method reads the data member with org.json, writes
 * it back out as text and hands that to Gson with a target type. The list methods share getList,
 * which reads data as an array; only getJsionData reads it as an object. Parser errors are logged
 * and become null. The school and function lists replace null with an empty list, and the booking
 * list returns null for an empty array as well.
 */
package com.wellano.chat.carfriend_hj.book.engine;

import android.content.Context;

import com.wellano.chat.carfriend_hj.bean.Function;
import com.wellano.chat.carfriend_hj.book.bean.BookingCarInfo;
import com.wellano.chat.carfriend_hj.book.bean.CarNumInfo;
import com.wellano.chat.carfriend_hj.book.bean.PromiseTrainInfo;
import com.wellano.chat.carfriend_hj.book.bean.SchoolInfo;
import com.wellano.chat.carfriend_hj.book.bean.YYSKBean;
import com.wellano.chat.carfriend_hj.util.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析服务器的应答 {code, message, data}：各方法读 data 部分。
 * 解析失败时返回 null，驾校和功能列表返回空表。
 */
public class JsonService {

    private static final String TAG = "JsonService";

    /**
     * 约课：data 为可约的各期课
     */
    public static List<YYSKBean> getBookLessonData(String result, Context context) {
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs in
        // order to build YYSKBean items rather than plain maps.
        return getList(result, new TypeToken<List<YYSKBean>>() {}.getType());
    }

    /**
     * 约车、约考：data 为时段表
     */
    public static BookingCarInfo getJsionData(String result, Context context) {
        try {
            // Throws, and so returns null, when the reply is not JSON, lacks data, or has data
            // that is not an object.
            return new Gson().fromJson(new JSONObject(result).getJSONObject("data").toString(), BookingCarInfo.class);
        } catch (Exception e) {
            Logger.e(TAG, "getJsionData:" + e.toString());
            return null;
        }
    }

    /**
     * 选车：data 为可选的车
     */
    public static List<CarNumInfo> getSelectedJsonData(String result, Context context) {
        return getList(result, new TypeToken<List<CarNumInfo>>() {}.getType());
    }

    /**
     * 已约的训练：data 为各条预约；没有预约时返回 null
     */
    public static List<PromiseTrainInfo> getPromiseJsonData(String result, Context context) {
        List<PromiseTrainInfo> list = getList(result, new TypeToken<List<PromiseTrainInfo>>() {}.getType());
        // An empty array is folded into null, so null stands both for a failed parse and for no
        // bookings at all.
        return list == null || list.isEmpty() ? null : list;
    }

    /**
     * 驾校列表
     */
    public static List<SchoolInfo> getSchoolInfo(String result) {
        List<SchoolInfo> schools = getList(result, new TypeToken<List<SchoolInfo>>() {}.getType());
        // Never null, so a failed parse looks the same as a school list with no entries.
        return schools == null ? new ArrayList<SchoolInfo>() : schools;
    }

    /**
     * 驾校开通的功能
     */
    public static List<Function> getFunction(String result) {
        List<Function> functions = getList(result, new TypeToken<List<Function>>() {}.getType());
        return functions == null ? new ArrayList<Function>() : functions;
    }

    private static <T> List<T> getList(String result, Type type) {
        try {
            // Writing the org.json array back to text lets Gson parse just that part. A data value
            // of JSON null, or one that is not an array, throws and yields null.
            return new Gson().fromJson(new JSONObject(result).getJSONArray("data").toString(), type);
        } catch (Exception e) {
            Logger.e(TAG, "getList:" + e.toString());
            return null;
        }
    }
}
