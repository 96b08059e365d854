// Stand-in for the 7moor customer-service SDK (not served by any registry; plain, no network): the chosen service base.
package com.moor.imkf.requesturl;

public final class RequestUrl {
    public static final int TENCENT_REQUEST = 1;
    private static int requestBasic;

    private RequestUrl() {
    }

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
