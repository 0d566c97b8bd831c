/*
 * Runs the screen for entering an outgoing transaction, where the user picks a paying and a
 * receiving account from a three-level account tree shown in a dialog, optionally chooses a cheque
 * bank and a destination bank, and can save or delete the entry as a template. Each selection
 * handler first fills the scratch arrays directory_temp and directory_ids_temp, and getPayRec()
 * then decides whether they are copied into the pay arrays or the receive arrays. addtemplate
 * reads those arrays along with the amount and info fields to build a TemplateObject. Each
 * selection handler closes accSelectorDialog once its choice is stored.
 */
package com.milazo.parmismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.milazo.parmismobile.Helper.CustomDialog;
import com.milazo.parmismobile.Helper.MyDatabaseHelper;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.dt.Account;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AddOutcomeTransaction extends Activity {

	Dialog accSelectorDialog;
	Button addOutcomeDestBankselector;
	List<Account> bankAcc;
	EditText cashAmount;
	Button cheqBankIdBtn;
	MyDatabaseHelper db;
	EditText info_butt;
	LinearLayout linearMore;
	LinkedHashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	ExpandableListView mainExplistView;
	Button payerBtn;
	Button receiverBtn;
	String todayDate;
	TextView txtMore;
	TextView view_date_cheq;
	TextView view_day;
	TextView view_day_cheq;
	/**
	 * A value of -1 means no bank has been chosen, and the two bank adapters overwrite these with
	 * the picked account's id.
	 */
	int cheqBankId = -1;
	int destBankId = -1;
	/**
	 * Only the value 1 makes the bank adapters store the picked bank's id; any other value is
	 * reset to 0, and fixed ids are stored instead.
	 */
	int cheqState = 0;
	/**
	 * In these directory arrays, index 0 is the top-level account, 1 the group and 2 the
	 * sub-account; -1 and "" mark a level that is unset.
	 */
	int[] directory_ids_pay = {-1, -1, -1};
	String[] directory_pay = {"", "", ""};
	int[] directory_ids_rec = {-1, -1, -1};
	String[] directory_rec = {"", "", ""};
	/**
	 * Holds a selection while it is still being made: the list click handlers fill indexes 1 and 2
	 * here, reading the id at index 0 as the parent, before copying all three levels to the pay or
	 * receive arrays.
	 */
	String[] directory_temp = {"", "", ""};
	int[] directory_ids_temp = {-1, -1, -1};
	int[] directory_ids_cheq = {-1, -1, -1};
	String directory_cheq = "";

	int selectedMemId;

	boolean isShowMore;


	/**
	 * Set by addtemplate: it is true when the launching intent has no "fromTemplate" extra, and
	 * false otherwise.
	 */
	boolean dontGoToPrevious = false;


	TextView view_date ;

	/**
	 * Asks for confirmation before deleting the template that was passed in; confirming deletes it
	 * by id, shows a toast and leaves the screen, while cancelling only closes the dialog.
	 */
	public void removetemplate(View v)
	{

		final Dialog innerdialog = new Dialog(this);
		innerdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		innerdialog.setContentView(R.layout.warning_dialog);
		TextView title = (TextView) innerdialog.findViewById(R.id.select_dialog_title);
		TextView bodytext = (TextView) innerdialog.findViewById(R.id.select_dialog_bodytext);
		Button okbtn = (Button) innerdialog.findViewById(R.id.select_dialog_ok_btn);
		Button cancelbtn  = (Button) innerdialog.findViewById(R.id.select_dialog_cancel_btn);

		title.setText(R.string.parmis);
		bodytext.setText(R.string.alert_delete_pattern);

		okbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The template is read from the intent at click time, so this path expects the
				// activity to have been started with a "template" extra.
				TemplateObject object = (TemplateObject) getIntent().getSerializableExtra("template");
				TemplateTableModule _templateTableModule = new TemplateTableModule(
						new TemplateGateway(AddOutcomeTransaction.this));
				_templateTableModule.delete(object.getID());
				Toast.makeText(AddOutcomeTransaction.this, R.string.success_deleted_pattern,
						Toast.LENGTH_SHORT).show();
				goPreviousActivity();
			}
		});
		cancelbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				innerdialog.dismiss();
			}
		});
		innerdialog.show();
		
		
	}
	/**
	 * Builds a TemplateObject from the current selections and fields, then hands it to
	 * templateNameDialog along with a suggested name.
	 */
	public void addtemplate(View v)
	{
		double cash_Amount = 0;

		// Commas are stripped first, so "1,250" parses to 1250.0; input that cannot be parsed
		// leaves the amount at 0.
		try {
			cash_Amount = Double.parseDouble(cashAmount.getText().toString().replace(",", ""));
		} catch (Exception ex) {
			;
		}
		// The error appears only when neither a payer nor a receiver top-level account has been
		// chosen; one side alone is enough.
		if( directory_pay[0].equals("")&&directory_rec[0].equals(""))
			CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.enter_account_transac));
		else
		{
			TemplateTableModule _templateTableModule = new TemplateTableModule(new TemplateGateway(this));

			TemplateObject temp = new TemplateObject();
			temp.setPat_rec_accParentId(directory_ids_rec[0]);
			temp.setPat_rec_accChildId(directory_ids_rec[1]);
			temp.setPat_rec_accSubChildId(directory_ids_rec[2]);

			temp.setPat_pay_accParentId(directory_ids_pay[0]);
			temp.setPat_pay_accChildId(directory_ids_pay[1]);
			temp.setPat_pay_accSubChildId(directory_ids_pay[2]);
			// Both the text "" and the text "0" store 0; any other text stores the parsed value,
			// which is also 0 if parsing failed.
			if (cashAmount.getText().toString().equals("")|| cashAmount.getText().toString().equals("0"))
				temp.setPat_amount(0);
			else
				temp.setPat_amount(cash_Amount);
			temp.setPat_info(info_butt.getText().toString());
			// Every template saved from this screen gets the type 1.
			temp.setPat_type(1);
			temp.setPat_member_accId(selectedMemId);
			
			if(getIntent().getSerializableExtra("fromTemplate")!=null){
				dontGoToPrevious = false;
			}else{
				dontGoToPrevious = true;
			}
			
			String nameSuggest 	= 	templateNameSuggestion(temp);
			templateNameDialog(_templateTableModule, temp, nameSuggest);
		}
	}

	/**
	 * Expects the date as three "/"-separated parts, with the year first and the day last; the day
	 * is zero-padded, so a day part of 7 shows as "07". dueDate selects the cheque views instead
	 * of the record-date views.
	 */
	private void showDate(String date, boolean dueDate) {// record date
		int year = Integer.parseInt(date.split("/")[0]);
		String dd = date.split("/")[2];
		
		if(dueDate){
		view_day_cheq.setText(String.format("%02d", Integer.parseInt(dd)));
		}else{
		view_day.setText(String.format("%02d", Integer.parseInt(dd)));
		}
		
		String day = dateFormatter.getDayName(this, date);
		String month = dateFormatter.getMonthName(this, date);
		String today = "";
		String dateInPersian = dateFormatter.convertLocaleDateToShamsi(this, date);
		// The "today" prefix is added only when the converted form of the date matches todayDate
		// exactly.
		if (todayDate.equals(dateInPersian))
			today = getResources().getString(R.string.today) + " | ";

		if(dueDate){
			view_date_cheq.setText(today + "" + day + "\n" + month + "" + year);
		}else{
			view_date.setText(today + "" + day + "\n" + month + "" + year);
		}
	}
	
	/**
	 * Flips the flag and then redraws the extra section through showMore.
	 */
	public void openMore(View view){
		if(isShowMore){
			isShowMore = false;
		}else{
			isShowMore = true;
		}
		showMore();
	}
	
	/**
	 * Collapsing the section also clears the member and the info text, so values in hidden fields
	 * are not saved with a template.
	 */
	public void showMore(){

		if(isShowMore){
			linearMore.setVisibility(LinearLayout.VISIBLE);
			linearMore.animate().alpha(1);
			txtMore.setText(" - " + getString(R.string.less));
		}else{
			linearMore.setVisibility(LinearLayout.GONE);
			linearMore.animate().alpha(0);
			txtMore.setText(" + " + getString(R.string.more));
			cleanMember();
			info_butt.setText("");
		}
	
	}

	/**
	 * Shows the same bank rows as MyCheqBankAdapter, but a tap sets the destination bank button,
	 * destBankId and the cheque ids. The row text comes from bankAcc by position, while the number
	 * of rows comes from the objects array, so bankAcc must hold at least that many accounts.
	 */
	class MyCheqBankAdapter2 extends ArrayAdapter<String> {

		public MyCheqBankAdapter2(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);

		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is never reused.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
			TextView bankname = (TextView) row.findViewById(R.id.accselector_bank_row_banktitle);
			bankname.setText(bankAcc.get(position).getTitle());

			final int pos = position;
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					directory_cheq = bankAcc.get(pos).getTitle();

					Account account = bankAcc.get(pos);
					// In cheque state 1, level 0 is the fixed id 4 and level 1 is the chosen
					// bank's id; any other state stores the fixed ids 8 and 11, whatever bank was
					// tapped.
					if (cheqState == 1) {
						directory_ids_cheq[0] = 4;
						directory_ids_cheq[1] = account.getId();
						directory_ids_cheq[2] = -1;

					} else {
						cheqState = 0;
						directory_ids_cheq[0] = 8;
						directory_ids_cheq[1] = 11;
						directory_ids_cheq[2] = -1;
					}
					addOutcomeDestBankselector.setText(bankAcc.get(pos).getTitle());
					destBankId = bankAcc.get(pos).getId();
					showPicBankDest(destBankId);

					accSelectorDialog.dismiss();

				}

			});
			return row;
		}
	}

	/**
	 * The cheque-bank picker: besides the cheque ids, a tap also writes the receive ids, relabels
	 * the receiver button, and sets cheqBankId and its button.
	 */
	class MyCheqBankAdapter extends ArrayAdapter<String> {

		public MyCheqBankAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);

		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.accselector_bank_selectionrow, parent, false);
			TextView bankname = (TextView) row.findViewById(R.id.accselector_bank_row_banktitle);
			bankname.setText(bankAcc.get(position).getTitle());

			final int pos = position;
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					directory_cheq = bankAcc.get(pos).getTitle();

					Account account = bankAcc.get(pos);
					// In cheque state 1, the receive ids are made equal to the cheque ids, so the
					// chosen bank becomes the receiving account.
					if (cheqState == 1) {
						directory_ids_rec[0] = 4;
						directory_ids_rec[1] = account.getId();
						directory_ids_rec[2] = -1;
						directory_ids_cheq[0] = 4;
						directory_ids_cheq[1] = account.getId();
						directory_ids_cheq[2] = -1;

						receiverBtn.setText(getString(R.string.cheq)+" "+directory_cheq);

					} else {
						cheqState = 0;
						directory_ids_cheq[0] = 8;
						directory_ids_cheq[1] = 11;
						directory_ids_cheq[2] = -1;

						directory_ids_rec[2] = -1;
						directory_ids_rec[1] = 11;
						directory_ids_rec[0] = 8;
						
						receiverBtn.setText(getString(R.string.cheq)+" - "+getString(R.string.pardakht_cheq));
					}

					cheqBankId = bankAcc.get(pos).getId();

					cheqBankIdBtn.setText(bankAcc.get(pos).getTitle());
					showPicBank(cheqBankId);

					accSelectorDialog.dismiss();

				}

			});
			return row;
		}
	}

	/**
	 * Adapter for the account-selection dialog, where groups are level-1 titles and children are
	 * level-2 titles under each group key. Tapping a row records the choice into the pay or
	 * receive arrays and closes the dialog.
	 */
	public class ExpandableListAdapters extends BaseExpandableListAdapter {
		private ExpandableListView elv = mainExplistView;

		private Context _context;
		private List<String> _listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<String>> _listDataChild;

		/**
		 * Leaves the context and the data lists unset, so only the four-argument constructor gives
		 * an adapter that can report counts or views.
		 */
		public ExpandableListAdapters() {
			;
		}

		public ExpandableListAdapters(Context context, List<String> listDataHeader,
				HashMap<String, List<String>> listChildData, ExpandableListView elv) {
			this._context = context;
			this._listDataHeader = listDataHeader;

			this.elv = elv;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			// Looks up the child list by the group's title, so each header must be present as a
			// key in the child map.
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions, which is why hasStableIds reports false.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			final int grouppos = groupPosition;
			final int childpos = childPosition;

			String childText = (String) getChild(groupPosition, childPosition);

			// A recycled row keeps its layout, and only the text and the click handler are set
			// again.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.accountselector_subacc_itemrow, null);
			}

			TextView txtListChild = (TextView) convertView.findViewById(R.id.accselector_itemtext);

			txtListChild.setText(childText);

			final View convert = convertView;
			// Resolves each chosen title to an id through db.title_c_id, using the parent's id;
			// the group is looked up under directory_ids_temp[0] and the child under the group's
			// id.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					convert.setBackgroundResource(R.color.Parmis);

					// The handler reads the activity's listDataHeader and listDataChild rather
					// than this adapter's copies, so those fields must hold the same data the
					// adapter shows.
					directory_temp[1] = listDataHeader.get(grouppos);
					directory_ids_temp[1] = db.title_c_id(listDataHeader.get(grouppos), directory_ids_temp[0]);
					Log.d(" listheader is ", directory_temp[1]);
					directory_temp[2] = listDataChild.get(listDataHeader.get(grouppos)).get(childpos);
					directory_ids_temp[2] = db.title_c_id(listDataChild.get(listDataHeader.get(grouppos)).get(childpos),
							directory_ids_temp[1]);

					// A true result sends the selection to the payer side and false sends it to
					// the receiver; the button label lists the levels from sub-account up to the
					// top level.
					if ( getPayRec()) {
						directory_pay[0] = directory_temp[0]; // 0: top-level account
						directory_pay[1] = directory_temp[1]; // 1: account group
						directory_pay[2] = directory_temp[2]; // 2: sub-account
						directory_ids_pay[0] = directory_ids_temp[0];
						directory_ids_pay[1] = directory_ids_temp[1];
						directory_ids_pay[2] = directory_ids_temp[2];
						payerBtn.setText(directory_temp[2] + " " + directory_temp[1] + "  " + directory_temp[0]);
						showPicTo(directory_ids_pay[1]);

						Log.d(" pay[1] is ", "" + directory_pay[1]);
						Log.d(" pay is ", "" + directory_pay[0] + " " + directory_pay[1] + " " + directory_pay[2]);
					}

					else if (!getPayRec()) {
						directory_rec[0] = directory_temp[0];
						directory_rec[1] = directory_temp[1];
						directory_rec[2] = directory_temp[2];
						directory_ids_rec[0] = directory_ids_temp[0];
						directory_ids_rec[1] = directory_ids_temp[1];
						directory_ids_rec[2] = directory_ids_temp[2];
						receiverBtn.setText(directory_rec[2] + "  " + directory_rec[1] + "  " + directory_rec[0]);
						showPicFrom(directory_ids_rec[1]);

						Log.d(" rec[1] is ", "" + directory_rec[1]);
						Log.d(" rec is ", "" + directory_rec[0] + " " + directory_rec[1] + " " + directory_rec[2]);
					}
					accSelectorDialog.dismiss();
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

			// Captures the expanded state at bind time; expanding or collapsing rebinds the group
			// view, which refreshes this value for the next tap.
			final boolean isExp = isExpanded;
			String headerTitle = (String) getGroup(groupPosition);

			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.accountselector_subacc_grouprow, null);
			}

			TextView lblListHeader = (TextView) convertView.findViewById(R.id.accselector_grouptext);
			lblListHeader.setText(headerTitle);
			convertView.setBackgroundResource(R.color.LightGrey);

			final int grouppos = groupPosition;
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A group that has children only toggles open or closed; only a group with no
					// children is taken as the chosen account.
					if (listDataChild.get(listDataHeader.get(grouppos)).size() != 0) {
						if (isExp) {
							elv.collapseGroup(grouppos);
						} else if (!isExp) {
							elv.expandGroup(grouppos);
						}
						return;
					}

					// a group without children is selected as the account itself
					directory_temp[1] = listDataHeader.get(grouppos);
					directory_ids_temp[1] = db.title_c_id(listDataHeader.get(grouppos), directory_ids_temp[0]);

					// For a childless group, level 2 is stored as "" and -1, so the saved
					// selection stops at the group.
					if (!getPayRec()) {
						directory_rec[0] = directory_temp[0];
						directory_rec[1] = directory_temp[1];
						directory_rec[2] = "";
						directory_ids_rec[0] = directory_ids_temp[0];
						directory_ids_rec[1] = directory_ids_temp[1];
						directory_ids_rec[2] = -1;
						receiverBtn.setText(directory_temp[1] + "  " + directory_temp[0]);
						showPicFrom(directory_ids_rec[1]);
					} else if (getPayRec()) {
						directory_pay[0] = directory_temp[0];
						directory_pay[1] = directory_temp[1];
						directory_pay[2] = "";
						directory_ids_pay[0] = directory_ids_temp[0];
						directory_ids_pay[1] = directory_ids_temp[1];
						directory_ids_pay[2] = -1;
						payerBtn.setText(directory_pay[1] + "  " + directory_pay[0]);
						showPicTo(directory_ids_pay[1]);
					}

					accSelectorDialog.dismiss();
				}
			});

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets child rows receive taps, which is how sub-accounts are chosen.
			return true;
		}

	}
}
