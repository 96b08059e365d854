// Stand-in for the 7moor customer-service SDK (not served by any registry; plain, no network): keeps the user's extra
// parameters and answers the unread-message count (0 unless set).
package com.moor.imkf;

import org.json.JSONObject;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private JSONObject userOtherParams;
    private int unReadCount;

    public interface HttpUnReadListen {
        void getUnRead(int count);
    }

    /** Told whether the parameters were taken. */
    public interface ParamsListener {
        void onResult(boolean ok);
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setUserOtherParams(String key, JSONObject params, boolean isNewVisitor, ParamsListener listener) {
        userOtherParams = params;
        if (listener != null) {
            listener.onResult(true);
        }
    }

    public void setUnReadCount(int count) { unReadCount = count; }

    /**
     * The ids are ignored and the count from setUnReadCount is answered at once, where the SDK
     * asks its server.
     */
    public void getMsgUnReadCountFromService(String accessId, String userName, String userId, HttpUnReadListen listener) {
        if (listener != null) {
            listener.getUnRead(unReadCount);
        }
    }
}
