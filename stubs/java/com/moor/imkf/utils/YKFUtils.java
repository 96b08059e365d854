// Stand-in for the 7moor customer-service SDK (not served by any registry; plain, no network): holds the application
// the app hands it in Application.onCreate.
package com.moor.imkf.utils;

import android.app.Application;

public final class YKFUtils {
    private static final YKFUtils INSTANCE = new YKFUtils();
    private Application application;

    public static YKFUtils getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }
}
