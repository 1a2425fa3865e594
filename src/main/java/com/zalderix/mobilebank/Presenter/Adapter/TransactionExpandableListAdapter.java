/*
 * Renders a deposit's transactions as an accordion-style expandable list. The constructor attaches
 * an expand listener to the given ExpandableListView, so at most one group stays open.
 * getGroupView picks a credit or debit presentation with hasAmount and format. getChildView wires
 * a share icon to a popup menu, and that menu's item title chooses the branch in share. The image
 * and PDF branches both draw the transaction with PdfHelper.CreateBitmap. The PDF branch first
 * needs WRITE_EXTERNAL_STORAGE, which it checks and requests through the given activity.
 */
package com.zalderix.mobilebank.Presenter.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Model.ResponseModels.DepositFundFlowList;
import com.zalderix.mobilebank.Presenter.Helper.PdfHelper;
import com.zalderix.mobilebank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a deposit's fund flow: one group row per transaction (operation, date and time, amount)
 * whose single child is the same transaction in detail, with a share button that sends it as text,
 * as an image or as a PDF drawn by PdfHelper.CreateBitmap. Opening a row closes the others.
 */
public class TransactionExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<DepositFundFlowList> transactions;
    private HashMap<DepositFundFlowList, DepositFundFlowList> details;
    /**
     * Used only for the storage permission check and request in the PDF branch.
     */
    private Activity activity;
    /**
     * Kept so the expand listener can collapse the other groups.
     */
    private ExpandableListView listView;
    /** The request code the other screens use for WRITE_EXTERNAL_STORAGE. */
    public final int MY_PERMISSIONS_REQUEST_WRITE = 100;

    public TransactionExpandableListAdapter(Context context, List<DepositFundFlowList> transactions,
                                            HashMap<DepositFundFlowList, DepositFundFlowList> details,
                                            Activity activity, ExpandableListView listView) {
        this.context = context;
        this.transactions = transactions;
        this.details = details;
        this.activity = activity;
        this.listView = listView;
        // Setting the listener here replaces any expand listener already on that list. For
        // example, expanding group 2 of 5 collapses groups 0, 1, 3 and 4.
        this.listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // getGroupCount is read on every expansion, so the loop follows the current size
                // of the transactions list.
                for (int i = 0; i < getGroupCount(); i++) {
                    if (i != groupPosition) {
                        // Qualified because plain this inside the anonymous listener refers to the
                        // listener, not the adapter.
                        TransactionExpandableListAdapter.this.listView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public int getGroupCount() {
        return transactions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return transactions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the detail object mapped from the group's transaction, not the group object
        // itself.
        return details.get(transactions.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deposit_transaction_group, parent, false);
        }
        DepositFundFlowList transaction = (DepositFundFlowList) getGroup(groupPosition);
        ((CustomTextView) convertView.findViewById(R.id.txt_deptr_operation)).setText(transaction.getOperationName());
        ((CustomTextView) convertView.findViewById(R.id.txt_deptr_datetime)).setText(transaction.getDate() + "  " + transaction.getClock());
        // Worked case: when besAmount is "0" and bedeAmount is "50000", hasAmount fails, so the
        // row shows "-50,000" in red. When both are empty, it shows "-0".
        CustomTextView amountText = convertView.findViewById(R.id.txt_deptr_amount);
        // A credit shows in green with "+", otherwise the debit in red with "-".
        if (hasAmount(transaction.getBesAmount())) {
            amountText.setText("+" + format(transaction.getBesAmount()));
            amountText.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            amountText.setText("-" + format(transaction.getBedeAmount()));
            amountText.setTextColor(context.getResources().getColor(R.color.red));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deposit_transaction_child, parent, false);
        }
        // Final so the share listener can capture the transaction this view was last bound to.
        final DepositFundFlowList transaction = (DepositFundFlowList) getChild(groupPosition, childPosition);
        ((CustomTextView) convertView.findViewById(R.id.txt_deptr_description)).setText(transaction.getDescription());
        ((CustomTextView) convertView.findViewById(R.id.txt_deptr_balance)).setText("مانده: " + format(transaction.getMandeAmount()) + " ریال");
        ((CustomTextView) convertView.findViewById(R.id.txt_deptr_serial)).setText("شماره سند: " + transaction.getSerialNumber());
        ((CustomTextView) convertView.findViewById(R.id.txt_deptr_branch)).setText("شعبه عامل: " + transaction.getBranchAmel());
        ImageView shareButton = convertView.findViewById(R.id.img_deptr_share);
        // A new listener is set on every bind, so a recycled child shares its current transaction.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped share icon.
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setGravity(Gravity.CENTER);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The menu item's title is the dispatch key, so titles in popup_menu must
                        // match the literals in share exactly; any other title does nothing.
                        share(item.getTitle().toString(), transaction);
                        return true;
                    }
                });
                popup.show();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Unlike the installment list, children here report themselves as selectable.
        return true;
    }

    /** Shares one transaction by the popup title chosen: "متن", "تصویر" or "pdf". */
    private void share(String title, DepositFundFlowList transaction) {
        // The deposit number comes from the static DepositListAdapter.codeDetail, read at the
        // moment of sharing.
        if (title.equals("متن")) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Debit and credit amounts go into the text raw, without the digit grouping used on
            // screen.
            String text = "بانک نمونه-تراکنش سپرده" + "\n" +
                    "شماره سپرده: " + DepositListAdapter.codeDetail + "\n" +
                    "عنوان: " + transaction.getOperationName() + "\n" +
                    "شرح: " + transaction.getDescription() + "\n" +
                    "تاریخ و زمان: " + transaction.getDate() + "-" + transaction.getClock() + "\n" +
                    "شماره سند: " + transaction.getSerialNumber() + "\n" +
                    "برداشت: " + transaction.getBedeAmount() + "\n" +
                    "واریز: " + transaction.getBesAmount();
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "تراکنش سپرده");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            // createChooser shows the app picker each time rather than reusing a default app.
            context.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری با"));
        } else if (title.equals("تصویر")) {
            // The same bitmap drawing is used for the PDF branch below.
            Bitmap bitmap = PdfHelper.CreateBitmap(transaction, context, DepositListAdapter.codeDetail);
            try {
                // The file name is fixed, so each image share overwrites the previous file in the
                // external cache directory.
                File file = new File(context.getExternalCacheDir(), "logicchip.png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, and Android ignores the quality value for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The stream is closed before the intent is built so the receiving app reads a
                // complete file.
                out.close();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                // The authority must match the FileProvider declared for the package name plus
                // ".provider", or getUriForFile throws and the catch below handles it.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", file));
                // Without this flag the receiving app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, "به اشتراک گذاری تصویر"));
            } catch (Exception e) {
                // Any failure in writing or sharing is only logged, and the user sees no message.
                e.printStackTrace();
            }
        } else if (title.equals("pdf")) {
            // Without the permission only the request is made; the user picks "pdf" again after.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The result is delivered to the activity's onRequestPermissionsResult with code
                // 100, not to this adapter.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
            } else {
                // The bitmap is drawn again here rather than reused, because this branch runs
                // independently of the image branch.
                new PdfHelper(context).savebitmapinpdf(PdfHelper.CreateBitmap(transaction, context, DepositListAdapter.codeDetail));
            }
        }
    }

    /**
     * Returns false for null, "" and "0" and true otherwise; for example, "1500" is true.
     */
    private static boolean hasAmount(String amount) {
        return amount != null && !amount.equals("") && !amount.equals("0");
    }

    /** Groups digits by threes: "1250000" becomes "1,250,000". */
    private static String format(String amount) {
        // "1250000" becomes 1250000L and then "1,250,000". A value that is not a plain integer,
        // such as "12.5", makes Long.parseLong throw NumberFormatException. No amount gives "0".
        return hasAmount(amount) ? new DecimalFormat("#,###").format(Long.parseLong(amount)) : "0";
    }
}
