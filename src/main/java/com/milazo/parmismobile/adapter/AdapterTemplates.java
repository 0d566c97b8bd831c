/*
 * Shows saved transaction templates as rows with an account icon, a coloured side bar and a title
 * followed by a type suffix. Each bind loads the icon that the database names for the template's
 * account. It tries a bundled asset first, with a dark-mode variant, then the icon directory, then
 * a default picture. Tapping a row asks the template table module which form fits the template
 * type and starts that form for a result with the template attached.
 */
package com.milazo.parmismobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.DirectoryHelper;
import com.milazo.parmismobile.Class.Helper.ImageHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.TemplateTableModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterTemplates extends ArrayAdapter<TemplateObject>
{
    List<TemplateObject> objects;
    DBContext db;
    Context context;
    TemplateTableModule _tableModule;

    public AdapterTemplates(Context context, int resource,
                            List<TemplateObject> objects)
    {
        super(context, resource, objects);
        this.objects = objects;
        this.context = context;
        // Used only to look up the icon name of a template's account.
        db = new DBContext(getContext());
        // Maps a template type to the form class opened on tap.
        _tableModule = new TemplateTableModule(new TemplateGateway(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        viewHolder holder = new viewHolder();
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.template_row, null, false);
            holder.pic = (ImageView) convertView
                    .findViewById(R.id.template_pic);
            holder.pattern_name = (TextView) convertView
                    .findViewById(R.id.templateName);
            holder.bar = (LinearLayout) convertView.findViewById(R.id.bar);
            convertView.setTag(holder);
        } else
        {
            holder = (viewHolder) convertView.getTag();
        }
        TemplateObject template = objects.get(position);
        // getContext() must be an Activity, because the tap starts the form for a result with
        // request code 4000.
        convertView.setOnClickListener(clicked ->
        {
            Class<?> cls = _tableModule.openFormWithTemplateData(template
                    .getPat_type());
            Intent i = new Intent(getContext(), cls);
            i.putExtra("fromTemplateEdit", true);
            i.putExtra("template", template);
            ((Activity) getContext()).startActivityForResult(i, 4000);
        });
        String image = db.getImageNameOfAccount(template
                .getPat_accountId_show());
        String imgName = "";
        try
        {
            try
            {
                // Dark mode switches to a _dark variant, and .png is appended only when the name
                // lacks it. With the name "bank.png", dark mode tries "image/icon/bank_dark.png"
                // and light mode tries "image/icon/bank.png".
                boolean isDM = isDarkMode();
                if (isDM)
                {
                    imgName = image.replace(".png", "") + "_dark";
                    image = imgName;
                }
                imgName = image;

                if (imgName.contains(".png") == false)
                {
                    image = ".png";
                } else
                {
                    image = "";
                }

                try (InputStream stream = context.getAssets().open(
                        "image/icon/" + imgName + image))
                {
                    Drawable d = Drawable.createFromStream(stream, null);
                    holder.pic.setImageDrawable(d);
                }
            } catch (IOException e)
            {
                // Not a bundled icon: load it from the icon directory
                Bitmap bmp = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + imgName);
                // The directory lookup uses imgName without the extension that was added for the
                // asset path, and rounds the bitmap with radius 500.
                holder.pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bmp, 500));
            }
        } catch (Exception e)
        {
            // Any other failure, including a null icon name from the database, shows the default
            // picture.
            holder.pic.setImageResource(R.drawable.defaultpic);
        }

        String pattern_name = "";
        // Type 0 gets a green bar and type 1 a red one; every other type is treated as a transfer.
        if (template.getPat_type() == 0) //Income
        {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_green);
            pattern_name = getContext().getString(R.string.receipt_);

        } else if (template.getPat_type() == 1) //Outcome
        {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right_red);
            pattern_name = getContext().getString(R.string.payment_);

        } else
        {
            holder.bar.setBackgroundResource(R.drawable.square_rounded_top_down_right);
            pattern_name = getContext().getString(R.string.transfer_);

        }
        // The type suffix is appended directly after the template title.
        holder.pattern_name.setText(template.getTitle() + pattern_name);
        return convertView;
    }

    /**
     * Only an explicit night configuration counts as dark; undefined or unmatched night bits give
     * false.
     */
    private boolean isDarkMode()
    {
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
        {
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }


    public class viewHolder
    {
        public ImageView pic;
        public TextView pattern_name;
        public LinearLayout bar;
    }

}
