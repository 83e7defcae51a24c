package com.wellano.chat.carfriend_hj.login;

import com.wellano.chat.carfriend_hj.TestServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import carfriend.server.StubServer;

/** Accounts of the login tests, made on the server the way the app's screens make them. */
public class Accounts {

    /** The student of the seed data that the login tests bind (school 115001). */
    public static final String STUDENT_ID = "110101199505053456";
    public static final String STUDENT_NAME = "赵学员";

    /** Registers the phone (an SMS code, then the account) unless it is registered already. */
    public static Map<String, Object> registered(String phone, String password) {
        StubServer s = TestServer.get();
        if (s.first("users", "USERNAME", phone) == null) {
            call("/base/sms/GetSmsRandCode?sfregister=1&smstype=1&isfindpwd=0&codemark=1&Phonenum=" + phone);
            post("/base/user/Register", "username=" + phone + "&password=" + password + "&phonecode=" + smsCode(phone));
        }
        return s.first("users", "USERNAME", phone);
    }

    /** Registers the phone and binds it to the seed student, as the bind screen does. */
    public static Map<String, Object> boundStudent(String phone, String password) {
        registered(phone, password);
        call("/base/usercenter/userinfo/bindjxinfo?code=115001&username=" + phone + "&schoolusername=" + STUDENT_ID
                + "&name=" + encode(STUDENT_NAME));
        return TestServer.get().first("users", "USERNAME", phone);
    }

    /** The last SMS code that the server sent to the phone. */
    public static String smsCode(String phone) {
        return StubServer.s(TestServer.get().first("smscodes", "phone", phone), "code");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void call(String pathAndQuery) {
        try {
            new URL(TestServer.get().url() + pathAndQuery).openStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form sent in the request body, as the app sends its passwords. */
    private static void post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.get().url() + path).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
            connection.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
