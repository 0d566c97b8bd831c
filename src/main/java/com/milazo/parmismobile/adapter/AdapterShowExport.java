/*
 * RecyclerView version of the exported-file list, using the same showexcel_row layout. Each row
 * shows a PDF or spreadsheet icon by extension, the file name, and the last-modified date
 * converted from Gregorian year, month and day into the Iranian calendar by JavaDateFormatter.
 * Clicks on the card and on the more icon go to a listener typed as
 * AdapterShowExcelPage.OnItemClickListener, so one listener object fits both adapters.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.R;

import java.io.File;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;

public class AdapterShowExport extends RecyclerView.Adapter<AdapterShowExport.Holder> {

    List<File> files;
    Context cx;
    public interface OnItemClickListener {
        public void onClick(int position, View v);

    }
    /**
     * Must be set before a row is tapped, since both click handlers call it directly.
     */
    public AdapterShowExcelPage.OnItemClickListener mListener = null;

    public void setOnItemListener(AdapterShowExcelPage.OnItemClickListener listener) {
        mListener = listener ;
    }

    public AdapterShowExport(List<File> files, Context cx) {
        this.files = files;
        this.cx = cx;
    }
    /**
     * Only swaps the list reference; the caller must notify the adapter for the change to show.
     */
    public void setFiles(List<File> list){
        files = list;
    }
    @Override
    public AdapterShowExport.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =
                (LayoutInflater) cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.showexcel_row,parent,false);
        return new Holder(view);
    }

    class Holder extends RecyclerView.ViewHolder{
        FontAwesome more;
        TextView nameTxt;
        TextView dateTxt;
        ImageView im;
        CardView click;

        public Holder(View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.more);
            nameTxt = itemView.findViewById(R.id.excel_rows_name);
            dateTxt = itemView.findViewById(R.id.excel_rows_date);
            im = itemView.findViewById(R.id.excel_rows_image);
            click=itemView.findViewById(R.id.click);
        }
    }

    @Override
    public void onBindViewHolder(AdapterShowExport.Holder holder, int position) {

        final File currentFile = files.get(position);
        // lastModified gives milliseconds since the epoch, or 0 for a missing file; the Calendar
        // splits it into fields below.
        Date d = new Date(currentFile.lastModified());
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // endsWith is case-sensitive, so report.pdf gets the PDF icon while report.PDF or a .xlsx
        // file gets the spreadsheet icon.
        if (currentFile.getName().endsWith(".pdf")) {
            holder.im.setImageResource(R.drawable.ic_pdf_list);
        } else {
            holder.im.setImageResource(R.drawable.ic_excel_list);
        }
        // The card and the more icon report the same position, so the listener tells them apart by
        // the View it receives.
        holder.click.setOnClickListener(v -> mListener.onClick(position, v));
        holder.more.setOnClickListener(v -> mListener.onClick(position, v));
        // Calendar.MONTH is zero-based and setGregorianDate counts months from 1.
        JavaDateFormatter persianDate = new JavaDateFormatter();
        persianDate.setGregorianDate(c.get(Calendar.YEAR),c.get(Calendar.MONTH) + 1,c.get(Calendar.DAY_OF_MONTH));
        holder.nameTxt.setText(currentFile.getName());

        // Concatenating with an empty string turns whatever getIranianDate returns into text for
        // setText.
        holder.dateTxt.setText("" + persianDate.getIranianDate());

    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
