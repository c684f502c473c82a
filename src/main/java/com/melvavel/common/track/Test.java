/*
 * Builds a login-result tracking bean with is_success set to "true", serializes it with Gson and
 * prints the resulting JSON.
 */
package com.melvavel.common.track;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Test {

    public static void main(String[] args) {
        Map<String, String> map = new HashMap<>();
        TestBean.UserBuilder bean = new TestBean.UserBuilder();
        TrackBean.LoginResultBean aa = new TrackBean.LoginResultBean();
        aa.setIs_success("true");
        Gson gson = new Gson();
        // Gson reads fields reflectively, so the inherited TrackBean fields are included too.
        String aa1 = gson.toJson(aa);
        System.out.println("aa==" + aa1);
    }

    public static void man(TrackBean trackBean) {

    }
}
