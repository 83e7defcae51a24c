package com.wellano.chat.carfriend_hj;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import carfriend.server.StubServer;

/** Accounts of the profile tests: copies of the seed students under numbers of their own. */
public class TestUsers {

    /**
     * A user with this phone, password "123456", bound to the school like the seed student 501,
     * or bound to none like 502; made once per run.
     */
    public static Map<String, Object> user(String phone, boolean bound) {
        StubServer s = TestServer.get();
        // Looked up by phone first, so a second call with the same phone returns the same row and
        // its bound flag is ignored.
        Map<String, Object> user = s.first("users", "USERNAME", phone);
        if (user == null) {
            // A copy, so the seed rows 501 and 502 stay unchanged.
            user = new LinkedHashMap<>(s.first("users", "ID", bound ? "501" : "502"));
            user.put("ID", s.newId());
            user.put("USERNAME", phone);
            user.put("PHONENUM", phone);
            user.put("PASSWORD", TestServer.PASSWORD);
            // The digits after the seventh character: 13800000001 gives 用户0001. A phone shorter
            // than seven characters throws.
            user.put("NICKNAME", "用户" + phone.substring(7));
            user.put("WXOPENID", "");
            user.put("ISBINDWX", "0");
            s.table("users").add(user);
        }
        return user;
    }

    /** Logs the user in through LoginUtil, as the login screen does, and waits for the replies. */
    public static Map<String, Object> login(Activity activity, String phone, boolean bound) {
        Map<String, Object> user = user(phone, bound);
        TestServer.login(activity, phone, TestServer.PASSWORD);
        return user;
    }
}
