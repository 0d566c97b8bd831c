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
 *   type ID TEXT                    clear the field with that id name and type TEXT into it
 *   menu ID | menu TITLE            pick an item of the showing popup menu, else of the options menu
 *   back                            press back
 *   wait MS                         let MS milliseconds pass
 *   launch                          close every screen and start the app again from its icon
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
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
import java.util.Deque;
import java.util.List;
import java.util.Locale;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        ClassLoader l = new URLClassLoader(urls.toArray(new URL[0]), cur.getParent());
        Thread.currentThread().setContextClassLoader(l);
        Object r = l.loadClass(JUnitCore.class.getName()).getMethod("runClasses", Class[].class)
                .invoke(null, (Object) new Class<?>[] {l.loadClass(Phone.class.getName())});
        for (Object f : (List<?>) r.getClass().getMethod("getFailures").invoke(r)) {
            System.out.println("the phone stopped: " + f.getClass().getMethod("getTrace").invoke(f));
        }
        System.exit((Boolean) r.getClass().getMethod("wasSuccessful").invoke(r) ? 0 : 1);
    }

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
        screens = new File(System.getProperty("screens",
                System.getProperty("phone.build.dir", "target") + "/screens"));
        screens.mkdirs();
        for (File f : screens.listFiles((d, n) -> n.matches("step-\\d+\\.png"))) {
            f.delete();
        }
        String steps = System.getProperty("steps", "-");
        BufferedReader in = new BufferedReader(steps.isEmpty() || steps.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(steps));
        launch();
        show(0, "start the app from its launcher");
        int n = 0;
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
            case "type":
                String[] f = arg.split("\\s+", 2);
                View v = byId(root(), f[0]);
                if (!(v instanceof EditText)) {
                    throw new NotDone("no field with id " + f[0]);
                }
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
                }
                break;
            case "scroll": // scroll ID: the list or scroll view with that id goes down by most of its height
                View list = byId(root(), arg);
                if (list == null) {
                    throw new NotDone("no view with id " + arg);
                }
                list.scrollBy(0, list.getHeight() * 4 / 5);
                break;
            case "launch":
                while (!stack.isEmpty()) {
                    close(stack.pop());
                }
                launch();
                break;
            default:
                throw new NotDone("unknown step; steps: tap, type, menu, back, wait, scroll, launch");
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
        if (!v.isShown()) {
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

    private View byId(View root, String name) {
        List<View> all = new ArrayList<>();
        views(root, all);
        for (View v : all) {
            String id = idName(v.getId());
            if (id != null && (id.equals(name) || id.equals("android:" + name))) {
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
        boolean quoted = what.length() > 1 && what.startsWith("\"") && what.endsWith("\"");
        String text = quoted ? what.substring(1, what.length() - 1) : what;
        View root = root();
        View v = quoted ? null : byId(root, text);
        if (v == null) {
            v = byText(root, text);
        }
        if (v == null) {
            throw new NotDone("nothing on the screen has the id or text " + what);
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView && !p.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.isClickable() || p.hasOnClickListeners()) {
                if (!p.isEnabled()) {
                    throw new NotDone(what + " is disabled");
                }
                p.performClick();
                return;
            }
        }
        v.performClick();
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

    // ---- the screen

    private void show(int n, String step) throws Exception {
        System.out.println("== step " + n + ": " + step);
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
        File png = new File(screens, String.format(Locale.ROOT, "step-%02d.png", n));
        View decor = a.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        decor.draw(c);
        for (Dialog d : ds) {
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
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
            String hint = v instanceof TextView && ((TextView) v).getHint() != null ? ((TextView) v).getHint().toString() : "";
            boolean field = v instanceof EditText;
            if ((text == null || text.isEmpty()) && !field && !(v instanceof CompoundButton)) {
                continue;
            }
            String id = idName(v.getId());
            StringBuilder s = new StringBuilder("  ").append(id == null ? "-" : id).append("  ")
                    .append(v.getClass().getSimpleName()).append("  \"").append(text).append('"');
            if (field && text.isEmpty() && !hint.isEmpty()) {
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
