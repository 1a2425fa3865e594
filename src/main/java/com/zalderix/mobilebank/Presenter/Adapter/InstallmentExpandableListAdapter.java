/*
 * Feeds an expandable list in which every group is one installment and its only child is that
 * installment's detail, looked up by using the group object as the key in the details map. The
 * group and child views both compare the status with UNPAID. The group view uses it to choose the
 * status colour. The child view uses it to decide whether the select button shows. Views are
 * recycled, so each bind sets every text, colour, visibility and click listener again and leaves
 * nothing from the row's previous installment.
 */
package com.zalderix.mobilebank.Presenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomButton;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Model.ResponseModels.InstallmentLoan;
import com.zalderix.mobilebank.R;

import java.util.HashMap;
import java.util.List;

/**
 * One group per installment (row, due date, amount, status) whose single child is its detail,
 * looked up in the map. The child's button sends the local broadcast "message" with the
 * installment's remaining amount in "amount", which InstallmentsRecieveActivity puts in its amount
 * field.
 */
public class InstallmentExpandableListAdapter extends BaseExpandableListAdapter {

    /** The unpaid status, with the Arabic yeh the server sends. */
    static final String UNPAID = "\u062f\u0631\u064a\u0627\u0641\u062a \u0646\u0634\u062f\u0647";

    private Context context;
    private List<InstallmentLoan> installments;
    /**
     * Keyed by the same InstallmentLoan objects that make up the installments list; getChild
     * passes the group's object straight to get.
     */
    private HashMap<InstallmentLoan, InstallmentLoan> details;

    public InstallmentExpandableListAdapter(Context context, List<InstallmentLoan> installments,
                                            HashMap<InstallmentLoan, InstallmentLoan> details) {
        this.context = context;
        this.installments = installments;
        this.details = details;
    }

    @Override
    public int getGroupCount() {
        // An empty installments list gives no groups, so nothing is inflated.
        return installments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, so childPosition is always 0 below.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return installments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because the single child of a group is always its map entry.
        return details.get(installments.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; hasStableIds returns false, so the list does not treat them as
        // identities across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when no recycled row is offered; every field is rebound below
            // in both cases.
            convertView = LayoutInflater.from(context).inflate(R.layout.installment_group, parent, false);
        }
        InstallmentLoan installment = (InstallmentLoan) getGroup(groupPosition);
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_row)).setText("قسط " + installment.getRowCount());
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_date)).setText("سررسید: " + installment.getUsanceDate());
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_amount)).setText("مبلغ: " + installment.getInstallmentAmount() + " ریال");
        CustomTextView status = convertView.findViewById(R.id.txt_ins_status);
        status.setText(installment.getStatus());
        // Red only for an exact match with UNPAID; any other status, null included, gives green,
        // because UNPAID.equals(null) is false.
        status.setTextColor(context.getResources().getColor(UNPAID.equals(installment.getStatus()) ? R.color.red : R.color.green));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.installment_child, parent, false);
        }
        // Final so the click listener can capture it; each bind installs a new listener, so a
        // recycled child sends its current detail's amount.
        final InstallmentLoan detail = (InstallmentLoan) getChild(groupPosition, childPosition);
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_main)).setText("اصل: " + detail.getMainAmount() + " ریال");
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_gain)).setText("سود: " + detail.getGainAmount() + " ریال");
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_penalty)).setText("جریمه: " + detail.getPenaltyAmount() + " ریال");
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_paid)).setText("پرداخت شده: " + detail.getPaidAmount() + " ریال");
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_remain)).setText("مانده: " + detail.getRemainAmount() + " ریال");
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_datepayment)).setText("تاریخ پرداخت: " + detail.getDatePayment());
        ((CustomTextView) convertView.findViewById(R.id.txt_ins_branch)).setText("شعبه: " + detail.getBranchAmelNameRpt());
        // The visibility below is set in both cases, since a recycled child may still show the
        // button from another installment.
        CustomButton select = convertView.findViewById(R.id.btn_ins_select);
        // Only an unpaid installment can be chosen for payment.
        select.setVisibility(UNPAID.equals(detail.getStatus()) ? View.VISIBLE : View.GONE);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string must match the receiver's filter exactly;
                // LocalBroadcastManager delivers it only inside this process.
                Intent intent = new Intent("message");
                intent.putExtra("amount", detail.getRemainAmount());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children do not react to taps themselves; only the select button inside them does.
        return false;
    }
}
