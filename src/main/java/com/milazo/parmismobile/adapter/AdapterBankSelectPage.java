/*
 * Binds each string in a list to a row showing that string as a label and an icon chosen by exact
 * comparison against a fixed set of escaped string literals, each paired with its own drawable.
 * Rows are recycled through a ViewHolder stored as the view's tag, so child views are looked up by
 * id only when a row is first inflated. Any string matching none of the literals gets a fallback
 * drawable and has its label made visible.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.R;

import java.util.List;

public class AdapterBankSelectPage extends ArrayAdapter<String> {
	private Context _context;
	/**
	 * Same list reference handed to the superclass; getView reads from it at whatever position the
	 * list view asks for, so every position the adapter reports must exist here.
	 */
	private List<String> _bankList;
	/**
	 * The resource id is only passed on to ArrayAdapter; getView always inflates banklistrows
	 * itself, whatever id is given here.
	 */
	public AdapterBankSelectPage(Context context,int resource,List<String> bankList) {
		super(context, resource,bankList);
		_context=context;
		_bankList=bankList;
	}
	
	
	/**
	 * Reuses convertView when one is given, otherwise inflates a new row and caches its two child
	 * views in a holder; then picks the icon and sets the label. Every branch of the icon chain
	 * sets a background, so a recycled row never keeps the icon of the row it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means no row is available for reuse, so a new one is inflated without
		// a parent and gets its holder attached before binding.
		if(convertView ==null)
		{
			LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView= vi.inflate(R.layout.banklistrows, null, false);
			holder = new ViewHolder();
			holder.tv =convertView.findViewById(R.id.bank_butt);
			holder.imageView=(ImageView) convertView.findViewById(R.id.banklistrow_bankicon);
			// Storing the holder as the tag is what lets the else branch skip findViewById on
			// recycled rows.
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		// Each test uses equals against an exact literal, so spacing and character variants must
		// match exactly, and a null entry in the list throws NullPointerException here before any
		// icon is set. The chain stops at the first match; because comparisons are exact, the
		// order of the literals does not change which drawable a given string gets.
		if(_bankList.get(position).equals("\u0622\u06cc\u0646\u062f\u0647"))
		{
			holder.imageView.setBackgroundResource(R.drawable.ayande);
		}
		else if(_bankList.get(position).equals("\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.eghtesadnovin);
		}
		else if(_bankList.get(position).equals("\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.iranzamin);
		}
		else if(_bankList.get(position).equals("\u0627\u0646\u0635\u0627\u0631"))
		{
			holder.imageView.setBackgroundResource(R.drawable.ansar);
		}
		else if(_bankList.get(position).equals("\u0645\u0633\u06a9\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.maskan);
		}
		else if(_bankList.get(position).equals("\u062f\u06cc"))
		{
			holder.imageView.setBackgroundResource(R.drawable.dey);
		}
		else if(_bankList.get(position).equals("\u0645\u0644\u06cc"))
		{
			holder.imageView.setBackgroundResource(R.drawable.melli);
		}
		else if(_bankList.get(position).equals("\u0645\u0644\u062a"))
		{
			holder.imageView.setBackgroundResource(R.drawable.mellat);
		}
		else if(_bankList.get(position).equals("\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f"))
		{
			holder.imageView.setBackgroundResource(R.drawable.paasrgad);
		}
		else if(_bankList.get(position).equals("\u067e\u0627\u0631\u0633\u06cc\u0627\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.parsian);
		}
		else if(_bankList.get(position).equals("\u0634\u0647\u0631"))
		{
			holder.imageView.setBackgroundResource(R.drawable.shahr);
		}
		else if(_bankList.get(position).equals("\u0633\u0627\u0645\u0627\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.saman);
		}
		else if(_bankList.get(position).equals("\u062a\u062c\u0627\u0631\u062a"))
		{
			holder.imageView.setBackgroundResource(R.drawable.tejarat);
		}
		else if(_bankList.get(position).equals("\u0635\u0627\u062f\u0631\u0627\u062a"))
		{
			holder.imageView.setBackgroundResource(R.drawable.saderat);
		}
		else if(_bankList.get(position).equals("\u0633\u067e\u0647"))
		{
			holder.imageView.setBackgroundResource(R.drawable.sepah);
		}
		else if(_bankList.get(position).equals("\u0633\u06cc\u0646\u0627"))
		{
			holder.imageView.setBackgroundResource(R.drawable.sina);
		}
		else if(_bankList.get(position).equals("\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc"))
		{
			holder.imageView.setBackgroundResource(R.drawable.keshavarzi);
		}
		else if(_bankList.get(position).equals("\u0645\u0647\u0631"))
		{
			holder.imageView.setBackgroundResource(R.drawable.mehr);
		}
		else if(_bankList.get(position).equals("\u067e\u0633\u062a \u0628\u0627\u0646\u06a9"))
		{
			holder.imageView.setBackgroundResource(R.drawable.postbank);
		}
		else if(_bankList.get(position).equals("\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.sanatomadan);
		}
		else if(_bankList.get(position).equals("\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.tosetaavoon);
		}
		else if(_bankList.get(position).equals("\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.karafarin);
		}
		else if(_bankList.get(position).equals("\u0633\u0631\u0645\u0627\u064a\u0647"))
		{
			holder.imageView.setBackgroundResource(R.drawable.sarmaye);
		}
		else if(_bankList.get(position).equals("\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.refah);
		}
		else if(_bankList.get(position).equals("\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.hekmatiranean);
		}
		else if(_bankList.get(position).equals("\u06af\u0631\u062f\u0634\u06af\u0631\u06cc"))
		{
			holder.imageView.setBackgroundResource(R.drawable.gardeshgary);
		}
		else if(_bankList.get(position).equals("\u0642\u0648\u0627\u0645\u064a\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.ghavamin);
		}
		else if(_bankList.get(position).equals("\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647"))
		{
			holder.imageView.setBackgroundResource(R.drawable.khavarmiane);
		}
		else if(_bankList.get(position).equals("\u0631\u0633\u0627\u0644\u062a"))
		{
			holder.imageView.setBackgroundResource(R.drawable.resalat);
		}
		else if(_bankList.get(position).equals("\u0645\u0647\u0631 \u0627\u0642\u062a\u0635\u0627\u062f"))
		{
			holder.imageView.setBackgroundResource(R.drawable.mehreghtesad);
		}
		else if(_bankList.get(position).equals("\u06a9\u0648\u062b\u0631"))
		{
			holder.imageView.setBackgroundResource(R.drawable.kosar);
		}
		else if(_bankList.get(position).equals("\u062b\u0627\u0645\u0646 \u0627\u0644\u062d\u062c\u062c"))
		{
			holder.imageView.setBackgroundResource(R.drawable.hojaj);
		}
		else if(_bankList.get(position).equals("\u062b\u0627\u0645\u0646"))
		{
			holder.imageView.setBackgroundResource(R.drawable.samen);
		}
		else if(_bankList.get(position).equals("\u0646\u0648\u0631"))
		{
			holder.imageView.setBackgroundResource(R.drawable.noor);
		}
		
		else if(_bankList.get(position).equals("\u062a\u0648\u0633\u0639\u0647"))
		{
			holder.imageView.setBackgroundResource(R.drawable.tosee);
		}
		else if(_bankList.get(position).equals("\u0645\u0644\u0644"))
		{
			holder.imageView.setBackgroundResource(R.drawable.askarie);
		}
		else if(_bankList.get(position).equals("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9"))
		{
			holder.imageView.setBackgroundResource(R.drawable.blu);
		}
		else if(_bankList.get(position).equals("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f"))
		{
			holder.imageView.setBackgroundResource(R.drawable.pod);
		}
		else if(_bankList.get(position).equals("\u062a\u062c\u0627\u0631\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u067e\u0627\u0631\u0633\u06cc\u0627\u0646(\u062a\u0627\u067e)"))
		{
			holder.imageView.setBackgroundResource(R.drawable.topb);
		}
		else if(_bankList.get(position).equals("\u0641\u0631\u062f\u0627 \u0628\u0627\u0646\u06a9"))
		{
			holder.imageView.setBackgroundResource(R.drawable.fardabank);
		}
		else if(_bankList.get(position).equals("\u062a\u0648\u0633\u0639\u0647 \u0635\u0627\u062f\u0631\u0627\u062a"))
		{
			holder.imageView.setBackgroundResource(R.drawable.tsaderat);
		}
		else
		{
			// Reached by any string without its own drawable. Only this branch touches the label's
			// visibility; matched rows keep whatever visibility the inflated layout or an earlier
			// binding of the recycled view left.
			holder.imageView.setBackgroundResource(R.drawable.user_bank);
			holder.tv.setVisibility(View.VISIBLE);
		} 
		
		
		
		// The label text is set for every row, matched or not, after the icon has been chosen.
		holder.tv.setText(_bankList.get(position));
		return convertView;
	}
	
	
	/**
	 * Caches the label and icon views of one inflated row; being static, it holds no reference to
	 * the adapter.
	 */
	static class ViewHolder{
        TextView tv;
        ImageView imageView;
	}

}
