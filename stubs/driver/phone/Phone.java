/*
 * The phone: not a test, and no part of the app. Robolectric stands in for Android; this driver
 * plays the user. It starts the activity that the manifest names as the launcher (MAIN/LAUNCHER),
 * reads steps from the file -Dsteps=FILE (or from standard input when it is unset or "-"), follows
 * each activity that the app starts, and after each step prints the screen (the activity, the
 * visible texts with their id names, any dialog, the toasts) and writes it as a PNG to -Dscreens=DIR
 * (default <build dir>/screens, files step-NN.png). One Robolectric environment serves the whole run,
 * so the app's SQLite data and SharedPreferences last from step to step.
 * Robolectric needs its sandbox class loader, so main() hands this class to JUnit's runner; its name
 * and folder keep it out of surefire's tests. The README's start command runs it.
 *
 * Steps, one a line ('#' starts a comment):
 *   tap ID | tap TEXT | tap "TEXT"  tap the view with that id name, else the one that shows TEXT
 *                                   (ID[N]: the N-th view with that id; [N]: the N-th field)
 *   type ID TEXT                    clear the field with that id name and type TEXT into it
 *   item ID N                       tap the N-th row or cell of the list or grid with that id
 *   set ID VALUE                    turn the picker, seek bar, date (Y/M/D) or time (H:M) picker to VALUE
 *   allow | deny                    answer the app's permission request
 *   sms NUMBER TEXT                 an SMS arrives from NUMBER
 *   contact NAME                    put a contact named NAME on the phone
 *   pick PATH | pick NAME           answer the file picker with the file PATH of the phone's storage,
 *                                   the contacts picker with the contact NAME
 *   boot                            the phone has started (the boot broadcast)
 *   widget | widget ID|TEXT         put the app's widget on the home screen and show it; tap its view
 *   menu ID | menu TITLE            pick an item of the showing popup menu, else of the options menu
 *   back                            press back
 *   wait MS                         let MS milliseconds pass (due alarms fire)
 *   launch                          close every screen and start the app again from its icon
 *   enrol                           the phone's owner sets a secure screen lock and enrols one finger
 *   finger | finger other           the enrolled finger (or one that isn't) on the fingerprint sensor
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TimePicker;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPdfDocument.class)
public class Phone {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8")); // Persian texts
        server.WebService.start(); // the maker's web service's stand-in (stubs/server) on 127.0.0.1, named by "parmis.service"
        // Robolectric's sandbox takes the class path of this thread's class loader, and its native
        // graphics take their fonts from the first "fonts/" folder on it: put its own before the
        // app's package of that name.
        ClassLoader cur = Thread.currentThread().getContextClassLoader();
        List<URL> urls = new ArrayList<>();
        if (cur instanceof URLClassLoader) {
            urls.addAll(Arrays.asList(((URLClassLoader) cur).getURLs()));
        } else {
            for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
                urls.add(new File(p).toURI().toURL());
            }
        }
        urls.sort(Comparator.comparing(u -> !u.getPath().contains("nativeruntime-dist-compat")));
        Object r;
        do { // a run that ends in Clear data goes on in a new sandbox: a new process, with nothing of the app's memory
            ClassLoader l = new URLClassLoader(urls.toArray(new URL[0]), cur.getParent());
            Thread.currentThread().setContextClassLoader(l);
            r = l.loadClass(JUnitCore.class.getName()).getMethod("runClasses", Class[].class)
                    .invoke(null, (Object) new Class<?>[] {l.loadClass(Phone.class.getName())});
            for (Object f : (List<?>) r.getClass().getMethod("getFailures").invoke(r)) {
                System.out.println("the phone stopped: " + f.getClass().getMethod("getTrace").invoke(f));
            }
        } while ((Boolean) r.getClass().getMethod("wasSuccessful").invoke(r) && System.getProperties().containsKey(CLEARED));
        System.exit((Boolean) r.getClass().getMethod("wasSuccessful").invoke(r) ? 0 : 1);
    }

    private static final String CLEARED = "phone.cleared"; // the steps' reader, the step count and the phone's storage

    /** A step that the screen doesn't allow (unlike the app's own exceptions, which stop it). */
    private static final class NotDone extends RuntimeException {
        NotDone(String why) {
            super(why);
        }
    }

    /** An activity on the back stack, with how it was started. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        int requestCode;
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private Application app;
    private File screens;
    private int toastsSeen;
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>()); // notifications, answered requests
    private Screen picking; // the screen that the file or contacts picker answers, with its request
    private int widget = -1; // the app's widget on the home screen
    private boolean showWidget;
    private long lastPress = Long.MIN_VALUE / 2; // the phone's clock at the finger's last press
    private static final ComponentName CHOOSER = new ComponentName("android", "com.android.internal.app.ChooserActivity");
    private ComponentName permissions() {
        return new ComponentName(app.getPackageManager().getPermissionControllerPackageName(), "phone.Permissions");
    }
    private static final ComponentName PICKER = new ComponentName(Providers.FILES, "phone.files.Picker");
    private static final ComponentName CONTACTS = new ComponentName(ContactsContract.AUTHORITY, "phone.contacts.Picker");

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // as on a phone: an activity missing from the manifest fails
        ComponentName browser = new ComponentName("phone.browser", "phone.browser.Browser"); // a phone has a browser for web links
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // the system's chooser and file picker, the contacts app, the messages app's SMS store, mounted storage
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CHOOSER);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CHOOSER, choose);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(PICKER);
        IntentFilter files = new IntentFilter();
        for (String action : new String[] {Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT,
            Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK}) {
            files.addAction(action);
        }
        files.addCategory(Intent.CATEGORY_DEFAULT);
        files.addCategory(Intent.CATEGORY_OPENABLE);
        files.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(PICKER, files);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(CONTACTS); // the contacts app's picker
        IntentFilter people = new IntentFilter(Intent.ACTION_PICK);
        people.addCategory(Intent.CATEGORY_DEFAULT);
        people.addDataScheme("content");
        people.addDataAuthority(ContactsContract.AUTHORITY, null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(CONTACTS, people);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(permissions());
        IntentFilter ask = new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS"); // the system's permission dialog
        ask.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(permissions(), ask);
        Robolectric.setupContentProvider(Providers.Sms.class, "sms");
        Robolectric.setupContentProvider(Providers.Files.class, Providers.FILES);
        Robolectric.setupContentProvider(Providers.Contacts.class, ContactsContract.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AndroidKeyStore.install(); // the phone's keystore, empty on a fresh install
        String[] asks = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asks != null && Arrays.asList(asks).contains(Manifest.permission.USE_FINGERPRINT)) {
            shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT); // a normal permission: granted at install
        }
        Object[] rest = (Object[]) System.getProperties().remove(CLEARED); // set when the app cleared its data
        if (rest != null) {
            ShadowEnvironment.setExternalStorageDirectory((java.nio.file.Path) rest[2]); // the phone's storage stays
        }
        Environment.getExternalStorageDirectory().mkdirs();
        empty(new File("/data/data/" + app.getPackageName() + "/pattern")); // a fresh install: the app's folder is empty
        screens = new File(System.getProperty("screens",
                System.getProperty("phone.build.dir", "target") + "/screens"));
        screens.mkdirs();
        for (File f : rest != null ? new File[0] : screens.listFiles((d, n) -> n.matches("step-\\d+\\.png"))) {
            f.delete();
        }
        String steps = System.getProperty("steps", "-");
        BufferedReader in = rest != null ? (BufferedReader) rest[0] : new BufferedReader(steps.isEmpty() || steps.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(steps));
        if (rest == null) {
            launch();
            show(0, "start the app from its launcher");
        }
        int n = rest != null ? (Integer) rest[1] : 0;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.replaceAll("(^|\\s)#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            n++;
            try {
                step(line);
            } catch (NotDone e) {
                System.out.println("== step " + n + ": " + line + "\n  (not done: " + e.getMessage() + ")");
                continue;
            } catch (Exception | Error e) {
                System.out.println("== step " + n + ": " + line + "\n  (the app stopped)");
                throw e;
            }
            if (shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared()) {
                // the system's part of clearApplicationUserData(): it wipes the app's data and stops its process
                stack.clear();
                empty(app.getDataDir()); // its databases, shared_prefs and files (the next run empties its pattern folder)
                show(n, line);
                System.getProperties().put(CLEARED, new Object[] {in, n, Environment.getExternalStorageDirectory().toPath()});
                return;
            }
            show(n, line);
        }
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 2);
        String arg = w.length > 1 ? w[1].trim() : "";
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "tap":
                tap(arg);
                break;
            case "hold": // hold ID|TEXT|ID[N]: a finger presses the view and keeps it down
                fingerMoves();
                View held = find(arg);
                reach(held, arg, true);
                click(held, arg, true);
                break;
            case "type":
                String[] f = arg.split("\\s+", 2);
                View v = byId(root(), f[0]); // ID, ID[N] or [N]: the N-th field
                if (!(v instanceof EditText)) {
                    throw new NotDone("no field with id " + f[0]);
                }
                reach(v, f[0], false);
                EditText field = (EditText) v;
                field.requestFocus();
                field.getText().clear();
                for (char c : (f.length > 1 ? f[1] : "").toCharArray()) {
                    field.append(String.valueOf(c));
                }
                break;
            case "menu":
                menu(arg);
                break;
            case "back":
                Dialog d = topDialog();
                if (d != null) {
                    d.onBackPressed();
                } else if (picking != null) { // the file or contacts picker closes with nothing picked
                    shadowOf(picking.activity).receiveResult(picking.intent, Activity.RESULT_CANCELED, null);
                    picking = null;
                } else if (!stack.isEmpty()) {
                    stack.peek().activity.onBackPressed();
                }
                break;
            case "wait":
                if (!arg.matches("\\d+")) {
                    throw new NotDone("wait takes milliseconds");
                }
                for (long ms = Long.parseLong(arg); ms > 0; ms -= 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 100)));
                    Thread.sleep(Math.min(ms, 100)); // real time too: the app's timers and background threads run
                    alarms();
                }
                break;
            case "scroll": // scroll ID: the list or scroll view with that id goes down by most of its height
                View list = byId(root(), arg);
                if (list == null) {
                    throw new NotDone("no view with id " + arg);
                }
                scroll(list, list.getHeight() * 4 / 5);
                break;
            case "item":
                item(arg);
                break;
            case "set":
                set(arg);
                break;
            case "allow":
            case "deny":
                answer(w[0].equalsIgnoreCase("allow"));
                break;
            case "sms":
                sms(arg);
                break;
            case "contact":
                contact(arg);
                break;
            case "pick":
                pick(arg);
                break;
            case "boot":
                broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                break;
            case "widget":
                widget(arg);
                break;
            case "enrol": // the phone's settings: a secure screen lock, then one finger on the sensor
                shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
                shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
                shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
                sensor().setIsHardwareDetected(true);
                sensor().setDefaultFingerprints(1);
                break;
            case "finger":
                finger(arg);
                break;
            case "launch":
                picking = null;
                while (!stack.isEmpty()) {
                    close(stack.pop());
                }
                launch();
                break;
            default:
                throw new NotDone("unknown step; steps: tap, hold, type, menu, back, wait, scroll, launch, item, set, allow, deny, sms, contact, pick, boot, widget, enrol, finger");
        }
        settle();
    }

    /** Taps the launcher icon: the manifest's MAIN/LAUNCHER activity. */
    private void launch() throws Exception {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (i == null) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        open(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        settle();
    }

    /** Runs what is due, then follows started and finished activities until nothing changes. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowApplication sa = shadowOf(app);
            for (Intent i; (i = sa.getNextStartedActivity()) != null; ) { // newest first
                ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
                started.add(0, r != null && r.intent == i ? r : new ShadowActivity.IntentForResult(i, -1));
            }
            for (ShadowActivity.IntentForResult r : started) {
                open(r.intent, r.requestCode);
                changed = true;
            }
            ShadowActivity.PermissionsRequest asked = asked(new Screen[1]);
            if (asked != null && Arrays.stream(asked.requestedPermissions)
                    .allMatch(p -> app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED)) {
                answer(true); // the system asks nothing for what the app holds already
                changed = true;
            }
            for (Screen s : new ArrayList<>(stack)) {
                if (s.activity.isFinishing()) {
                    finish(s);
                    changed = true;
                }
            }
            if (!changed) {
                if (round > 0) {
                    return;
                }
                Thread.sleep(20); // one more look after the app's background threads had a moment
            }
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            cn = ri == null ? null : new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (permissions().equals(cn)) { // the permission dialog shows as "permission request:"
            return;
        }
        if (CHOOSER.equals(cn)) { // the system's chooser names the apps that take the intent
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            List<String> apps = new ArrayList<>();
            for (ResolveInfo ri : app.getPackageManager().queryIntentActivities(inner, 0)) {
                apps.add(ri.activityInfo.packageName + "/" + ri.activityInfo.name);
            }
            System.out.println("  (the phone's chooser \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for "
                    + inner + " " + inner.getExtras() + ": " + (apps.isEmpty() ? "no app on the phone takes it" : apps) + ")");
            return;
        }
        if (PICKER.equals(cn)) { // the system's file picker, answered by a 'pick' step
            picking = new Screen();
            picking.activity = top();
            picking.intent = intent;
            List<String> found = new ArrayList<>();
            files(Environment.getExternalStorageDirectory(), "", found);
            System.out.println("  (the phone's file picker: " + intent.getAction().replace("android.intent.action.", "")
                    + (intent.hasExtra(Intent.EXTRA_TITLE) ? " \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\"" : "")
                    + "; 'pick PATH' answers it; the phone's storage holds " + found + ")");
            return;
        }
        if (CONTACTS.equals(cn)) { // the contacts app's picker, answered by a 'pick' step
            picking = new Screen();
            picking.activity = top();
            picking.intent = intent;
            System.out.println("  (the phone's contacts picker; 'pick NAME' answers it; the phone's contacts are "
                    + contacts() + ")");
            return;
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            System.out.println("  (the app opened something outside itself: " + intent + ")");
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.pop());
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            String name = cn.getClassName();
            if (stack.stream().anyMatch(s -> s.activity.getClass().getName().equals(name))) {
                while (!stack.peek().activity.getClass().getName().equals(name)) {
                    close(stack.pop());
                }
                close(stack.pop());
            }
        }
        Screen below = stack.peek();
        if (below != null && !below.activity.isFinishing()) {
            below.controller.pause();
        }
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        s.controller = Robolectric.buildActivity(
                Class.forName(cn.getClassName()).asSubclass(Activity.class), intent).setup();
        s.activity = s.controller.get();
        stack.push(s);
        if (below != null && !below.activity.isFinishing()) {
            below.controller.stop();
            if ((app.getPackageManager().getActivityInfo(below.activity.getComponentName(), 0).flags
                    & android.content.pm.ActivityInfo.FLAG_NO_HISTORY) != 0) {
                below.activity.finish(); // the system finishes a noHistory activity once it is out of sight
            }
        }
    }

    /** An activity finished: it goes, its result goes to the one below, which comes back. */
    private void finish(Screen s) {
        boolean top = stack.peek() == s;
        stack.remove(s);
        Screen below = stack.peek();
        if (top && below != null) {
            s.controller.pause();
            if (s.requestCode >= 0) {
                ShadowActivity done = shadowOf(s.activity);
                shadowOf(below.activity).receiveResult(s.intent, done.getResultCode(), done.getResultIntent());
            }
            if (!below.activity.isFinishing()) { // one that has finished already doesn't come back
                below.controller.restart().resume().topActivityResumed(true);
            }
        }
        close(s);
    }

    private void close(Screen s) {
        try {
            s.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            s.controller.destroy(); // already paused or stopped
        }
    }

    // ---- finding what the user sees

    private Activity top() {
        if (stack.isEmpty()) {
            throw new NotDone("the app is closed; 'launch' starts it again");
        }
        return stack.peek().activity;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        Activity top = stack.isEmpty() ? null : stack.peek().activity;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Activity a = activityOf(d.getContext());
            if (d.isShowing() && (a == null || a == top) && !out.contains(d)) {
                out.add(d);
            }
        }
        return out;
    }

    private Dialog topDialog() {
        List<Dialog> d = dialogs();
        return d.isEmpty() ? null : d.get(d.size() - 1);
    }

    /** The window on top: the last showing dialog, else the activity. */
    private View root() {
        Dialog d = topDialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private String idName(int id) {
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            String name = app.getResources().getResourceEntryName(id);
            return "android".equals(app.getResources().getResourcePackageName(id)) ? "android:" + name : name;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String toastText(View v) {
        String text = v instanceof TextView ? ((TextView) v).getText() + " " : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text += toastText(((ViewGroup) v).getChildAt(i));
        }
        return text;
    }

    private static void views(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) { // its parents were visible: the walk starts at a window
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                views(g.getChildAt(i), out);
            }
        }
    }

    /** The view with that id name; NAME[N] the N-th of them, [N] the N-th field. */
    private View byId(View root, String name) {
        Matcher m = Pattern.compile("(.*)\\[(\\d+)]").matcher(name);
        int n = m.matches() ? Integer.parseInt(m.group(2)) : 1;
        name = m.matches() ? m.group(1) : name;
        List<View> all = new ArrayList<>();
        views(root, all);
        for (View v : all) {
            String id = idName(v.getId());
            boolean match = name.isEmpty() ? v instanceof EditText
                    : id != null && (id.equals(name) || id.equals("android:" + name));
            if (match && --n == 0) {
                return v;
            }
        }
        return null;
    }

    private static String shown(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString().trim();
        }
        return v.getContentDescription() == null ? null : v.getContentDescription().toString().trim();
    }

    private View byText(View root, String text) {
        List<View> all = new ArrayList<>();
        views(root, all);
        for (boolean exact : new boolean[] {true, false}) {
            for (View v : all) {
                String s = shown(v);
                if (s != null && (exact ? s.equals(text) : s.equalsIgnoreCase(text))) {
                    return v;
                }
            }
        }
        return null;
    }

    // ---- the user's actions

    private void tap(String what) {
        fingerMoves();
        View v = find(what);
        reach(v, what, false);
        click(v, what, false);
    }

    /**
     * A finger reaches a view only where it shows: the scroll views and lists that hold it scroll it onto the
     * screen first, then it (or the list row that holds it and takes the press) must have a size and lie on the screen.
     */
    private void reach(View v, String what, boolean hold) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        if (onScreen(v)) {
            return;
        }
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AdapterView || p.getParent() instanceof RecyclerView) { // the row that holds it
                if (pressed(v, hold) == p && onScreen(p)) {
                    return;
                }
                break;
            }
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        throw new NotDone(what + " is not on the screen (" + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1]
                + "; the screen is " + screen().width() + "x" + screen().height() + ")");
    }

    /** A finger lifts and comes down on the next view no sooner than a tap's time (the tap timeout) after its last press. */
    private void fingerMoves() {
        long gap = ViewConfiguration.getTapTimeout() - (SystemClock.uptimeMillis() - lastPress);
        if (gap > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gap));
        }
    }

    /** The phone's screen (the @Config size). */
    private Rect screen() {
        android.util.DisplayMetrics m = app.getResources().getDisplayMetrics();
        return new Rect(0, 0, m.widthPixels, m.heightPixels);
    }

    /** The view has a size, its window's parents don't clip it away, and some of it lies on the screen. */
    private boolean onScreen(View v) {
        Rect r = new Rect();
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.getGlobalVisibleRect(r)) {
            return false;
        }
        View root = v.getRootView();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        r.offset(at[0], at[1]);
        return r.intersect(screen()) && r.width() > 0 && r.height() > 0;
    }

    /** The view that a press on v goes to (v or the row or clickable view that holds it), or null: none takes it. */
    private static View pressed(View v, boolean hold) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (!hold && p.getParent() instanceof AdapterView && !p.isClickable()
                    || (hold ? p.isLongClickable() || p.getParent() instanceof AdapterView : p.isClickable() || p.hasOnClickListeners())) {
                return p;
            }
        }
        return null;
    }

    private View find(String what) {
        boolean quoted = what.length() > 1 && what.startsWith("\"") && what.endsWith("\"");
        String text = quoted ? what.substring(1, what.length() - 1) : what;
        View root = root();
        View v = quoted ? null : byId(root, text);
        if (v == null) {
            v = byText(root, text);
        }
        if (v == null) {
            v = bringOnScreen(root, text, quoted);
        }
        if (v == null) {
            throw new NotDone("nothing on the screen has the id or text " + what);
        }
        return v;
    }

    /** A list's rows are laid out only while on screen: scroll each list from its top until the row shows. */
    private View bringOnScreen(View root, String text, boolean quoted) {
        List<View> all = new ArrayList<>();
        views(root, all);
        for (View list : all) {
            if (!(list instanceof AbsListView || list instanceof RecyclerView)) {
                continue;
            }
            for (int i = 0; i < 1000 && list.canScrollVertically(-1); i++) {
                scroll(list, -list.getHeight());
            }
            for (int i = 0; i < 1000; i++) {
                View v = quoted ? null : byId(list, text);
                v = v != null ? v : byText(list, text);
                if (v != null || !list.canScrollVertically(1)) {
                    return v;
                }
                scroll(list, list.getHeight() * 4 / 5);
            }
        }
        return null;
    }

    /** Moves a list's content as a finger does (a ListView's rows, not only its drawing). */
    private static void scroll(View list, int dy) {
        if (list instanceof AbsListView) {
            ((AbsListView) list).scrollListBy(dy);
        } else {
            list.scrollBy(0, dy);
        }
    }

    /** A finger presses the view (or the row that holds it) and lets go: it clicks; held, it long-clicks (a list row's hold goes to the list). */
    private void click(View v, String what, boolean hold) {
        View p = pressed(v, hold);
        if (p == null && hold) {
            throw new NotDone(what + " has nothing that a long press reaches");
        } else if (p == null) {
            v.performClick();
        } else if (!hold && p.getParent() instanceof AdapterView && !p.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) p.getParent();
            int pos = list.getPositionForView(p);
            p.setPressed(true);
            list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
            p.setPressed(false);
        } else {
            if (!p.isEnabled()) {
                throw new NotDone(what + " is disabled");
            }
            p.setPressed(true);
            if (hold) {
                p.performLongClick();
            } else {
                p.performClick();
            }
            p.setPressed(false);
        }
        lastPress = SystemClock.uptimeMillis();
    }

    /** item ID N: the N-th row or cell (from 1) of the list or grid with that id, brought on screen. */
    private void item(String arg) {
        fingerMoves();
        String[] f = arg.split("\\s+");
        View list = f.length == 2 && f[1].matches("\\d+") ? byId(root(), f[0]) : null;
        int pos = list == null ? 0 : Integer.parseInt(f[1]) - 1;
        View row = null;
        if (list instanceof AbsListView && pos >= 0 && pos < ((AbsListView) list).getCount()) {
            AbsListView l = (AbsListView) list;
            l.setSelection(pos);
            relayout(l);
            row = l.getChildAt(pos - l.getFirstVisiblePosition());
        } else if (list instanceof RecyclerView && pos >= 0 && pos < ((RecyclerView) list).getAdapter().getItemCount()) {
            RecyclerView r = (RecyclerView) list;
            r.scrollToPosition(pos);
            relayout(r);
            RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(pos);
            row = h == null ? null : h.itemView;
        }
        if (row == null) {
            throw new NotDone("item takes the id of a list or grid on the screen and a position in it");
        }
        reach(row, arg, false);
        click(row, arg, false);
    }

    private static void relayout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** set ID VALUE: a finger turns a picker or drags a seek bar to VALUE; the app's listeners hear it. */
    private void set(String arg) {
        String[] f = arg.split("\\s+", 2);
        View v = byId(root(), f[0]);
        List<View> all = new ArrayList<>();
        if (v != null) {
            views(v, all);
        }
        String value = f.length > 1 ? f[1].trim() : "";
        for (View p : all) {
            if (p instanceof NumberPicker) {
                NumberPicker n = (NumberPicker) p;
                String[] shown = n.getDisplayedValues();
                int i = shown == null ? -1 : Arrays.asList(shown).indexOf(value);
                if (i < 0 && !value.matches("-?\\d+")) {
                    throw new NotDone(f[0] + " shows " + (shown == null ? "numbers" : String.join(", ", shown)));
                }
                int to = i >= 0 ? n.getMinValue() + i : Integer.parseInt(value);
                if (to < n.getMinValue() || to > n.getMaxValue()) {
                    throw new NotDone(f[0] + " goes from " + n.getMinValue() + " to " + n.getMaxValue());
                }
                ReflectionHelpers.callInstanceMethod(n, "setValueInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, to), ReflectionHelpers.ClassParameter.from(boolean.class, true));
            } else if (p instanceof SeekBar) {
                int to = numbers(value, "/", 1)[0];
                ReflectionHelpers.callInstanceMethod(p, "onStartTrackingTouch");
                ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, p, "setProgressInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, to),
                        ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(boolean.class, false));
                ReflectionHelpers.callInstanceMethod(p, "onStopTrackingTouch");
            } else if (p instanceof DatePicker) {
                int[] d = numbers(value, "/", 3);
                ((DatePicker) p).updateDate(d[0], d[1] - 1, d[2]);
            } else if (p instanceof TimePicker) {
                int[] t = numbers(value, ":", 2);
                ((TimePicker) p).setHour(t[0]);
                ((TimePicker) p).setMinute(t[1]);
            } else {
                continue;
            }
            return;
        }
        throw new NotDone("no picker, seek bar, date or time picker with id " + f[0]);
    }

    private static int[] numbers(String value, String sep, int count) {
        String[] parts = value.split(sep);
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            try {
                out[i] = Integer.parseInt(parts[i].trim());
            } catch (RuntimeException e) {
                throw new NotDone("not a value here: " + value);
            }
        }
        return out;
    }

    private MenuItem find(Menu m, String what) {
        for (int i = 0; m != null && i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (what.equals(idName(item.getItemId()))
                    || (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(what))) {
                return item;
            }
            MenuItem sub = item.hasSubMenu() ? find(item.getSubMenu(), what) : null;
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    private void menu(String what) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            MenuItem item = find(popup.getMenu(), what);
            if (item != null) {
                popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                popup.dismiss();
                return;
            }
        }
        Activity a = top();
        List<View> all = new ArrayList<>();
        views(a.getWindow().getDecorView(), all);
        for (View v : all) { // an app bar: AppCompat's own action bar or the app's Toolbar
            Object m = v.getClass().getName().endsWith("Toolbar") ? ReflectionHelpers.callInstanceMethod(v, "getMenu") : null;
            MenuItem item = m instanceof Menu ? find((Menu) m, what) : null;
            if (item != null) {
                ((Menu) m).performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        MenuItem item = find(shadowOf(a).getOptionsMenu(), what);
        if (item != null) {
            a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
            return;
        }
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        if (id == 0 || !shadowOf(a).clickMenuItem(id)) {
            throw new NotDone("no menu item " + what);
        }
    }

    // ---- what the phone's system does

    /** The newest permission request that the system dialog hasn't answered, with its screen. */
    private ShadowActivity.PermissionsRequest asked(Screen[] by) {
        for (Screen s : stack) {
            ShadowActivity.PermissionsRequest r = shadowOf(s.activity).getLastRequestedPermission();
            if (r != null && !seen.contains(r)) {
                by[0] = s;
                return r;
            }
        }
        return null;
    }

    /** allow or deny: the system's permission dialog answers the request. */
    private void answer(boolean allow) {
        Screen[] by = new Screen[1];
        ShadowActivity.PermissionsRequest r = asked(by);
        if (r == null) {
            throw new NotDone("no permission request is showing");
        }
        seen.add(r);
        if (allow) {
            shadowOf(app).grantPermissions(r.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(r.requestedPermissions);
        }
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        by[0].activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** sms NUMBER TEXT: the messages app keeps it in its inbox; the app gets it if it holds RECEIVE_SMS. */
    private void sms(String arg) {
        String[] f = arg.split("\\s+", 2);
        if (f.length < 2) {
            throw new NotDone("sms takes a number and a text");
        }
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put("address", f[0]);
        row.put("body", f[1]);
        row.put("date", now);
        row.put("date_sent", now);
        row.put("type", 1);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), row);
        if (app.checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("  (the app doesn't hold RECEIVE_SMS: the SMS is only in the phone's inbox)");
            return;
        }
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", Providers.pdus(f[0], f[1], now)).putExtra("format", "3gpp"));
    }

    private ShadowFingerprintManager sensor() {
        return org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    /** finger: the enrolled finger on the sensor is recognized, which ends the app's scan; finger other: one that isn't enrolled is refused. */
    private void finger(String arg) {
        if (!arg.isEmpty() && !arg.equals("other")) {
            throw new NotDone("finger takes nothing (the enrolled finger) or 'other'");
        }
        if (ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback") == null) {
            throw new NotDone("no app is listening to the fingerprint sensor");
        }
        if (arg.isEmpty() && app.getSystemService(FingerprintManager.class).hasEnrolledFingerprints()) {
            sensor().authenticationSucceeds();
            ReflectionHelpers.setStaticField(ShadowFingerprintManager.class, "pendingCallback", null); // the scan is over
        } else {
            sensor().authenticationFails();
        }
    }

    /** contact NAME: the contacts app keeps a contact with that name (no photo). */
    private void contact(String name) {
        if (name.isEmpty()) {
            throw new NotDone("contact takes a name");
        }
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, row);
    }

    /** The names of the phone's contacts. */
    private List<String> contacts() {
        List<String> out = new ArrayList<>();
        try (android.database.Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    /** pick NAME: the contacts picker gives the app that contact's URI, which it may read. */
    private void pickContact(String name) {
        Uri uri = null;
        try (android.database.Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] {ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[] {name}, null)) {
            if (c.moveToFirst()) {
                uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0));
            }
        }
        if (uri == null) {
            throw new NotDone("no contact " + name + " on the phone");
        }
        Screen s = picking;
        picking = null;
        shadowOf(s.activity).receiveResult(s.intent, Activity.RESULT_OK,
                new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** pick PATH: the file picker gives the app that file of the phone's storage (a new one to create); pick NAME: see pickContact. */
    private void pick(String path) throws Exception {
        if (picking == null) {
            throw new NotDone("no file or contacts picker is showing");
        }
        if (picking.intent.getData() != null && ContactsContract.AUTHORITY.equals(picking.intent.getData().getAuthority())) {
            pickContact(path);
            return;
        }
        boolean create = Intent.ACTION_CREATE_DOCUMENT.equals(picking.intent.getAction());
        if (path.isEmpty() && create && picking.intent.hasExtra(Intent.EXTRA_TITLE)) {
            path = "Download/" + picking.intent.getStringExtra(Intent.EXTRA_TITLE); // the name it offers
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (create) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        if (path.isEmpty() || !file.isFile()) {
            throw new NotDone("no file " + path + " in the phone's storage");
        }
        Intent data = new Intent().setData(Providers.Files.uri(path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Screen s = picking;
        picking = null;
        shadowOf(s.activity).receiveResult(s.intent, Activity.RESULT_OK, data);
    }

    private static void files(File dir, String prefix, List<String> out) {
        File[] all = dir.listFiles();
        for (File f : all == null ? new File[0] : all) {
            if (f.isDirectory()) {
                files(f, prefix + f.getName() + "/", out);
            } else {
                out.add(prefix + f.getName());
            }
        }
    }

    private static void empty(File dir) {
        File[] all = dir.listFiles();
        for (File f : all == null ? new File[0] : all) {
            empty(f);
            f.delete();
        }
    }

    /** A broadcast as the system sends it: to the receivers that the app registered or its manifest names. */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
    }

    /** The alarms that are due go off: their pending intents are sent. */
    private void alarms() {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            boolean wall = a.type == AlarmManager.RTC || a.type == AlarmManager.RTC_WAKEUP;
            if (a.triggerAtTime <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                am.fireAlarm(a);
            }
        }
    }

    /** widget: a launcher puts the app's widget on its home screen; widget ID|TEXT taps that view of it. */
    private void widget(String what) throws Exception {
        AppWidgetManager m = AppWidgetManager.getInstance(app);
        if (widget < 0) {
            List<ResolveInfo> rs = app.getPackageManager().queryBroadcastReceivers(
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
            if (rs.isEmpty()) {
                throw new NotDone("the app has no widget");
            }
            XmlResourceParser info = app.getResources().getXml(
                    rs.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            while (info.next() != XmlResourceParser.START_TAG) {
                continue;
            }
            int layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            widget = shadowOf(m).createWidget(Class.forName(rs.get(0).activityInfo.name)
                    .asSubclass(android.appwidget.AppWidgetProvider.class), layout);
        }
        showWidget = true;
        if (!what.isEmpty()) {
            View root = shadowOf(m).getViewFor(widget);
            View v = byId(root, what);
            v = v != null ? v : byText(root, what);
            if (v == null) {
                throw new NotDone("the widget has no view with the id or text " + what);
            }
            click(v, what, false);
        }
    }

    // ---- the screen

    private void show(int n, String step) throws Exception {
        System.out.println("== step " + n + ": " + step);
        if (showWidget) {
            System.out.println("widget (on the phone's home screen):");
            View w = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
            List<View> all = new ArrayList<>();
            views(w, all);
            for (View v : all) { // its views, as a launcher shows them (texts are often pictures)
                if (idName(v.getId()) != null) {
                    System.out.println("  " + idName(v.getId()) + "  " + v.getClass().getSimpleName()
                            + (v instanceof TextView ? "  \"" + ((TextView) v).getText() + "\"" : ""));
                }
            }
            int width = app.getResources().getDisplayMetrics().widthPixels;
            w.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            w.layout(0, 0, width, w.getMeasuredHeight());
            save(w, null, new File(screens, String.format(Locale.ROOT, "widget-%02d.png", n)));
            showWidget = false;
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification no : shadowOf(nm).getAllNotifications()) {
            if (seen.add(no)) {
                System.out.println("notification: \"" + no.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                        + no.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
        }
        ShadowActivity.PermissionsRequest asked = asked(new Screen[1]);
        if (asked != null) {
            System.out.println("permission request: " + String.join(", ", asked.requestedPermissions) + "  ('allow' or 'deny')");
        }
        if (stack.isEmpty()) {
            System.out.println("  (the app is closed: the phone shows its home screen)");
            return;
        }
        Activity a = top();
        System.out.println("activity: " + a.getClass().getName());
        print(a.getWindow().getDecorView());
        List<Dialog> ds = dialogs();
        for (Dialog d : ds) {
            System.out.println("dialog: " + d.getClass().getName());
            print(d.getWindow().getDecorView());
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(shadowOf(t), "text");
            if ((text == null || text.isEmpty()) && t.getView() != null) { // the app's own toast view
                text = toastText(t.getView()).trim(); // not attached to a window, so not "shown"
            }
            System.out.println("toast: \"" + text + "\"");
        }
        save(a.getWindow().getDecorView(), ds, new File(screens, String.format(Locale.ROOT, "step-%02d.png", n)));
    }

    /** Draws a window (with its showing dialogs over it) into a PNG. */
    private static void save(View decor, List<Dialog> ds, File png) throws Exception {
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        decor.draw(c);
        for (Dialog d : ds == null ? new ArrayList<Dialog>() : ds) {
            View dv = d.getWindow().getDecorView();
            c.drawColor(0x99000000);
            int save = c.save();
            c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restoreToCount(save);
        }
        try (OutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen: " + png.getPath());
    }

    private void print(View root) {
        List<View> all = new ArrayList<>();
        views(root, all);
        for (View v : all) {
            if (v instanceof SeekBar || v instanceof NumberPicker) { // what 'set' turns, by its id (or its holder's)
                String id = idName(v.getId() != View.NO_ID ? v.getId() : ((View) v.getParent()).getId());
                System.out.println("  " + (id == null ? "-" : id) + "  " + v.getClass().getSimpleName() + "  " + (v instanceof SeekBar
                        ? ((SeekBar) v).getProgress() + " of " + ((SeekBar) v).getMax()
                        : ((NumberPicker) v).getValue() + " (" + ((NumberPicker) v).getMinValue() + " to " + ((NumberPicker) v).getMaxValue()
                        + (((NumberPicker) v).getDisplayedValues() == null ? ")" : ", or the labels it shows)")));
                continue;
            }
            if ((v instanceof AdapterView || v instanceof RecyclerView) && idName(v.getId()) != null) { // what 'item' taps
                int count = v instanceof AdapterView ? ((AdapterView<?>) v).getCount()
                        : ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
                System.out.println("  " + idName(v.getId()) + "  " + v.getClass().getSimpleName() + "  (" + count + " items)");
            }
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
            String hint = v instanceof TextView && ((TextView) v).getHint() != null ? ((TextView) v).getHint().toString() : "";
            boolean field = v instanceof EditText;
            if ((text == null || text.isEmpty()) && hint.isEmpty() && !field && !(v instanceof CompoundButton)) {
                continue;
            }
            String id = idName(v.getId());
            StringBuilder s = new StringBuilder("  ").append(id == null ? "-" : id).append("  ")
                    .append(v.getClass().getSimpleName()).append("  \"").append(text).append('"');
            if (text.isEmpty() && !hint.isEmpty()) {
                s.append("  (hint \"").append(hint).append("\")");
            }
            if (v instanceof CompoundButton) {
                s.append(((CompoundButton) v).isChecked() ? "  [x]" : "  [ ]");
            }
            if (!v.isEnabled()) {
                s.append("  (disabled)");
            }
            System.out.println(s);
        }
    }
}
