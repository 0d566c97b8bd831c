/*
 * Shows a grid of tool tiles built from parallel arrays of titles and image resources, and opens a
 * tool when a tile is tapped. The click handler chooses the action by comparing the tile's title
 * with string resources, so a title that matches none of them does nothing. Matching titles open
 * the tasks screen or the fiscal years screen, or show a bottom-sheet prompt whose entered text is
 * sent as a bank search to a map app.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.FiscalYear.FiscalYears;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Task.TaskActivity;
import com.milazo.parmismobile.fragments.BottomSheetQuestion;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.myViewHolder> {


    private Context _context;
    private String[] _titles;
    private int[] _images;
    FragmentManager fm;

    /**
     * The images array must be at least as long as the titles array, because the item count comes
     * from the titles alone.
     */
    public ToolsAdapter(Context context, String[] titles,int[] images, FragmentManager fm) {

        this.fm = fm;
        this._titles = titles;
        this._images = images;
        this._context = context;

    }

    @Override
    public int getItemCount() {
        return this._titles.length;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With no parent given, the root's layout width and height attributes are not turned into
        // layout params, so the RecyclerView supplies default ones.
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tools_grid_item, null, false);

        myViewHolder viewHolder = new myViewHolder(mainView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        final String title = _titles[position];
        int image = _images[position];
        holder.tvTitle.setText(title);
        holder.ivTool.setImageResource(image);

        holder.itemView.setOnClickListener(v -> {

            if (title.equals(_context.getString(R.string.tasks))) {
                // show tasks page
                gotoTasksPage();
            } else if (title.equals(_context.getString(R.string.bank_finder_tool))) {
                // show Bank finder dialog
                bankFinder();
            } else if (title.equals(_context.getString(R.string.fiscal_tool))) {
                // show fiscal years
                goToFiscalYearsPage();
            }

        });

    }


    /**
     * Using the position as the view type gives each tile its own type, so holders are never
     * reused across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public  class myViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivTool;
        public TextView tvTitle;


        public myViewHolder(View itemView) {
            super(itemView);
            ivTool = itemView.findViewById(R.id.imgTool);
            tvTitle = itemView.findViewById(R.id.titleTool);
        }
    }

    /**
     * Sends the event only if tracking is enabled (the default is true) and the token is among the
     * comma-separated tokens stored under "AdTraceEvents".
     */
    private void sendAdTraceEvent(String eventToken) {
        SharedPreferences preferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean enable = preferences.getBoolean("EnableAdTrace",true);
        String allTokens = preferences.getString("AdTraceEvents","");
        String[] tokens = allTokens.split(",");
        ArrayList<String> list = new ArrayList<String>( Arrays.asList(tokens) );
        if (enable)
        for (String item:list
        ) {
            if(item.equals(eventToken)){
                AdTrace.setEnabled(true);
                AdTraceEvent event = new AdTraceEvent(eventToken);
                AdTrace.trackEvent(event);
        }

    }

    /*
     * !! از متد نوتیفای دیتا ست در این کلاس استفاده نشده
     * */



    }



    /**
     * The positive button reads the entered text, sends a tracking event and opens a geo: query
     * for the text followed by " Bank". If starting that intent throws, the same query is opened
     * as a web map address instead. Both buttons close the sheet.
     */
    private void bankFinder() {
        BottomSheetQuestion questionSheet = new BottomSheetQuestion();
        questionSheet.hint = _context.getString(R.string.enter_bank_name);
        questionSheet.title = _context.getString(R.string.bank_finder_tool);
        questionSheet.positive = _context.getString(R.string.ok);
        questionSheet.negative = _context.getString(R.string.cancel);
        questionSheet.callbackCreate = v -> {
            String address = questionSheet.getText();
            sendAdTraceEvent("emtn2u");
            try {
                String uri = "geo:?q="+address+" Bank";
                Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
                _context.startActivity(i);
            } catch (Exception e) {
                // If action fails, send request to webbrowser
                String uri = "https://www.google.com/maps?q="+address+" Bank";
                Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
                _context.startActivity(i);
            }
            questionSheet.dismiss();
        };

        questionSheet.callbackEdit = v -> {
            questionSheet.dismiss();
        };
        questionSheet.show(fm, "");
    }

    private void goToCurreny()
    {
        // Opens a fixed web address in whichever app handles ACTION_VIEW for it.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tgju.org"));
        _context.startActivity(i);
    }

    private void goToFiscalYearsPage() {
        Intent i = new Intent(_context, FiscalYears.class);
        _context.startActivity(i);
    }


    private void gotoTasksPage() {
        Intent i = new Intent(_context, TaskActivity.class);
        _context.startActivity(i);

    }


}
