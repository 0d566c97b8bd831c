/*
 * Fills a grid with template tiles, each keyed by an account id, where 11111 stands for the add
 * tile. getView reuses views through viewHolder, sets a click handler, and loads each icon.
 * Tapping the add tile opens Templates. Any other tile queries TemplateTableModule for templates
 * whose pat_accountId_show equals the id: exactly one match opens its edit form, and any other
 * count opens Templates with "iconID". Icons come from assets first, then from a folder on
 * external storage, and otherwise from a default drawable.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.ImageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AdapterTemplatesGridView  extends ArrayAdapter<Integer>{
	
	/**
	 * This is the same list given to super; getView reads the tile ids from it by position.
	 */
	List<Integer> objects;

	/**
	 * Used only to look up each account's icon name.
	 */
	DBContext db;
	TemplateTableModule _tableModule;
	
	public AdapterTemplatesGridView(Context context, int resource, List<Integer> objects) {
		super(context, resource, objects);
		this.objects=objects;
		db = new DBContext(getContext());
		_tableModule = new TemplateTableModule( new TemplateGateway(context));
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v=convertView;
		viewHolder vh = new viewHolder();
		if(v==null)
		{
			v=LayoutInflater.from(getContext()).inflate(R.layout.template_grid_item, null, false);
			vh.pic=(ImageView)v.findViewById(R.id.image_template);
			
			int orientation = getContext().getResources().getConfiguration().orientation;
			DisplayMetrics display = getContext().getResources().getDisplayMetrics();
			int height;
			// Portrait measures the width and landscape measures the height; for example, a
			// portrait screen 1080 pixels wide exceeds 1000 and gets a 100x140 image.
			if(orientation == Configuration.ORIENTATION_PORTRAIT)
				height = display.widthPixels;
			else
				height = display.heightPixels;
			
			if(height > 1000)
				vh.pic.setLayoutParams(new AbsListView.LayoutParams(100,140));
			
			// The holder and the size are set only when a view is first inflated; a reused view
			// brings its holder back through the tag.
			v.setTag(vh);
		}
		else
			vh=(viewHolder)v.getTag();
		
		final Integer templateIconID=objects.get(position);
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 11111 marks the "add template" tile
				if(templateIconID==11111)
				{
					Intent intent=new Intent(getContext(),Templates.class);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's
					// context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}else{
					openPopupOrNot(templateIconID);
				}
				
				
			}

			private void openPopupOrNot(Integer templateIconID) {
				
				
				// The account id is concatenated straight into the where clause.
				List<TemplateObject> templateObjects=_tableModule.getObjectsWithWhereClause("pat_accountId_show = "+templateIconID);
				
				if(templateObjects.size()==1)
				{
					// Maps the template type to the form activity, which gets the template under
					// "template" and the flag "fromTemplateEdit".
					Class classtoStart =_tableModule.openFormWithTemplateData(templateObjects.get(0).getPat_type());
					Intent intent = new Intent(getContext(), classtoStart);
					intent.putExtra("fromTemplateEdit", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("template", templateObjects.get(0));
					getContext().startActivity(intent);
				}
				else
				{
					// Zero matches or several matches both end here, with the id passed as
					// "iconID".
					Intent intent=new Intent(getContext(),Templates.class);
					intent.putExtra("iconID", templateIconID);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
				
			}
		});
		
		String ico;
		if(templateIconID==11111)
		{
			ico="plus";
		}
		else{
			ico=db.getImageNameOfAccount(templateIconID);	
		}
			
		try {
			InputStream s;
			try {
				// ".png" is added unless the name already contains it, so "plus" opens
				// "image/icon/plus.png".
				String ext="";
				if (!ico.contains(".png"))
					ext = ".png";
				s = getContext().getAssets().open("image/icon/" + ico + ext);
				try {
					vh.pic.setImageDrawable(Drawable.createFromStream(s, null));
				} finally {
					try {
						s.close();
					} catch (IOException ignored) {
					}
				}
			} catch (IOException e) {
				// Not a bundled icon; fall back to a user icon on external storage
				String root = Environment.getExternalStorageDirectory() + "/ParmisData/.icoFolder/";
				String myPath = root + ico;
				Bitmap bm = BitmapFactory.decodeFile(myPath);

				vh.pic.setImageBitmap(ImageHelper.getRoundedCornerBitmap(
						bm, 200));
								
			}
		} catch (Exception e) {
			// Any other failure ends here and shows the default picture, including a null icon
			// name, which throws at ico.contains, and an exception from the external-storage
			// fallback.
			vh.pic.setImageResource(R.drawable.defaultpic);
		}
		
		return v;
	}

	/**
	 * Caches the tile's image view so that reused views skip findViewById.
	 */
	public class viewHolder
	{
		public ImageView pic;
	}
}
