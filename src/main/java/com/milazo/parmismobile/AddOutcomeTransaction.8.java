package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.PicAccounts;
import com.milazo.parmismobile.dt.Account;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AddOutcomeTransaction extends Activity
{
	Dialog accSelectorDialog,memDialog;


	ListView mainListView,bankListView;
	ExpandableListView mainExplistView;

	/**
	 * this adapter takes care of listView adapter
	 */
	class MyAdapter extends ArrayAdapter<String>
	{
		public MyAdapter(Context context, int textViewResourceId,String[] objects) 
		{
			super(context, textViewResourceId, objects);
			// Only in cheque mode does this array replace the accounts field; otherwise getView
			// reads the root names from accounts, which must then line up by position with the
			// adapter's own array.
			if(forCheq)
				accounts=objects;
			
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=(LayoutInflater)
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View row=inflater.inflate(R.layout.accountselector_dialog_root_rows, parent, false);

			ImageView img_row=(ImageView) row.findViewById(R.id.accSelector_root_pic);
			TextView rowTv=(TextView) row.findViewById(R.id.accSelector_root_row);

			String acc_name=accounts[position];

			//setting ui
			rowTv.setText(acc_name);
			int id_image = new PicAccounts(getContext()).getIconAccount(acc_name);
			img_row.setBackgroundResource(id_image);

			// In cheque mode rows are display-only and get no click handler.
			if(!forCheq)
				row.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						ListAdapter adapter;
						//rootid for passing to subaccs of selcted root account
						final int rootId=Integer.parseInt(ids[position]);

						//if it is bank
						if(accounts[position].equals(getString(R.string.banks)))
						{
							//adding root to directories
							directory_ids_temp[0]=rootId;
							directory_temp[0]=accounts[position];

							//getting banks
							prepareBankDialog(rootId);

							//setting each rows values
							String[] object=new String[bankAcc.size()];
							if(object.length!=0)
							{

								// Replaces the dialog's root list with the bank list inside the
								// same dialog.
								accSelectorDialog.setContentView(R.layout.accselector_bank_selection);

								adapter = new MyBankAdapter(
										AddOutcomeTransaction.this, //context 
										android.R.layout.simple_list_item_1, //template for list, because there is no template specified here
										object);        //the string array

								//getting bank list view
								bankListView=(ListView) accSelectorDialog.findViewById(R.id.accselector_bank_listview);
								bankListView.setAdapter(adapter);
							}
							else
							{
								CustomDialog.makeErrorDialog(AddOutcomeTransaction.this,
										getString(R.string.parmis),
										getString(R.string.noBankAccountAvailable));
							}
						}
						//if it is not bank
						else
						{
							directory_temp[0]=accounts[position];
							directory_ids_temp[0]=rootId;

							mainListView=(ListView) accSelectorDialog.findViewById(R.id.accountselector_firstlistView);

							//setting expandable listview
							prepareSubAccDialog(rootId);
							//removing headers without listed children whose account has children
							for(int i=listDataHeader.size()-1;i>=0;i--)
							{
								//checking that doesnt have children
								List<String> subs=
										new ArrayList<String> ();
										subs=listDataChild.get(listDataHeader.get(i));

										int ids=db.title_c_id(listDataHeader.get(i),rootId);
										// A header is dropped only when it lists no children but
										// the account has children in the database; a leaf account
										// stays as a selectable header.
										if(subs.size()==0&&db.hasChild(ids))
											listDataHeader.remove(i);
							}

							//setting adapter
							if(listDataHeader.size()!=0)
							{
								accSelectorDialog.setContentView(R.layout.accountselector_subacc_dialog);
								mainExplistView=(ExpandableListView) accSelectorDialog.findViewById(R.id.accselector_explistview);
								TextView tv = (TextView)accSelectorDialog.findViewById(R.id.accselector_subacc_header);
								tv.setText(accounts[position]);
								expandableListAdapters = 
										new ExpandableListAdapters(AddOutcomeTransaction.this, listDataHeader,listDataChild, mainExplistView);
								mainExplistView.setAdapter(expandableListAdapters);

							}
							else
							{
								// An empty sub-account list shows the same message as having no
								// banks.
								CustomDialog.makeErrorDialog(AddOutcomeTransaction.this,
										getString(R.string.parmis),
										getString(R.string.noBankAccountAvailable));
							}
						}
					}
				});
			return row;
		}

	}
	class MyBankAdapter extends ArrayAdapter<String>
	{

		public MyBankAdapter(Context context, int textViewResourceId,	String[] objects)
		{
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View row=inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
			TextView bankname=(TextView) row.findViewById(R.id.accselector_bank_row_banktitle);

			bankname.setText(bankAcc.get(position).getTitle());
			final int pos=position;
			row.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) {

					//set temps
					directory_temp[1]=bankAcc.get(pos).getTitle();
					
						directory_ids_temp[1]=bankAcc.get(pos).getId();

						// false fills the receiver side, true the payer side; temp stays as it was
						// in both cases.
						if(!getPayRec())
						{
							//set rec
							directory_rec[0]=directory_temp[0];
							directory_rec[1]=directory_temp[1];
							// A bank choice is two levels deep, so the third level is reset to its
							// "no selection" values of "" and -1.
							directory_rec[2]="";
							directory_ids_rec[0]=directory_ids_temp[0];
							directory_ids_rec[1]=directory_ids_temp[1];
							directory_ids_rec[2]=-1;
							//set rec Btn
							receiverBtn.setText
							(directory_temp[1]+" - "+directory_temp[0]);
						
							showPicFrom(directory_ids_rec[1]);
							
						}
						else if(getPayRec())
						{
							directory_pay[0]=directory_temp[0];
							directory_pay[1]=directory_temp[1];
							directory_pay[2]="";
							directory_ids_pay[0]=directory_ids_temp[0];
							directory_ids_pay[1]=directory_ids_temp[1];
							directory_ids_pay[2]=-1;
							//set pay Btn
							payerBtn.setText
							(directory_pay[1]+" - "+directory_pay[0]);
							
							showPicTo(directory_ids_pay[1]);
							
						}

					// The dialog closes only after the choice has been copied and shown on the
					// button.
					accSelectorDialog.dismiss();
				}
			});

			return row;
		}

	}

	/**
	 * this adapter takes care of the member list view
	 */
	class MemberAdapter extends ArrayAdapter<String>
	{
		public MemberAdapter(Context context, int textViewResourceId,String[] objects) 
		{
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=(LayoutInflater)
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row= inflater.inflate(R.layout.memberselctorrow, null, false);

			TextView tv=  (TextView) row.findViewById(R.id.memberselector_name);
			tv.setText(acc_list_memSelector.get(position).getTitle());

			final int pos=position;
			row.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					// Kept for saving with the transaction; the clear button is shown only once a
					// member is picked.
					selectedMemId=acc_list_memSelector.get(pos).getId();
					memberButton.setText(acc_list_memSelector.get(pos).getTitle());

					showPicMember(selectedMemId);

					//open clear button
					deleteMemberButton.setVisibility(View.VISIBLE);
					memDialog.dismiss();
				}
			});

			return row;
		}

	}

	//bottom buttons

	Button payerBtn,receiverBtn,memberButton,deleteMemberButton;

	MyDatabaseHelper db;

	boolean forCheq=false;//for selecting acc or cheq
	/**
	 * The three slots hold the root, sub and third level of a choice; -1 and "" mean nothing is
	 * chosen at that level.
	 */
	int[]directory_ids_pay={-1,-1,-1};
	String []directory_pay={"","",""};

	int[]directory_ids_rec={-1,-1,-1};
	String []directory_rec={"","",""};

	/**
	 * Holds the choice in progress until a row click copies it into the pay or rec arrays.
	 */
	String []directory_temp={"","",""};
	int[]directory_ids_temp={-1,-1,-1};

	//data of exp list view
	ExpandableListAdapters expandableListAdapters;
	List<String> listDataHeader;
	LinkedHashMap<String, List<String>> listDataChild;

	List<Account> bankAcc;

	String[] accounts,ids;//value and ids of root accounts

	List<Account> acc_list_memSelector;//for select member in each kind


	int selectedMemId;//for saving it to db 


	private static String bargasht_cheq;


	private static String passed_my_cheq;


	private static String personal_cheq;


	private static String spend_cheq;


	private static String vagozar_to_bank;


	private static String vosol_cheq;

	/** this enum gives int code to strings of cheq and returns int value */
	public enum outcomeCheqTypes
	{
		myCheq(personal_cheq,0),//add cheq that i want to create
		vosolMyCheq(passed_my_cheq,1),//when i recieved cheq and want save it in my accounts.	(yaarooye shakhsi)
		payOthersCheq(spend_cheq,2),//when i want to pay someone cheq (pardakhte cheq bejayeh nagd)
		khabandaBeHesab(vagozar_to_bank,3), //when i recieved cheq and want only insert it to bank acc
		vosolOthersCheq(vosol_cheq,4),//when i want to get cheq from person(vosoole cheq)
		bargasht(bargasht_cheq,5);//when i returned cheq to others

		public String cheqtype;
		public int code;

		private outcomeCheqTypes(String s,int code)
		{
			this.cheqtype = s;
			this.code=code;
		}

		public String getCheqType()
		{
			return cheqtype;
		}

		public int getcode()
		{
			return code;
		}

		/** this returns the enum code according to its types */
		public static int getCode(String d)
		{
			for(outcomeCheqTypes c:outcomeCheqTypes.values())
				if(c.getCheqType().equals(d))
					return c.code;
			return -1;
		}
	}
}
