/*
 * Lists saved transaction templates: all of them, or, when the launching intent carries a positive
 * iconID, only those whose pat_accountId_show matches it, with that account's title appended to
 * the heading. A button reveals an overlay (rl3) whose three icons slide in and open the income,
 * outcome or transfer add screens in template mode. When one of those returns RESULT_OK, the list
 * is rebuilt in place with the same account filter and the adapter is notified. Home closes this
 * screen, and resume marks side menu entry 11.
 */
package com.milazo.parmismobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Adapter.AdapterTemplates;
import com.milazo.parmismobile.Class.Helper.SideItem;
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Main.SideView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.TableModules.TemplateTableModule;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AddTransfer;

import java.util.List;

public class Templates extends SideView {

    /**
     * These are the overlay icons animated in goAlltransacions. cross is rotated when the overlay
     * opens.
     */
    ImageView cross, main_transactions_add_outcome, main_transactions_add_income, main_transactions_add_transfer;

    List<TemplateObject> objects;
    AdapterTemplates adapter;

    RelativeLayout rl3;
    TextView page_title;
    /**
     * Request code shared by all three add screens. onActivityResult reloads only for this code
     * together with RESULT_OK.
     */
    private final int NEW_TEMPLATE_ADDED = 4000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates);

        ListView templates = (ListView) findViewById(R.id.currentpending_list);

        final ImageButtonTheme btn_at = (ImageButtonTheme) findViewById(R.id.goAlltransacions);
        btn_at.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                goAlltransacions(btn_at);
            }
        });

        // A missing extra gives 0, which means no account filter.
        int account = getIntent().getIntExtra("iconID", 0);
        DBContext db = new DBContext(this);

        page_title = (TextView) findViewById(R.id.title);
        cross = (ImageView) findViewById(R.id.cross);

        // Example: iconID 5 queries rows where pat_accountId_show = 5, and the heading becomes the
        // patterns string followed by account 5's title. An iconID of 0 or below loads every
        // template and keeps the layout's heading.
        if (account > 0) {
            objects = new TemplateTableModule(new TemplateGateway(this)).getObjectsWithWhereClause("pat_accountId_show = " + account);
            page_title.setText(getString(R.string.pattterns) + db.id_c_title(account));
        } else {
            objects = new TemplateTableModule(new TemplateGateway(this)).getAll();
        }
        // The adapter is built over objects, and onActivityResult later refills that same list
        // rather than assigning a new one.
        adapter = new AdapterTemplates(this, 0, objects);
        templates.setAdapter(adapter);


        final ImageButton btn_home = (ImageButton) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                (Templates.this).goHome(btn_home);
            }
        });

        main_transactions_add_outcome = (ImageView) findViewById(R.id.main_transactions_add_outcome);
        main_transactions_add_income = (ImageView) findViewById(R.id.main_transactions_add_income);
        main_transactions_add_transfer = (ImageView) findViewById(R.id.main_transactions_add_transfer);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        // Tapping anywhere on the overlay hides it. INVISIBLE keeps its layout space but stops it
        // from being drawn or receiving taps.
        rl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl3.setVisibility(View.INVISIBLE);
            }
        });

        // رفتن به صفحه افزودن درآمد
        main_transactions_add_income.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button hides the overlay first, so it is already closed when the add screen
                // returns.
                rl3.setVisibility(View.INVISIBLE);
                Intent incomeIntent = new Intent(Templates.this, AddTransaction.class);
                // fromTemplate is passed as the string "true", not as a boolean extra.
                incomeIntent.putExtra("fromTemplate", "true");
                // The screen is started for a result, so a saved template triggers the reload in
                // onActivityResult.
                startActivityForResult(incomeIntent, NEW_TEMPLATE_ADDED);
            }
        });

        // رفتن به صفحه افزودن هزینه
        main_transactions_add_outcome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl3.setVisibility(View.INVISIBLE);
                Intent outcomeIntent = new Intent(Templates.this, AddOutcomeTransaction.class);
                outcomeIntent.putExtra("fromTemplate", "true");
                startActivityForResult(outcomeIntent, NEW_TEMPLATE_ADDED);
            }
        });

        // رفتن به صفحه انتقال وجه
        main_transactions_add_transfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl3.setVisibility(View.INVISIBLE);
                Intent transferIntent = new Intent(Templates.this, AddTransfer.class);
                transferIntent.putExtra("fromTemplate", "true");
                startActivityForResult(transferIntent, NEW_TEMPLATE_ADDED);
            }
        });

    }

    /**
     * Finishes instead of starting the main screen, which returns to whichever activity launched
     * this one.
     */
    public void goHome(View v) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.templates, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Staggered start offsets make the icons slide in one after another: outcome at 0 ms, income
     * at 18 ms and transfer at 54 ms.
     */
    public void goAlltransacions(View v) {

        Animation slide_inr = AnimationUtils.loadAnimation(this,
                R.anim.slide_fromlefttoright);
        slide_inr.setStartOffset(54);

        Animation slide_inj = AnimationUtils.loadAnimation(this,
                R.anim.slide_fromlefttoright);
        slide_inj.setStartOffset(36);

        Animation slide_ink = AnimationUtils.loadAnimation(this,
                R.anim.slide_fromlefttoright);
        slide_ink.setStartOffset(18);

        Animation slide_inl = AnimationUtils.loadAnimation(this,
                R.anim.slide_fromlefttoright);

        Animation animm = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

        // The overlay is made visible before the animations start, so they play on views that can
        // be seen.
        rl3.setVisibility(View.VISIBLE);
        main_transactions_add_outcome.startAnimation(slide_inl);
        main_transactions_add_income.startAnimation(slide_ink);
        main_transactions_add_transfer.startAnimation(slide_inr);
        cross.startAnimation(animm);
    }
    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        // Other request codes and results other than RESULT_OK leave the list untouched.
        if(req == NEW_TEMPLATE_ADDED && res == RESULT_OK) {
            objects.clear();
            int account = getIntent().getIntExtra("iconID", 0);
            for (TemplateObject template : new TemplateGateway(this).getAll()) {
                // This is the same filter as onCreate, applied in memory. Account 0 keeps every
                // template, while account 5 keeps only those with pat_accountId_show equal to 5.
                if (account <= 0 || template.getPat_accountId_show() == account) {
                    objects.add(template);
                }
            }
            // The list was changed in place, so without this call the ListView keeps showing the
            // old rows.
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Highlights side menu entry 11 each time the screen resumes.
        SideItem.setItemClicked(this, 11);
    }

}
