package app.wrapper;

import app.analytics.DefaultEventLogger;
import app.analytics.EventLogger;
import app.attrs.StyleableAttrs;
import app.clicks.MultiTypeHolder;
import app.color.EngineArgs;
import app.compat.AnswerLoadTask;
import app.compat.DialogSubmitListener;
import app.compat.LegacyDialogSubmitListener;
import app.connection.ConnectionFailureListener;
import app.connection.ProfileArchives;
import app.connection.TicketSubmitCallback;
import app.contentinfo.ContentInfoBuilders;
import app.engine.ResourcePool;
import app.events.EventReceiver;
import app.fonts.QueryWrapper;
import app.holder.SelfSource;
import app.inject.AppNotifier;
import app.inject.ValueProvider;
import app.loader.AssetLoader;
import app.loader.CloseClickListener;
import app.loader.CountingUnitSaveCallback;
import app.loader.EventFilter;
import app.loader.GenericLoader;
import app.notify.LoaderRegistryAccess;
import app.notify.UrlFetcher;
import app.main.MainNavigationListener;
import app.menu.BackClickListener;
import app.menu.TopicLoadTask;
import app.tasks.ItemSelectListener;
import app.cache.Factory;
import app.runnables.TaggedRunnable;
import app.tasks.ResultContinuation;
import app.tasks.ResultTask;
import app.tasks.Subscription;
import app.tasks.TaskCallback;
import app.text.MatchCallback;
import app.text.MatchEntry;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.y_2;
import androidx.datastore.preferences.protobuf.J0_2;
import androidx.fragment.app.Y_2;
import androidx.fragment.app.u_2;
import androidx.recyclerview.widget.H0_2;
import androidx.recyclerview.widget.f0_2;
import androidx.recyclerview.widget.g0_2;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.bumptech.glide.load.resource.bitmap.i_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.measurement.internal.A_2;
import com.google.android.gms.measurement.internal.B_2;
import com.google.android.gms.measurement.internal.z_2;
import com.google.android.material.internal.f_2;
import com.google.android.material.navigation.NavigationBarView;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.x_2;
import com.google.firebase.sessions.O_2;
import com.google.firebase.sessions.Q;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TemplatesActivity;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.fragments.TransactionSheetActions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single untyped value whose meaning depends on the constructor used and on which interface
 * method is called. Each method casts value to the type it expects, so calling a method meant for
 * another kind throws ClassCastException.
 */
public class TaggedWrapper implements AppNotifier, CloseClickListener, EventFilter, CountingUnitSaveCallback, BackClickListener, SelfSource, TaskCallback, TicketSubmitCallback, QueryWrapper, TransactionSheetActions, MatchCallback, EventReceiver, androidx.core.view.c_2, androidx.core.os.c_2, H0_2, Factory, i_2, f_2, ResultContinuation {
    public static volatile TaggedWrapper instance;
    public final int kind;
    public Object value;

    /**
     * Double-checked locking. The field is volatile so another thread never sees a half-built
     * instance, and the second null check stops two racing threads from each creating one.
     */
    public static TaggedWrapper getInstance() {
        if (instance == null) {
            synchronized (TaggedWrapper.class) {
                if (instance == null) {
                    TaggedWrapper viewPool = new TaggedWrapper(0, false);
                    viewPool.value = new SparseArray();
                    // Publish only after value is set, so a reader that skips the lock never sees
                    // a null SparseArray.
                    instance = viewPool;
                }
            }
        }
        return instance;
    }

