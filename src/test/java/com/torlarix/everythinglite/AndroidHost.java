package com.torlarix.everythinglite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Android host's part under Robolectric, which only records what the app asks for: grants
 * the storage permission as a user would, launches the manifest's launcher, starts each activity
 * and service the app asks for, and runs posted timers and background tasks.
 */
class AndroidHost {
    final Application app = RuntimeEnvironment.getApplication();
    /** The task's back stack: the last screen is on top and the only one resumed. */
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Intents for other apps, such as choosers and store links. */
    final List<Intent> toSystem = new ArrayList<>();
    final HashMap<String, ServiceController<? extends Service>> services = new HashMap<>();
    boolean print;

    AndroidHost(boolean grant) {
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // AsyncTask work runs at execute(); its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Launches the activity the manifest names as launcher, then runs the app until it rests. */
    Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        start(app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name, main);
        settle();
        return top();
    }

    Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** The back key: the top screen finishes and the one below comes back. */
    void back() throws Exception {
        top().onBackPressed();
        settle();
    }

    /** Runs posted timers and starts what the app asked for, until nothing is left. */
    void settle() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        boolean asked = true;
        while (asked) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            asked = false;
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                startService(intent);
                asked = true;
            }
            while ((intent = shadowApp.getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    start(intent.getComponent().getClassName(), intent);
                } else {
                    toSystem.add(intent);
                    if (print) {
                        System.out.println("[asked the system] " + intent);
                    }
                }
                asked = true;
            }
            for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
                if (screen.get().isFinishing()) {
                    boolean onTop = screen.get() == top();
                    if (onTop) {
                        screen.pause().stop();
                    }
                    screens.remove(screen.destroy());
                    if (onTop && !screens.isEmpty()) {
                        screens.get(screens.size() - 1).restart().resume();
                    }
                    asked = true;
                }
            }
        }
    }

    private void start(String className, Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause().stop();
        }
        screens.add(Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        if (print) {
            System.out.println(describe(top()));
        }
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
            service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, service);
        }
        service.startCommand(0, 1);
    }

    /** The user's answer to a permission request, delivered as the system does; null is a cancel. */
    static void answerPermissions(Activity activity, int requestCode, String permission, int result) {
        Intent answer = permission == null ? null : new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        ReflectionHelpers.callInstanceMethod(activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, answer),
                ClassParameter.from(String.class, "permission"));
    }

    /** What a screen shows: its texts, and each list row's texts on one line. */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            Adapter rows = ((ListView) view).getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                describe(rows.getView(i, null, (ViewGroup) view), row);
                out.append("  - ").append(row.toString().trim().replace("\n", "  ")).append("\n");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append("\n");
        }
    }
}
