// Stand-in for the XXPermissions library (com.hjq.permissions, not served by any registry): the headless
// fragment that does a request. Each ungranted special permission first opens its settings page; the
// ordinary ones then go through the activity's permission request (Activity.requestPermissions, answered in
// onRequestPermissionsResult, via the activity result registry). The outcome goes to the interceptor:
// denied (doNotAskAgain when the system will not ask again), granted, finish. Also serves
// XXPermissions.startPermissionActivity. Needs a FragmentActivity (e.g. AppCompatActivity).
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionFragment extends Fragment {
    /** Settings pages of XXPermissions.SPECIAL, in the same order. */
    private static final List<String> PAGES = Arrays.asList(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);

    private ArrayList<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;
    private boolean pageOpened;
    private final Set<String> asked = new HashSet<>();
    private final ActivityResultLauncher<String[]> requestLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> next());
    private final ActivityResultLauncher<Intent> pageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> next());

    public static void launch(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        add(activity, fragment);
    }

    static void launchPage(Activity activity, ArrayList<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.pageCallback = callback;
        add(activity, fragment);
    }

    /**
     * The cast fails for an activity that is not a FragmentActivity; the XXPermissions fragment is
     * a framework fragment added through the activity's own fragment manager, so it works with any
     * Activity.
     */
    private static void add(Activity activity, PermissionFragment fragment) {
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) remove(); // re-created by the system after the request was lost
        else next();
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void next() {
        Activity activity = requireActivity();
        if (pageCallback != null) {
            if (!pageOpened) {
                pageOpened = true;
                pageLauncher.launch(settingsIntent(activity, permissions));
                return;
            }
            remove();
            if (XXPermissions.getDenied(activity, permissions).isEmpty()) pageCallback.onGranted();
            else pageCallback.onDenied();
            return;
        }
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        denied.removeAll(asked);
        for (String permission : denied) {
            if (XXPermissions.isSpecial(permission) && !legacyStorage(permission)) {
                asked.add(permission);
                pageLauncher.launch(settingsIntent(activity, Collections.singletonList(permission)));
                return;
            }
        }
        List<String> ordinary = new ArrayList<>();
        for (String permission : denied) {
            asked.add(permission);
            if (legacyStorage(permission)) {
                ordinary.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                ordinary.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                ordinary.add(permission);
            }
        }
        if (ordinary.isEmpty()) report(activity);
        else requestLauncher.launch(ordinary.toArray(new String[0]));
    }

    private void report(Activity activity) {
        remove();
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain(activity, denied), callback);
            if (!granted.isEmpty()) interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }

    /** Below Android 11 "all files" access is the ordinary storage permission pair. */
    private static boolean legacyStorage(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    /** True when one of them can only be granted in settings now (a special one, or the system stopped asking). */
    private static boolean doNotAskAgain(Activity activity, List<String> denied) {
        for (String permission : denied) {
            String prompted = legacyStorage(permission) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : permission;
            if (XXPermissions.isSpecial(prompted)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(activity, prompted)) return true;
        }
        return false;
    }

    /** The page of the first special permission among them, else the app's details page. */
    private static Intent settingsIntent(Activity activity, List<String> permissions) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        for (String permission : permissions) {
            int index = XXPermissions.SPECIAL.indexOf(permission);
            if (index < 0 || legacyStorage(permission)) continue;
            Intent page = new Intent(PAGES.get(index), uri);
            return page.resolveActivity(activity.getPackageManager()) != null ? page : details;
        }
        return details;
    }
}
