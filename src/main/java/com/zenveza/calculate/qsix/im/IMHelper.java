/*
 * Lazily creates one shared helper that sets up the customer-service chat SDK, then opens chat
 * sessions and queries unread message counts for the logged-in user. The SDK setup runs once, when
 * the holder class builds the instance on the first getInstance call. Before starting the chat,
 * initSdkChat sends app, device and account details as extra user fields. Both initSdkChat and
 * getUnReadCount identify the user by username for login type "1" and by nickname for any other
 * type.
 */
package com.zenveza.calculate.qsix.im;

import android.os.Build;

import com.m7.imkfsdk.KfStartHelper;
import com.zenveza.calculate.qsix.App;
import com.zenveza.calculate.qsix.api.UserManager;
import com.zenveza.calculate.qsix.loginAndVip.model.User;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import com.zenveza.calculate.qsix.R;

public class IMHelper {

    private KfStartHelper kfStartHelper;

    /**
     * The JVM initializes the holder class exactly once, so concurrent first calls still get the
     * same instance.
     */
    private static class SingletonHolder {
        private static final IMHelper instance = new IMHelper();
    }

    public static IMHelper getInstance() {
        return SingletonHolder.instance;
    }

    private IMHelper() {
        initKf();
    }

    /**
     * 初始化SDK
     */
    private void initKf() {
        kfStartHelper = KfStartHelper.getInstance();
        // Selects one of the SDK's predefined request base settings before any chat call is made.
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        // Chat images are loaded through ImLoaderImpl.
        kfStartHelper.setImageLoader(new ImLoaderImpl());
    }


    /**
     * Builds a JSON object mapping display labels to values. A JSONException is only printed, and
     * in that case setUserOtherParams is skipped and no extra fields are sent.
     */
    private void setUserParams(User user) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("包名", "com.zenveza.calculate.qsix");
            jsonObject.put("App版本", "v1.9.4");
            jsonObject.put("App名称", App.getInstance().getString(R.string.app_name));
            jsonObject.put("公司", App.getInstance().getString(R.string.company));
            jsonObject.put("渠道", App.getInstance().getString(R.string.flavor_channel_name));
            jsonObject.put("手机型号", Build.MODEL);
            jsonObject.put("手机类型",Build.BRAND);
            jsonObject.put("手机系统版本", Build.VERSION.RELEASE);
            jsonObject.put("AndroidSDK", Build.VERSION.SDK_INT);
            jsonObject.put("用户ID", user.getId());
            jsonObject.put("用户名", user.getUsername());
            jsonObject.put("用户昵称", user.getNickName());
            // VIP status is read from UserManager when this runs, not from the user object.
            jsonObject.put("会员用户", UserManager.getInstance().isVip() ? "是" : "不是");
            jsonObject.put("用户登录方式", getLoginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams("", jsonObject, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getLoginTypeName(String loginType) {
        // Codes "1" through "6" map to fixed labels, and any other code maps to the unknown label.
        switch (loginType) {
            case "1":
                return "账号登录";
            case "2":
                return "微信登录";
            case "3":
                return "QQ登录";
            case "4":
                return "华为账号登录";
            case "5":
                return "手机号登录";
            case "6":
                return "验证码登录";
            default:
                return "未知";
        }

    }

    /**
     * 获取未读消息数（仅登录后）
     */
    public void getUnReadCount(IMChatManager.HttpUnReadListen listener) {
        // Without a login there is no user to query, so the listener is not called at all.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        // For example, a user with login type "2" is queried by nickname, while type "1" uses the
        // username.
        String username = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService("YOUR_KF_ACCESS_ID", username, user.getId(),listener);
    }

    /**
     * 初始化IM
     */
    public void initSdkChat() {
        // Callers must ensure a user is logged in first, because the user's fields are read here
        // directly.
        User user = UserManager.getInstance().getUser();
        //设置额外参数
        setUserParams(user);
        //设置用户名称（当用户账号登录时，使用用户名称）
        String username = "1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName();
        //启动聊天
        kfStartHelper.initSdkChat("YOUR_KF_ACCESS_ID", username, user.getId());
    }

}
