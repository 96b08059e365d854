// Stand-in for the UpdateAppUtils library (not served by any registry): shows the update dialog
// (title, content, update button, cancel unless forced) on the resumed activity and downloads the
// apk with OkHttp into the app's cache dir.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import model.UpdateConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppUtils {
    private static final String TAG = "UpdateAppUtils";
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Application app;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    private String apkUrl = "";
    private String title = "";
    private String content = "";
    private UpdateConfig config = new UpdateConfig();

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    /** Called from Application.onCreate: tracks the resumed activity the dialog is shown on. */
    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (app == application) {
            return;
        }
        app = application;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) { resumed = new WeakReference<>(a); }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    public UpdateAppUtils apkUrl(String url) { apkUrl = url; return this; }

    public UpdateAppUtils updateTitle(String text) { title = text; return this; }

    public UpdateAppUtils updateContent(String text) { content = text; return this; }

    /**
     * Of the config, this stub reads only force and alwaysShowDownLoadDialog, while the library
     * also applies its other settings, such as the apk save path and the download notification.
     */
    public UpdateAppUtils updateConfig(UpdateConfig value) { config = value; return this; }


    public void update() {
        Activity activity = resumed.get();
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no resumed activity to show the update dialog on");
            return;
        }
        boolean force = config.force;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setCancelable(!force).setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(v -> {
            if (!force && !config.alwaysShowDownLoadDialog) {
                dialog.dismiss();
            }
            button.setEnabled(false);
            button.setText("下载中…");
            download(new File(activity.getCacheDir(), "update.apk"), button);
        });
    }

    private void download(File target, Button button) {
        String url = apkUrl;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    long total = response.body().contentLength();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int shown = -1;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                main.post(() -> button.setText("下载中 " + percent + "%"));
                            }
                        }
                    }
                    ok = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "apk download failed: " + url, e);
            }
            boolean finished = ok;
            main.post(() -> {
                button.setEnabled(!finished);
                // After a successful download this stub only disables the button and shows the
                // finished text, whereas the library goes on to open the system installer for the
                // apk.
                button.setText(finished ? "下载完成" : "下载失败，点击重试");
            });
        }).start();
    }
}
