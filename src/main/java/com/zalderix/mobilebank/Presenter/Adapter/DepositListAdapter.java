/*
 * Binds deposits into cards showing title, code, remaining amount and status, and enables the
 * transfer button only when both transfer and withdrawal are allowed. Three click targets on each
 * card, for transactions, transfer and details, copy the chosen deposit's fields into public
 * static fields and then start the matching screen with an Intent that carries no extras. The
 * click listeners are set once per holder and find the deposit by adapter position at the moment
 * of the click.
 */
package com.zalderix.mobilebank.Presenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Model.ResponseModels.DepositList;
import com.zalderix.mobilebank.R;
import com.zalderix.mobilebank.View.DepositDetailActivity;
import com.zalderix.mobilebank.View.TransactionReportActivity;
import com.zalderix.mobilebank.View.TransmittalDepositActivity;

import java.util.ArrayList;
import java.util.List;

public class DepositListAdapter extends RecyclerView.Adapter<DepositListAdapter.MyViewHolder> {

    private List<DepositList> deposits;
    public Context context;

    /**
     * These static fields are shared by every instance and outlive the adapter. Each click sets
     * only some of them, and the rest keep values from an earlier click. For example, dateValue is
     * written only by the detail click, and depositID is not written by it.
     */
    public static String depositID, removeableValueDetail, codeDetail, titleDeposit, remainValueDetail, dateValue;
    public static ArrayList<String> depositListCode = new ArrayList<>() ;

    public DepositListAdapter(Context context, List<DepositList> deposits) {
        this.context = context;
        this.deposits = deposits;
    }

    @Override
    public DepositListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.depositlist_card, parent, false);
        return new DepositListAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        DepositList deposit = deposits.get(position);
        holder.titleText.setText(deposit.getDepositTitle());
        holder.codeText.setText(deposit.getDepositCode());
        // The remaining amount is shown as received, with no number formatting.
        holder.valueText.setText(deposit.getRemainAmount());
        holder.statusText.setText(deposit.getAccountStatusLastStr());

        // Reset to enabled and primary colour first, because a recycled holder may still show the
        // disabled look of an earlier deposit.
        holder.transferButton.setEnabled(true);
        holder.transferButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));

        // Both flags must be true. A deposit that allows transfer but not withdrawal gets a
        // disabled, grey button.
        if (!deposit.getTransferAllowed() || !deposit.getWithdrawAllowed()) {
            holder.transferButton.setEnabled(false);
            holder.transferButton.setTextColor(context.getResources().getColor(R.color.black_overlay));
        }
    }

    @Override
    public int getItemCount() {
        return deposits.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final Context itemContext;
        CustomTextView titleText, codeText, valueText, statusText;
        CustomButton transactionButton, transferButton;
        LinearLayout detailLayout;

        public MyViewHolder(View v) {
            super(v);
            itemContext = v.getContext();
            titleText = v.findViewById(R.id.onvan_deposit);
            codeText = v.findViewById(R.id.code_deposit);
            valueText = v.findViewById(R.id.value_deposite);
            transferButton = v.findViewById(R.id.transfer_deposit);
            transactionButton = v.findViewById(R.id.transaction_deposit);
            detailLayout = v.findViewById(R.id.detail_deposit_layout);
            statusText = v.findViewById(R.id.txt_DepositStatus);

            // Registered once in the constructor. getAdapterPosition is read at click time, so a
            // rebound holder still opens the deposit it now shows.
            transactionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    codeDetail = deposits.get(getAdapterPosition()).getDepositCode();
                    titleDeposit = deposits.get(getAdapterPosition()).getDepositTitle();
                    remainValueDetail = deposits.get(getAdapterPosition()).getRemainAmount();
                    depositID = deposits.get(getAdapterPosition()).getID();


                    // No extras are attached, so the selected deposit's data is passed on only
                    // through the static fields set just above.
                    final Intent intent = new Intent(itemContext, TransactionReportActivity.class);
                    itemContext.startActivity(intent);
                }
            });

            transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The transfer click also records the ID and the removable amount, which the
                    // transactions click does not set.
                    depositID = deposits.get(getAdapterPosition()).getID();
                    removeableValueDetail = deposits.get(getAdapterPosition()).getRemovableAmount();
                    codeDetail = deposits.get(getAdapterPosition()).getDepositCode();
                    titleDeposit = deposits.get(getAdapterPosition()).getDepositTitle();
                    remainValueDetail = deposits.get(getAdapterPosition()).getRemainAmount();
                    Intent intent = new Intent(itemContext, TransmittalDepositActivity.class);
                    itemContext.startActivity(intent);
                }

            });

            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail click records the date and removable amount but leaves depositID
                    // unchanged.
                    removeableValueDetail = deposits.get(getAdapterPosition()).getRemovableAmount();
                    dateValue = deposits.get(getAdapterPosition()).getDate();
                    codeDetail = deposits.get(getAdapterPosition()).getDepositCode();
                    remainValueDetail = deposits.get(getAdapterPosition()).getRemainAmount();
                    titleDeposit = deposits.get(getAdapterPosition()).getDepositTitle();


                    final Intent intent = new Intent(itemContext, DepositDetailActivity.class);
                    itemContext.startActivity(intent);
                }
            });
        }
    }

}
