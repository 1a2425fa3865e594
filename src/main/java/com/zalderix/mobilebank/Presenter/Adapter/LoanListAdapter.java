/*
 * Binds a list of loans to a RecyclerView. onCreateViewHolder inflates a row, and MyViewHolder
 * looks up its text views once and attaches the click listener once. onBindViewHolder then only
 * copies one loan's fields into those cached views. Because the listener is attached once per
 * holder rather than per bind, it reads the loans list and the stored context through the
 * enclosing adapter when a tap happens.
 */
package com.zalderix.mobilebank.Presenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Model.ResponseModels.LoanList;
import com.zalderix.mobilebank.R;
import com.zalderix.mobilebank.View.InstallmentsRecieveActivity;

import java.util.List;

/**
 * Lists the customer's loans. Tapping a loan opens its installments, handing the loan over in the
 * String extras loanID, loannumber and loantitle that InstallmentsRecieveActivity reads.
 */
public class LoanListAdapter extends RecyclerView.Adapter<LoanListAdapter.MyViewHolder> {

    private List<LoanList> loans;
    /**
     * Used only to start the installments screen from a click; inflation uses the parent's context
     * instead.
     */
    public Context context;

    public LoanListAdapter(Context context, List<LoanList> loans) {
        this.context = context;
        this.loans = loans;
    }

    @Override
    public LoanListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loanlist_item, parent, false);
        return new LoanListAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Amounts and dates are shown exactly as the model returns them, with no digit grouping.
        LoanList loan = loans.get(position);
        holder.titleText.setText(loan.getLoanTitle());
        holder.numberText.setText(loan.getLoanNumber());
        holder.okayAmountText.setText("مبلغ تسهیلات: " + loan.getOkayAmount() + " ریال");
        holder.remainAmountText.setText("مانده: " + loan.getRemainAmount() + " ریال");
        holder.contractDateText.setText("تاریخ قرارداد: " + loan.getContractDate());
        holder.branchText.setText("شعبه: " + loan.getOkBranchName());
        holder.statusText.setText("وضعیت: " + loan.getDossierStatus());
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in; changes to that list are not announced to the
        // RecyclerView from here.
        return loans.size();
    }

    /**
     * A non-static inner class, so the click listener can read the adapter's loans and context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CustomTextView titleText, numberText, okayAmountText, remainAmountText, contractDateText, branchText,
                statusText;

        public MyViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.txt_loan_title);
            numberText = v.findViewById(R.id.txt_loan_number);
            okayAmountText = v.findViewById(R.id.txt_loan_okayamount);
            remainAmountText = v.findViewById(R.id.txt_loan_remain);
            contractDateText = v.findViewById(R.id.txt_loan_contractdate);
            branchText = v.findViewById(R.id.txt_loan_branch);
            statusText = v.findViewById(R.id.txt_loan_status);

            // The row is looked up at click time, since a holder is reused for other loans.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the holder's position at the time of the tap, not
                    // the position it had when it was first bound.
                    LoanList loan = loans.get(getAdapterPosition());
                    Intent intent = new Intent(context, InstallmentsRecieveActivity.class);
                    // The three extra keys are case-sensitive and must stay exactly as the
                    // installments screen reads them.
                    intent.putExtra("loanID", loan.getID());
                    intent.putExtra("loannumber", loan.getLoanNumber());
                    intent.putExtra("loantitle", loan.getLoanTitle());
                    context.startActivity(intent);
                }
            });
        }
    }
}
