/*
 * Lists exported files in an ArrayAdapter-backed list. Each row shows a PDF or spreadsheet icon
 * chosen by extension, the file name, and the last-modified time as a Persian-calendar date in
 * Y/m/d form. Rows reuse their views through a viewHolder kept in the view's tag. Both the row
 * card and its more icon forward the row's position to the listener set through setOnItemListener,
 * which must be set before any tap.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.R;

import java.io.File;
import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class AdapterShowExcelPage extends ArrayAdapter<File> {
    private Context _context;
    private List<File> _fileList;

    /**
     * Replaces only the list getView reads. getCount reports the size of this list.
     */
    public void set_fileList(List<File> _fileList) {
        this._fileList = _fileList;
    }

    /**
     * Counts _fileList, the same list getView reads, so the two stay in step after set_fileList
     * even though the ArrayAdapter base still holds the list given to the constructor.
     */
    @Override
    public int getCount() {
        return _fileList.size();
    }

    public interface OnItemClickListener {
        public void onClick(int position, View v);

    }

    /**
     * Stays null until setOnItemListener is called; the row click handlers call it directly.
     */
    public OnItemClickListener mListener = null;

    public void setOnItemListener(OnItemClickListener listener) {
        mListener = listener ;
    }
    /**
     * The Y/m/d pattern gives year/month/day in the Persian calendar.
     */
    PersianDateFormat pdf=new PersianDateFormat("Y/m/d");
    /**
     * The int goes to the ArrayAdapter base as its layout resource; getView inflates showexcel_row
     * itself.
     */
    public AdapterShowExcelPage(Context context, int pageSize, List<File> fileList) {
        super(context, pageSize, fileList);
        _context = context;
        _fileList = fileList;
    }
    private static class viewHolder {
        FontAwesome more;
        TextView nameTxt;
        TextView dateTxt;
        ImageView im;
        CardView click;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        viewHolder holder;
        final File currentFile = _fileList.get(position);
        // A new row inflates the layout and caches its child views; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new viewHolder ();
            LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.showexcel_row, null, false);
            holder.more = convertView.findViewById(R.id.more);
            holder.im = convertView.findViewById(R.id.excel_rows_image);
            holder.nameTxt = convertView.findViewById(R.id.excel_rows_name);
            holder.dateTxt = convertView.findViewById(R.id.excel_rows_date);
            holder.click=convertView.findViewById(R.id.click);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // endsWith is case-sensitive, so report.pdf gets the PDF icon while report.PDF or a .xlsx
        // file gets the spreadsheet icon.
        if (currentFile.getName().endsWith(".pdf")) {
            holder.im.setImageResource(R.drawable.ic_pdf_list);
        } else {
            holder.im.setImageResource(R.drawable.ic_excel_list);
        }
        // lastModified gives milliseconds since the epoch, or 0 for a file that doesn't exist;
        // PersianDate converts that instant below.
        Date d = new Date(currentFile.lastModified());
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // The card and the more icon report the same position, so the listener tells them apart by
        // the View it receives.
        holder.click.setOnClickListener(v -> mListener.onClick(position, v));
        holder.more.setOnClickListener(v -> mListener.onClick(position, v));
        holder.nameTxt.setText(currentFile.getName());
        PersianDate today = new PersianDate(d);
        holder.dateTxt.setText(pdf.format(today));
        return convertView;
    }

}
