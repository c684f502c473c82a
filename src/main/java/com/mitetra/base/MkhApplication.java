/*
 * Abstract base application that keeps a static reference to itself and an in-memory copy of the
 * login token. onCreate initializes PreferenceHelper first, so the stored token can be read. It
 * then calls the subclass's initConfig last, after instance and token are ready.
 */
package com.mitetra.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.info.PreferenceHelper;

public abstract class MkhApplication extends MultiDexApplication {

    public abstract void initConfig();

   private static MkhApplication instance;
   private static String token;

    public static String getToken() {
        return token;
    }

    /**
     * Updates only the in-memory value; nothing here writes it back to preferences.
     */
    public static void setToken(String token) {
        MkhApplication.token = token;
    }

    public static Context getContext2(){
        return instance;
    }

    public static Context getContext(){
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceHelper.init(this);
        instance = this;
        // Reads the token saved under "token_my"; it stays null when nothing has been stored.
        token= PreferenceHelper.getInstance().getString("token_my",null);
        initConfig();
    }
}
