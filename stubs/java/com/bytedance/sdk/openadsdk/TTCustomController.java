// Stand-in for the Pangle ad SDK (not served by any registry; plain, no network): the privacy switches the
// app hands the SDK (what the SDK may read from the device).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean alist() { return true; }

    public boolean isCanUsePhoneState() { return true; }

    public boolean isCanUseAndroidId() { return true; }

    public boolean isCanUseWriteExternal() { return true; }
}
