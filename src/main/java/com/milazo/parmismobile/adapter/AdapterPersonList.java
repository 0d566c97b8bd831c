/*
 * Lists stored persons in ListView rows with name, family name, phone number and picture, plus
 * edit and delete buttons. Edit opens AddPersonActivity with the person as an Intent extra. Delete
 * asks for confirmation, then removes the person from the database through DBContext and from the
 * shown list.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.Accounts.AddPersonActivity;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Person;
import com.milazo.parmismobile.R;

import java.util.List;

public class AdapterPersonList extends ArrayAdapter<Person>
{
    Context context;
    /**
     * This is the same list handed to ArrayAdapter, so removing from it changes what the adapter
     * shows.
     */
    List<Person> objects;
    public AdapterPersonList(Context context, List<Person> objects)
    {

        super(context, R.layout.person_list_item, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh holder is made on each call, but it is replaced by the tagged one when a row
        // view is reused. Only a newly inflated view has its child views looked up and stored in
        // the tag.
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.person_list_item,null,false);

            viewHolder.name = (TextView)convertView.findViewById(R.IdResources.firstnameTextView);
            viewHolder.family = (TextView)convertView.findViewById(R.IdResources.lastnameTextView);
            viewHolder.mobileNo = (TextView)convertView.findViewById(R.IdResources.mobileNoTextView);
            viewHolder.personImage = (ImageView)convertView.findViewById(R.IdResources.personImageView);
            viewHolder.delImageView = (ImageView)convertView.findViewById(R.IdResources.del_ImageView);
            viewHolder.editImageView = (ImageView)convertView.findViewById(R.IdResources.edit_ImageView);
            convertView.setTag(viewHolder);


        }else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final Person person = objects.get(position);
        viewHolder.name.setText(person.getName());
        viewHolder.family.setText(person.getFamily());
        // Both a null and an empty phone number show the without_number string.
        String phoneNumber = person.getPhoneNo() == null ? context.getString(R.string.without_number) : person.getPhoneNo();
        phoneNumber = phoneNumber.equals("") ? context.getString(R.string.without_number) : phoneNumber;
        viewHolder.mobileNo.setText(phoneNumber);
        // Without a stored picture the default user picture is set, so a recycled row does not
        // keep an earlier person's image.
        if(person.getPic() != null)
            viewHolder.personImage.setBackgroundDrawable(new BitmapDrawable(person.getPic()));
        else
            viewHolder.personImage.setBackgroundResource(R.drawable.userpic);
        viewHolder.editImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, AddPersonActivity.class);
                // This clears the picture on the Person object in the list itself, before that
                // object goes into the Intent extra.
                person.setPic(null);
                intent.putExtra("person_to_edit",person);
                context.startActivity(intent);
            }
        });
        viewHolder.delImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CustomDialog.makeQuestionDialog(context, context.getString(R.string.parmis),
                        context.getString(R.string.delete),
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                                // On confirmation the person is deleted by ID in the database, the
                                // same object is dropped from the list, and the list redraws. The
                                // dialog is closed through CustomDialog's static dialog field in
                                // both the confirm and cancel handlers.
                                DBContext dbContext = new DBContext(context);
                                dbContext.deletePerson(person.getID());
                                objects.remove(person);
                                notifyDataSetChanged();

                                CustomDialog.dialog.dismiss();

                            }
                        }, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                CustomDialog.dialog.dismiss();
                            }
                        });




            }
        });
        return convertView;
    }


    private static class ViewHolder
    {
        public TextView name;
        public TextView family;
        public TextView mobileNo;
        public ImageView personImage;
        public ImageView delImageView;
        public ImageView editImageView;
    }
}
