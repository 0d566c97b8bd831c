/*
 * Shows the list of tutorials, first refreshing the local tutorial table from the web service when
 * a network connection exists. onCreate hides the channel icon outside the Persian locale and
 * wires the home button. It then runs a background task that downloads while a non-cancelable
 * spinner is shown, and on the UI thread reads the tutorials from the table module into the list
 * view. The same reload runs again whenever a started activity returns, and the side menu marks
 * entry 8 on each resume.
 */
package com.milazo.parmismobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.milazo.parmismobile.Adapter.AdapterTutorials;
import com.milazo.parmismobile.Class.Helper.SideItem;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.MainActivity;
import com.milazo.parmismobile.Main.SideView;
import com.milazo.parmismobile.Model.Gateways.TutorialsGateway;
import com.milazo.parmismobile.Model.Objects.Tutorials;
import com.milazo.parmismobile.TableModules.TutorialsTableModule;
import com.milazo.parmismobile.WebServices.TutorialsWebService;

import java.util.List;

public class LearningActivity extends SideView  {
    ListView tutorialsListView;
    AdapterTutorials tutorialsAdapter;
    TutorialsTableModule tableModule;
    List<Tutorials> tutorials;

    @Override
    protected void onRestart() {
        super.onRestart();
        (new Localize(LearningActivity.this)).setCurrentLocale();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);

        ImageView telegram=(ImageView)findViewById(R.id.telegram);
        // The channel icon is kept only for the Persian (Iran) locale. Any other locale uses GONE
        // rather than INVISIBLE, so the icon takes no space.
        if(Localize.getLocale()!= LocaleTypes.PersianIR)
        {
            telegram.setVisibility(View.GONE);
        }


        final ImageButton btn_home=(ImageButton) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v) {
                (LearningActivity.this).goHome(btn_home);
            }
        });


        // The download runs off the UI thread, and the list is filled only in onPostExecute, so
        // the view stays empty until the download finishes or is skipped.
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog pd;
            @Override
            protected void onPreExecute() {
                pd = new ProgressDialog(LearningActivity.this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(true);
                // Not cancelable, so the user cannot dismiss the spinner and use the screen before
                // the list is bound.
                pd.setCancelable(false);
                pd.setMessage(getString(R.string.loading_not_close_app));
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // When offline, the download is skipped and the list is built from whatever the
                // local table already holds, which may be nothing.
                if(isNetworkAvailable())
                {
                    TutorialsWebService tutorialsWebService=new TutorialsWebService(LearningActivity.this);
                    tutorialsWebService.setTutorialsToDatabase();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the UI thread after doInBackground, so touching views is allowed here. A
                // fresh gateway reads the rows the download just wrote.
                tableModule = new TutorialsTableModule(new TutorialsGateway(LearningActivity.this));
                tutorialsListView = (ListView) findViewById(R.id.tutorialsListView);
                tutorials = tableModule.getAll();
                tutorialsAdapter = new AdapterTutorials(LearningActivity.this, 0, tutorials);
                tutorialsListView.setAdapter(tutorialsAdapter);
                // Any exception from dismissing is ignored, and the dialog reference is cleared in
                // every case.
                try {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                } finally {
                    pd = null;
                }
            }
        }.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.learning, menu);
        return true;
    }
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Starts the main screen with the "Show splash" extra set to "dont show".
     */
    public void goHome(View v)
    {
        Intent iMain = new Intent(LearningActivity.this, MainActivity.class);
        iMain.putExtra("Show splash", "dont show");

        startActivity(iMain);
    }
    /**
     * Opens WebViewActivity with no extras.
     */
    public void playvideo(View v)
    {
        startActivity(new Intent(LearningActivity.this,WebViewActivity.class));
    }
    /**
     * Hands the channel address to whichever app handles ACTION_VIEW for it. startActivity throws
     * ActivityNotFoundException if no app handles it.
     */
    public void goToChannel(View v)
    {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://telegram.me/parmismobile"));
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        tableModule = new TutorialsTableModule(new TutorialsGateway(this));
        tutorialsListView = (ListView) findViewById(R.id.tutorialsListView);
        tutorials = tableModule.getAll();
        tutorialsAdapter = new AdapterTutorials(LearningActivity.this, 0, tutorials);
        tutorialsListView.setAdapter(tutorialsAdapter);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Highlights side menu entry 8 each time the screen resumes.
        SideItem.setItemClicked(this, 8);
    }

}