    /**
     * Reads only index 0 of the overlay attributes and gives 0 when it is unset. The array is
     * recycled once the id is read.
     */
    public static int getStyleResourceId(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.themeOverlay, defStyleAttr, 0);
        int styleResId = a.getResourceId(0, 0);
        a.recycle();
        return styleResId;
    }

    public AnswerLoadTask getFragment(int position) {
        return null;
    }

    public AnswerLoadTask getSavedFragment(int position) {
        return null;
    }

    /**
     * Returns 0 when no SparseArray is held or no array is stored at position. An empty stored
     * array makes value[0] throw.
     */
    public int getFirstValue(int position) {
        int[] value = null;
        SparseArray sparseArray = (SparseArray) this.value;
        if (sparseArray != null) {
            int[] stored = (int[]) sparseArray.get(position);
            if (stored == null) {
                // A missing key is recorded with a null entry.
                sparseArray.put(position, null);
            } else {
                value = stored;
            }
        }
        if (value == null) {
            return 0;
        }
        return value[0];
    }

    public void hideKeyboard() {
        View view = (View) this.value;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void executePending() {
        ((u_2) this.value).g.P();
    }

    public com.google.firebase.crashlytics.internal.settings.b_2 parseSettings(JSONObject json) throws JSONException {
        com.google.firebase.crashlytics.internal.settings.d transform;
        // getInt throws JSONException when the key is missing. Only version 3 gets B_2; every
        // other version is logged and falls back to A_2.
        int settingsVersion = json.getInt("settings_version");
        if (settingsVersion != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", null);
            transform = new A_2(16);
        } else {
            transform = new B_2(16);
        }
        return transform.b((z_2) this.value, json);
    }

    public boolean handleAction(int id, int action, Bundle bundle) {
        return false;
    }

    /**
     * A mapped variable is resolved through the context. An unmapped one with no bounds is
     * returned as is. Otherwise its bounds are resolved, and the same variable is returned when
     * the flag is set and the bounds are unchanged. Any other case builds a new variable with the
     * resolved bounds.
     */
    public Type resolveTypeVariable(TypeVariable<?> typeVariable, com.google.common.reflect.f_2 resolverContext) {
        Type type = (Type) ((ImmutableMap) this.value).get(new com.google.common.reflect.g(typeVariable));
        if (type == null) {
            Type[] bounds = typeVariable.getBounds();
            if (bounds.length == 0) {
                return typeVariable;
            }
            Type[] resolvedBounds = new com.google.common.reflect.j_2(resolverContext).c(bounds);
            if (com.google.common.reflect.v_2.a && Arrays.equals(bounds, resolvedBounds)) {
                return typeVariable;
            }
            return com.google.common.reflect.z_2.e(typeVariable.getGenericDeclaration(), typeVariable.getName(), resolvedBounds);
        }
        return new com.google.common.reflect.j_2(resolverContext).b(type);
    }

    public void requestViewFocus() {
        View view = (View) this.value;
        if (view != null) {
            View target;
            // Outside edit mode, a view that is not a text editor uses whatever already has focus
            // in its hierarchy. Otherwise the view takes focus itself. When nothing has focus, the
            // content view is used, and nothing is posted unless the target has window focus.
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                target = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                target = view;
            }
            if (target == null) {
                target = view.getRootView().findViewById(android.R.id.content);
            }
            if (target == null || !target.hasWindowFocus()) {
                return;
            }
            target.post(new y_2(target, 0));
        }
    }

    /**
     * 4 is View.INVISIBLE. All three template actions share request code 4000 and pass
     * "fromTemplate" as the string "true", so the result code alone cannot tell them apart.
     */
    @Override
    public void onPrimaryAction() {
        TemplatesActivity templatesActivity = (TemplatesActivity) this.value;
        templatesActivity.transactionsContainer.setVisibility(4);
        Intent intent = new Intent(templatesActivity, (Class<?>) AddTransaction.class);
        intent.putExtra("fromTemplate", "true");
        templatesActivity.startActivityForResult(intent, 4000);
    }

    @Override
    public void onMenuPosition(int position) {
        SlidingMenu slidingMenu = (SlidingMenu) this.value;
        if (position == 0) {
            int mode = SlidingMenu.f;
            slidingMenu.getClass();
        }
        if (position == 1) {
            int mode = SlidingMenu.f;
            slidingMenu.getClass();
        }
        if (position == 2) {
            int mode = SlidingMenu.f;
            slidingMenu.getClass();
        }
    }

    @Override
    public androidx.core.view.f_2 build() {
        return new androidx.core.view.f_2(new MultiTypeHolder(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public void onSecondaryAction() {
        TemplatesActivity templatesActivity = (TemplatesActivity) this.value;
        templatesActivity.transactionsContainer.setVisibility(4);
        Intent intent = new Intent(templatesActivity, (Class<?>) AddOutcomeTransaction.class);
        intent.putExtra("fromTemplate", "true");
        templatesActivity.startActivityForResult(intent, 4000);
    }

    @Override
    public void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.value;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public Object create() {
        EngineArgs engineArgs = (EngineArgs) this.value;
        return new com.bumptech.glide.load.engine.i_2((ResourcePool) engineArgs.pool, (x_2) engineArgs.primary);
    }

    @Override
    public void onTertiaryAction() {
        TemplatesActivity templatesActivity = (TemplatesActivity) this.value;
        templatesActivity.transactionsContainer.setVisibility(4);
        Intent intent = new Intent(templatesActivity, (Class<?>) AddTransfer.class);
        intent.putExtra("fromTemplate", "true");
        templatesActivity.startActivityForResult(intent, 4000);
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public void onConnectionResult(ConnectionResult connectionResult) {
        ProfileArchives dbHelper = (ProfileArchives) this.value;
        if (connectionResult.a()) {
            dbHelper.request(null, dbHelper.getRequestArgs());
            return;
        }
        ConnectionFailureListener failureListener = dbHelper.failureListener;
        if (failureListener != null) {
            failureListener.onFailure(connectionResult);
        }
    }

    /**
     * Returns null both when no provider client was acquired and when the remote call fails, so
     * callers must handle a null cursor.
     */
    @Override
    public Cursor queryFontsProvider(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.value;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Kind 1, from wrap, hands back the held object unchanged. Every other kind builds a new O_2
     * on each call from the provider's current value.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 1:
                return this.value;
            default:
                Q q = (Q) ((ValueProvider) this.value).get();
                return new O_2(q);
        }
    }

    @Override
    public boolean onNavigationItemSelected(TopicLoadTask menu, MenuItem item) {
        NavigationBarView navigationBarView = (NavigationBarView) this.value;
        int navigationMode = NavigationBarView.t;
        ItemSelectListener listener = navigationBarView.p;
        if (listener != null) {
            NewMainActivity activity = (NewMainActivity) ((MainNavigationListener) listener).activity;
            int pendingState = NewMainActivity.pendingState;
            int itemId = item.getItemId();
            // The ids are checked one by one. An unmatched id leaves currentFragment as it was, so
            // the previously selected fragment is put in the container again. Always returns
            // false.
            if (itemId == R.id.home) {
                activity.currentFragment = activity.homeFragment;
            }
            if (itemId == R.id.transactions) {
                activity.currentFragment = activity.transactionsFragment;
            }
            if (itemId == R.id.reports) {
                activity.currentFragment = activity.reportsFragment;
            }
            if (itemId == R.id.tools) {
                activity.currentFragment = activity.toolsFragment;
            }
            if (activity.currentFragment != null) {
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, activity.currentFragment).commit();
                if (itemId == R.id.tools && activity.toolsFragment != null) {
                    activity.navigationView.post(new TaggedRunnable(activity, 15));
                }
            }
        }
        return false;
    }

    @Override
    public boolean filter(CharSequence source, int start, int end, MatchEntry entry) {
        if (TextUtils.equals(source.subSequence(start, end), (String) this.value)) {
            // Keeps only the two low bits and sets the bit with value 4. For example, flags 11
            // becomes (11 & 3) | 4 = 7. Returns false on an exact match and true otherwise.
            entry.flags = (entry.flags & 3) | 4;
            return false;
        }
        return true;
    }

    /**
     * Kind 2 expects an AssetManager in value. Every other kind ignores value.
     */
    @Override
    public UrlFetcher createLoader(LoaderRegistryAccess registry) {
        switch (this.kind) {
            case 2:
                return new AssetLoader(0, (AssetManager) this.value, this);
            default:
                return new GenericLoader(this);
        }
    }

    @Override
    public int k() {
        f0_2 customLayoutManager = (f0_2) this.value;
        return customLayoutManager.o - customLayoutManager.I();
    }

    @Override
    public com.bumptech.glide.load.data.e_2 createUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.value, uri, 1);
    }

    /**
     * Keeps reading until byteCount bytes arrive or the stream ends, so a short read before the
     * end is not returned early. It throws only when nothing was read and the stream had ended.
     * For example, asking for 10 bytes with 6 left returns 6, and the next call throws. A
     * byteCount of 0 returns 0 without reading.
     */
    @Override
    public int m(byte[] buffer, int byteCount) throws IOException {
        int total = 0;
        int read = 0;
        while (true) {
            if (total >= byteCount) {
                break;
            }
            read = ((InputStream) this.value).read(buffer, total, byteCount - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        if (total == 0 && read == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return total;
    }

    /**
     * read() returns 0 to 255 or -1, so the cast never yields a negative short.
     */
    @Override
    public short n() throws IOException {
        int read = ((InputStream) this.value).read();
        if (read == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        return (short) read;
    }

    @Override
    public int o(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (g0_2) view.getLayoutParams();
        return f0_2.F(view) - marginLayoutParams.topMargin;
    }

    @Override
    public void onCancel() {
        ((Y_2) this.value).a();
    }

    @Override
    public void p(Uri uri) {
        ContentInfoBuilders.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public com.bumptech.glide.load.data.e_2 createAssetFetcher(AssetManager assetManager, String path) {
        return new com.bumptech.glide.load.data.j_2(assetManager, path, 0);
    }

    /**
     * Two bytes, big-endian. Java evaluates the left call first, so bytes 0x12 then 0x34 give
     * 0x1234 (4660). Either read throws at the end of the stream.
     */
    @Override
    public int r() throws IOException {
        return n() << 8 | n();
    }

    @Override
    public void logAnalyticsEvent(Bundle bundle) {
        ((DefaultEventLogger) (EventLogger) this.value).logEvent("clx", "_ae", bundle);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoBuilders.setExtras((ContentInfo.Builder) this.value, bundle);
    }

    /**
     * InputStream.skip may return 0 without being at the end, so one byte is read to tell a stall
     * from the end of the stream. Returns the count actually skipped: asking for 100 with 40 left
     * returns 40. A negative target skips nothing.
     */
    @Override
    public long skip(long targetCount) throws IOException {
        InputStream inputStream = (InputStream) this.value;
        if (targetCount < 0) {
            return 0L;
        }
        long remaining = targetCount;
        while (remaining > 0) {
            long skipped = inputStream.skip(remaining);
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            remaining -= skipped;
        }
        return targetCount - remaining;
    }

    @Override
    public void signalDone(Subscription completed) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public void onItemReselected(TopicLoadTask menu) {
    }

    @Override
    public View v(int index) {
        return ((f0_2) this.value).v(index);
    }

    @Override
    public int w() {
        return ((f0_2) this.value).L();
    }

    @Override
    public int x(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (g0_2) view.getLayoutParams();
        return f0_2.z(view) + marginLayoutParams.bottomMargin;
    }

    @Override
    public void y(int flags) {
        ContentInfoBuilders.setFlags((ContentInfo.Builder) this.value, flags);
    }

    /**
     * A null settings object is logged, and the same result as the normal path is returned, so
     * callers cannot tell the two apart.
     */
    @Override
    public ResultTask sendCachedReports(Object obj) {
        com.google.firebase.crashlytics.internal.settings.b_2 settingsData = (com.google.firebase.crashlytics.internal.settings.b_2) obj;
        MixedUtilityHelper mixedUtilityHelper = (MixedUtilityHelper) this.value;
        if (settingsData == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return J0_2.o(null);
        }
        com.google.firebase.crashlytics.internal.common.l_2 core = (com.google.firebase.crashlytics.internal.common.l_2) mixedUtilityHelper.secondaryState;
        com.google.firebase.crashlytics.internal.common.l_2.a(core);
        core.m.m(core.e.a, null);
        core.q.c(null);
        return J0_2.o(null);
    }

    public TaggedWrapper(Object value, int type) {
        this.kind = type;
        this.value = value;
    }

    /**
     * Leaves value null. getInstance sets it right after construction.
     */
    public TaggedWrapper(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 9 picks the listener by SDK level, using the newer class from API 26 on. Kind 26 holds
     * an empty ImmutableMap. Any other kind holds a new HashMap.
     */
    public TaggedWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.value = new DialogSubmitListener(this);
                    return;
                } else {
                    this.value = new LegacyDialogSubmitListener(this);
                    return;
                }
            case 26:
                this.value = ImmutableMap.of();
                return;
            default:
                this.value = new HashMap();
                return;
        }
    }

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri. close
     * and queryFontsProvider check for that.
     */
    public TaggedWrapper(Uri uri, Context context) {
        this.kind = 6;
        this.value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Kind 18. build, setExtras, p and y all cast value to this builder.
     */
    public TaggedWrapper(ClipData clipData, int source) {
        this.kind = 18;
        this.value = ContentInfoBuilders.newBuilder(clipData, source);
    }

    /**
     * Rejects null up front, so get() on kind 1 never returns null from this path.
     */
    public static TaggedWrapper wrap(Object registration) {
        if (registration == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new TaggedWrapper(registration, 1);
    }
}
