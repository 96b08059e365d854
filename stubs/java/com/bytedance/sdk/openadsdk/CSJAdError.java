// Stand-in for the Pangle ad SDK (not served by any registry; plain, no network): a load or render error.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public final int code;
    public final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
