// Stand-in for the 7moor customer-service SDK (not served by any registry; plain, no network): records the chat
// start it is asked for (access id and user) and the image loader the app gives it.
package com.m7.imkfsdk;

import android.util.Log;
import com.moor.imkf.listener.IMoorImageLoader;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();
    private IMoorImageLoader imageLoader;
    private String accessId;
    private String userName;
    private String userId;

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IMoorImageLoader loader) {
        imageLoader = loader;
    }

    /**
     * This stub only stores and logs, while the SDK connects and opens its chat screen.
     */
    public void initSdkChat(String accessId, String userName, String userId) {
        this.accessId = accessId;
        this.userName = userName;
        this.userId = userId;
        Log.i("KfStartHelper", "chat started for " + userName + " (" + userId + ")");
    }
}
