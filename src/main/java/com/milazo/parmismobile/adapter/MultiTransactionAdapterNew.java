/*
 * Binds the MultiAct entries of one multi-transaction into card rows with a title line, amount,
 * currency symbol, account icon and an expandable tag card for member, event and project. The
 * transaction type and multi type given to the constructor pick the row heading. Edit and delete
 * taps go to the OnItemClickListener, and delete goes there only after a confirmation dialog. The
 * context is taken from the parent in onCreateViewHolder and used by every later bind. getTags
 * copies a MultiAct's tag names into its member, event and project fields in place.
 */
package com.milazo.parmismobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.PicAccounts;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.R;
import com.rey.material.widget.ImageView;

import java.util.List;

public class MultiTransactionAdapterNew extends RecyclerView.Adapter<MultiTransactionAdapterNew.myViewHolder> {
    private OnItemClickListener onItemClickListener;
    private List<MultiAct> multiActs;
    private Context context;
    private final MultiAct.MultiType multiType;
    private final MultiAct.TransactionType transactionType;

    public MultiTransactionAdapterNew(List<MultiAct> multiActs, MultiAct.MultiType multiType, MultiAct.TransactionType transactionType, OnItemClickListener onItemClickListener) {
        this.multiType = multiType;
        this.transactionType = transactionType;
        this.multiActs = multiActs;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for row actions. The adapter never removes or edits entries itself, so any change
     * to the list comes from the receiver.
     */
    public interface OnItemClickListener {
        void onClickDelete(MultiAct multiAct);

        void onClickEdit(MultiAct multiAct);
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitleRecPay;
        LinearLayoutCompat cardTag;
        TextView detailMember;
        TextView detailEvent;
        TextView detailProject;
        ConstraintLayout descLayout;
        TextView txtRecPay;
        TextView detailDesc;
        LinearLayoutCompat lnlEdit;
        LinearLayoutCompat lnlMore;
        CardView cardDelete;
        TextView txtCurrency;
        ImageView imgAccount;
        TextView txtAmount;
        TextView txtMore;
        FontAwesome im_more;

        public myViewHolder(View view) {
            super(view);
            txtTitleRecPay = view.findViewById(R.id.txtTitleRecPay);
            txtRecPay = view.findViewById(R.id.txtRecPay);
            cardTag = view.findViewById(R.id.cardTag);
            detailEvent = view.findViewById(R.id.detailEvent);
            detailMember = view.findViewById(R.id.detailMember);
            detailProject = view.findViewById(R.id.detailProject);
            detailDesc = view.findViewById(R.id.detailDesc);
            descLayout = view.findViewById(R.id.descLayout);
            lnlEdit = view.findViewById(R.id.lnlEdit);
            lnlMore = view.findViewById(R.id.lnlMore);
            cardDelete = view.findViewById(R.id.cardDelete);
            txtCurrency= view.findViewById(R.id.txtCurrency);
            imgAccount =view.findViewById(R.id.imgAccount);
            txtAmount =view.findViewById(R.id.txtAmount);
            txtMore =view.findViewById(R.id.more);
            im_more =view.findViewById(R.id.im_more);
        }
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_row_item_new, parent, false);
        // Kept for onBindViewHolder, which needs it for strings, dialogs and drawables.
        // RecyclerView always creates a holder before binding one.
        context = parent.getContext();
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        // Every bind starts with the row collapsed. Because the card is hidden just above, the
        // first branch of the check below runs and sets the expand label and glyph.
        holder.cardTag.setVisibility(View.GONE);
        holder.descLayout.setVisibility(View.GONE);


        if (holder.cardTag.getVisibility() == View.GONE) {
            holder.cardTag.setVisibility(View.GONE);
            holder.txtMore.setText(context.getString(R.string.more_trakonesh));
            holder.im_more.setText(" \uE910");
        } else {
            holder.cardTag.setVisibility(View.VISIBLE);
            holder.txtMore.setText(context.getString(R.string.low_trakonesh));
            holder.im_more.setText(" \uE913");
            MultiAct multiAct = getTags(multiActs.get(position));
            holder.detailMember.setText(multiAct.getAccMemberName());
            holder.detailEvent.setText(multiAct.getAccEventName());
            holder.detailProject.setText(multiAct.getAccProjectName());
        }



        holder.txtCurrency.setText(Validation.symbolCurrency());

        // Payment shows the pay-to heading and Reciept shows the receipt-of heading. Any other
        // type leaves the heading for the transfer check below or keeps the layout's text.
        if (transactionType == MultiAct.TransactionType.Payment) {
            holder.txtTitleRecPay.setText(context.getString(R.string.hint_pay_to));
        } else if (transactionType == MultiAct.TransactionType.Reciept) {
            holder.txtTitleRecPay.setText(context.getString(R.string.hint_receipt_of));
        }

        // A Transfer heading depends on the multi type: Pay shows the "to" hint, and any other
        // multi type shows the transfer-of hint.
        if (transactionType == MultiAct.TransactionType.Transfer) {
            if (multiType == MultiAct.MultiType.Pay) {
                holder.txtTitleRecPay.setText(context.getString(R.string.hint_to));
            } else {
                holder.txtTitleRecPay.setText(context.getString(R.string.hint_trnasfer_of));
            }
        }

        // Joins the first three titles with " - ", so ["A","B","C"] becomes "A - B - C".
        // getTitles() must have at least three elements, or this line throws.
        holder.txtRecPay.setText(multiActs.get(position).getTitles()[0] + " - " + multiActs.get(position).getTitles()[1] + " - " + multiActs.get(position).getTitles()[2]);
        // These fields show whatever the MultiAct already holds. getTags only runs when the row is
        // expanded.
        holder.detailMember.setText(multiActs.get(position).getAccMemberName());
        holder.detailEvent.setText(multiActs.get(position).getAccEventName());
        holder.detailProject.setText(multiActs.get(position).getAccProjectName());


        // Toggles the tag card. On expand, getTags first writes the tag names into the MultiAct,
        // and then they are shown.
        holder.lnlMore.setOnClickListener(v -> {
            if (holder.cardTag.getVisibility() == View.VISIBLE) {
                holder.cardTag.setVisibility(View.GONE);
                holder.txtMore.setText(context.getString(R.string.more_trakonesh));
                holder.im_more.setText(" \uE910");
            } else {
                holder.cardTag.setVisibility(View.VISIBLE);
                holder.txtMore.setText(context.getString(R.string.low_trakonesh));
                holder.im_more.setText(" \uE913");

                MultiAct multiAct = getTags(multiActs.get(position));
                holder.detailMember.setText(multiAct.getAccMemberName());
                holder.detailEvent.setText(multiAct.getAccEventName());
                holder.detailProject.setText(multiAct.getAccProjectName());
            }

        });

        holder.lnlEdit.setOnClickListener(view -> {
            // position is the value captured at bind time, not a fresh lookup.
            onItemClickListener.onClickEdit(multiActs.get(position));
        });

          holder.cardDelete.setOnClickListener(view -> {

              // Only the confirm button reports the delete. Both buttons close the dialog through
              // CustomDialog's static dismiss.
              CustomDialog.makeQuestionDialog(context,context.getString(R.string.delete),context.getString(R.string.alert_delete_transac)
                      ,view1 -> {
                  onItemClickListener.onClickDelete(multiActs.get(position));
                  CustomDialog.dismiss();
              },view1 -> {
                  CustomDialog.dismiss();
              });

          });

          // If the icon lookup throws any exception, the row falls back to ic_category_solid.
          try {
              holder.imgAccount.setImageDrawable(new PicAccounts(context)
                      .getDrawableIconAccount(multiActs.get(position).getIcon()));
          }catch (Exception e){
              holder.imgAccount.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_category_solid));
          }

          holder.txtAmount.setText( multiActs.get(position).getAmount() );



    }

    @Override
    public int getItemCount() {
        return multiActs.size();
    }
    /**
     * Fills the fields in place and returns the same object. Tag type 1 sets member, 2 sets event,
     * and any other type sets project, and a later tag of the same kind overwrites an earlier one.
     * For example, tags [(1,"A"),(5,"B")] give member A and project B and leave event unchanged.
     * An empty list returns the object untouched.
     */
    private MultiAct getTags(MultiAct multiAct) {
        List<Tag> tags = multiAct.getTags();
        if (tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                Tag map = tags.get(i);
                if (map.getTagTypeId() == 1) {
                    multiAct.setAccMemberId(map.getTagId());
                    multiAct.setAccMemberName(map.getName());
                }
                else if (map.getTagTypeId() == 2) {
                    multiAct.setAccEventId(map.getTagId());
                    multiAct.setAccEventName(map.getName());
                }
                else {
                    multiAct.setAccProjectId(map.getTagId());
                    multiAct.setAccProjectName(map.getName());
                }
            }
        }
        return multiAct;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
