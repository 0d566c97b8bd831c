/*
 * Exercises the account tree activity, both as a manager and as a picker, by tapping rows built
 * from its list adapter and typing into its search box. The helpers find a row by name or by
 * account id in the tree's entities list, which lines up with the adapter's positions. A pick is
 * read back as two extras: data holds the int ids of the chain from root to leaf, and data2 holds
 * their titles.
 */
package com.milazo.parmismobile.Accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.StoragePaths;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.FavAccountViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Browsing and searching the account tree, and adding a sub-account from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTreeTest {

    @Before
    public void setUp() {
        // Runs before each test; the tests rely on preset accounts such as ids 1, 3, 4 and 162
        // being present afterwards.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    /**
     * Builds a fresh row view from the list's adapter rather than reading an on-screen child, so
     * any position works even if its row is not laid out.
     */
    static View row(MultilevelTreeListView tree, int position) {
        ListView list = tree.findViewById(R.id.currentpending_list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the first matching position, or fails the test with an AssertionError that names the
     * missing entry.
     */
    static int rowOf(MultilevelTreeListView tree, String name) {
        for (int i = 0; i < tree.entities.size(); i++) {
            if (name.equals(tree.entities.get(i).Name)) return i;
        }
        throw new AssertionError(name + " not listed");
    }

    static int rowOfId(MultilevelTreeListView tree, int id) {
        for (int i = 0; i < tree.entities.size(); i++) {
            if (tree.entities.get(i).ACC.getId() == id) return i;
        }
        throw new AssertionError("account " + id + " not listed");
    }

    /**
     * Moves the clock 200 ms forward before each click, so two taps in a row never fall at the
     * same instant.
     */
    static void tap(MultilevelTreeListView tree, int position) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        row(tree, position).findViewById(R.id.clickable).performClick();
    }

    @Test
    public void aSubAccountAddedUnderCostsIsListedAndPicked() {
        // The fromSlider and FromTab extras open the tree in the mode where expanding a parent
        // lists an add row under it.
        MultilevelTreeListView manage = Robolectric.buildActivity(MultilevelTreeListView.class,
                new Intent().putExtra("fromSlider", 1).putExtra("FromTab", "Operation")).setup().get();
        int costs = rowOfId(manage, 1);
        // Tapping account 1 expands it; only after that does the add row exist for rowOf to find.
        tap(manage, costs);
        int add = rowOf(manage, manage.getString(R.string.add));
        tap(manage, add);
        Intent adding = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddSubaccountsActivity.class.getName(), adding.getComponent().getClassName());

        AddSubaccountsActivity screen = Robolectric.buildActivity(AddSubaccountsActivity.class, adding).setup().get();
        ((EditText) screen.findViewById(R.id.editpage_title)).setText("Rent");
        screen.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        long id = shadowOf(screen).getResultIntent().getLongExtra("accId", -1);
        DBContext db = new DBContext(screen);
        assertEquals("Rent", db.getAccount((int) id).getTitle());
        assertEquals(1, db.getAccount((int) id).getParentId());

        // The picker finds a leaf under it by search and hands back the leaf's chain.
        int water = (int) db.addAccount("Water", "", 0, 1, 1, (int) id, 1, "defaultpic");
        MultilevelTreeListView picker = Robolectric.buildActivity(MultilevelTreeListView.class, new Intent()).setup().get();
        ((EditText) picker.findViewById(R.id.searchBox)).setText("Wat");
        tap(picker, rowOf(picker, "Water"));
        assertTrue(picker.isFinishing());
        assertArrayEquals(new int[]{1, (int) id, water},
                shadowOf(picker).getResultIntent().getIntArrayExtra("data"));
    }

    @Test
    public void aLeafFoundBySearchComesBackUnderItsOwnParentAfterAnotherBranchWasOpened() {
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // Two branches are built under 1: Rent with the child Deposit, and Bills with the child
        // Water.
        int rent = (int) db.addAccount("Rent", "", 0, 1, 1, 1, 1, "defaultpic");
        db.addAccount("Deposit", "", 0, 1, 1, rent, 1, "defaultpic");
        int bills = (int) db.addAccount("Bills", "", 0, 1, 1, 1, 1, "defaultpic");
        int water = (int) db.addAccount("Water", "", 0, 1, 1, bills, 1, "defaultpic");
        MultilevelTreeListView picker = Robolectric.buildActivity(MultilevelTreeListView.class, new Intent()).setup().get();
        // Opens 1 and then Rent, so the branch left expanded is not the one that holds Water when
        // the search starts.
        tap(picker, rowOfId(picker, 1));
        tap(picker, rowOfId(picker, rent));
        ((EditText) picker.findViewById(R.id.searchBox)).setText("Wat");
        tap(picker, rowOf(picker, "Water"));
        // The chain must name Bills, Water's real parent, and not Rent, the branch that was open;
        // data2[1] is that middle title.
        assertArrayEquals(new int[]{1, bills, water},
                shadowOf(picker).getResultIntent().getIntArrayExtra("data"));
        assertEquals("Bills", shadowOf(picker).getResultIntent().getStringArrayExtra("data2")[1]);
    }

    @Test
    public void aFavouriteComesBackAsTheSamePickInTheTree() {
        new Localize(RuntimeEnvironment.getApplication()).setLocaleType(LocaleTypes.EnglishUS);
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // Wallet is added under account 3 and marked as a favourite, so the picker lists it as a
        // tile.
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1, "defaultpic");
        db.setFavAccountColumn(wallet, true);
        MultilevelTreeListView picker = Robolectric.buildActivity(MultilevelTreeListView.class, new Intent()).setup().get();
        assertEquals(View.GONE, picker.deleteFavText.getVisibility());   // only a held favourite's remove shows it
        // Creates and binds the first favourite tile by hand from the adapter and clicks it,
        // without relying on the recycler's layout.
        RecyclerView.ViewHolder tile = picker.favAdapter.createViewHolder(picker.favRecyclerView, 0);
        picker.favAdapter.bindViewHolder(tile, 0);
        ((FavAccountViewHolder) tile).favItem.performClick();
        // A favourite two levels deep fills the third slot with -1 in data and with an empty title
        // in data2.
        assertArrayEquals(new int[]{3, wallet, -1}, shadowOf(picker).getResultIntent().getIntArrayExtra("data"));
        assertArrayEquals(new String[]{"Cash funds", "Wallet", ""},
                shadowOf(picker).getResultIntent().getStringArrayExtra("data2"));
    }

    @Test
    public void anAccountMadeInEnglishIsFoundByTheSearchAsTheTreeShowsIt() {
        new Localize(RuntimeEnvironment.getApplication()).setLocaleType(LocaleTypes.EnglishUS);
        DBContext db = new DBContext(RuntimeEnvironment.getApplication());
        // Salary is made under root 2 while the locale is English, and the search must match it by
        // the title the tree shows.
        int salary = (int) db.addAccount("Salary", "", 0, 0, 1, 2, 0, "defaultpic");
        MultilevelTreeListView tree = Robolectric.buildActivity(MultilevelTreeListView.class, new Intent()).setup().get();
        ((EditText) tree.findViewById(R.id.searchBox)).setText("Sala");
        assertEquals("Salary", tree.entities.get(rowOfId(tree, salary)).Name);
        // A preset account is found by its English title, as the tree shows it.
        ((EditText) tree.findViewById(R.id.searchBox)).setText("Profit");
        rowOf(tree, "Profit and loss");
    }

    @Test
    public void eachRootIsListedOnceWithCapitalLastInEnglish() {
        new Localize(RuntimeEnvironment.getApplication()).setLocaleType(LocaleTypes.EnglishUS);
        MultilevelTreeListView tree = Robolectric.buildActivity(MultilevelTreeListView.class,
                new Intent().putExtra("fromSlider", 1).putExtra("FromTab", "Operation")).setup().get();
        int capitals = 0;
        // Counts the rows for account 162; a root listed twice would push the count past one.
        for (int i = 0; i < tree.entities.size(); i++) if (tree.entities.get(i).ACC.getId() == 162) capitals++;
        assertEquals(1, capitals);
        assertEquals(162, tree.entities.get(tree.entities.size() - 1).ACC.getId());
    }

    @Test
    public void theTreeShowsItsOwnWordsOrNothingInsteadOfPlaceholders() {
        MultilevelTreeListView tree = Robolectric.buildActivity(MultilevelTreeListView.class, new Intent()).setup().get();
        // Opened without extras, the hint line is empty; opened with selectCost, it shows the
        // cost-selection text.
        assertEquals("", ((TextView) tree.findViewById(R.id.descSelectAcc)).getText().toString());
        assertEquals(tree.getString(R.string.show_all_accounts_always),
                ((TextView) tree.findViewById(R.id.chShowEver)).getText().toString());
        MultilevelTreeListView costs = Robolectric.buildActivity(MultilevelTreeListView.class,
                new Intent().putExtra("selectCost", 1)).setup().get();
        assertEquals(costs.getString(R.string.select_cost_from_list),
                ((TextView) costs.findViewById(R.id.descSelectAcc)).getText().toString());
    }

    @Test
    public void aPictureFromTheGalleryGetsANewIdAndGoesToTheRoundCrop() throws Exception {
        AddSubaccountsActivity screen = Robolectric.buildActivity(AddSubaccountsActivity.class,
                new Intent().putExtra("MustReturn", "0")).setup().get();
        File picture = new File(screen.getCacheDir(), "red.png");
        // The splash makes the temp folder that the picked picture is copied to.
        new File(StoragePaths.tempFolder).mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 120×80 PNG so that the picked file can be decoded and copied.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Run where the test can stop waiting: an id that never comes fails it, not hangs it.
        FutureTask<Void> pick = new FutureTask<>(() -> screen.onActivityResult(100, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture))), null);
        Thread picking = new Thread(pick);
        // A daemon thread cannot keep the test JVM alive if onActivityResult never returns.
        picking.setDaemon(true);
        picking.start();
        // Waits at most 30 seconds; a timeout throws and fails the test.
        pick.get(30, TimeUnit.SECONDS);
        // The first line of imageNumbers.txt in the working directory must hold the id the screen
        // chose.
        assertEquals(String.valueOf(AddSubaccountsActivity.picId), Files.readAllLines(Paths.get("imageNumbers.txt")).get(0));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("true", crop.getStringExtra("circleCrop"));
        // The crop request asks for a round crop and writes to a file named after that id, for
        // example 5.jpg when picId is 5.
        assertEquals(AddSubaccountsActivity.picId + ".jpg", new File(crop.getStringExtra("image-path")).getName());
    }
}
