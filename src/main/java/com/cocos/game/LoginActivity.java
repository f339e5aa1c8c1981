package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class LoginActivity {

    private static final String TAG = "JS Login";
    private Activity activity;

    /**
     * The cast fails with a ClassCastException unless the context is an Activity. Login starts as
     * soon as the object is built.
     */
    public LoginActivity(Context activity) {
        this.activity = (Activity) activity;
        Login();
    }

    private void Login() {
        try {
            MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                    switch (code) {
                        case 0:
                            mMiAccountInfo = miAccountInfo;
                            Log.e(TAG, "登录成功\n" + "uid:" + miAccountInfo.getUid()
                                    + "\nnikeName:"
                                    + miAccountInfo.getNikename());
                            // Relies on SdkController.controller already being set, which init
                            // does before creating this object.
                            SdkController.controller.LoginSuccess();
                            break;
                        case -102:
                            Log.e(TAG, "登陆失败");
                            break;
                        case -18006:
                            Log.e(TAG, "正在执行，请不要重复操作");
                            break;
                        case -12:
                            Log.e(TAG, "取消登录");
                            break;
                        // Codes other than 0 are only logged, and nothing retries the login.
                        default:
                            Log.e(TAG, "登录失败" + code);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the login land here, not failures reported
            // through the callback.
            e.printStackTrace();
            Log.e(TAG, "登录失败打印信息" + e.getMessage());
        }
    }

    MiAccountInfo mMiAccountInfo;

}
