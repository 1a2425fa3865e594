/*
 * Shows a list of card transactions as rows with title, reference number, a 1-based row counter,
 * date, time and a signed, coloured amount. Each row's share icon opens a popup with three
 * choices: send a plain-text summary through a share chooser, snapshot the row to a PNG in the
 * external cache and share it through FileProvider, or save the row as a PDF with PdfHelper. The
 * PDF path first calls CheckPermission, which needs the Activity to ask for storage access. The
 * Context is used for resources, fonts, dialogs and starting the choosers.
 */
package com.zalderix.mobilebank.Presenter.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomDialogs;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTypefaceSpan;
import com.zalderix.mobilebank.Model.ResponseModels.CardTransaction;
import com.zalderix.mobilebank.Presenter.Helper.PdfHelper;
import com.zalderix.mobilebank.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class CardTransactionAdapter extends RecyclerView.Adapter<CardTransactionAdapter.MyViewHolder> {

    public Context context;
    /**
     * Used only by CheckPermission, because the permission APIs need an Activity rather than a
     * plain Context.
     */
    Activity activity;
    /**
     * Kept by reference, so getItemCount and binding always read the caller's current list.
     */
    private List<CardTransaction> transactions;
    /**
     * Request code handed to ActivityCompat.requestPermissions, so the result arrives in the
     * activity's onRequestPermissionsResult with this value. It differs from CardListActivity's
     * 100, whose result resumes that screen's own saves, so a grant asked for here resumes none.
     */
    public final int MY_PERMISSIONS_REQUEST_WRITE = 101;

    public CardTransactionAdapter(Context context, List<CardTransaction> transactions, Activity activity) {
        this.context = context;
        this.transactions = transactions;
        this.activity = activity;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public CardTransactionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_transaction, parent, false);
        return new CardTransactionAdapter.MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final CardTransaction transaction = transactions.get(position);
        // A final copy of the holder, so the nested click listeners can hide and restore this
        // row's share icon and capture its views.
        final MyViewHolder h = holder;

        // Groups digits in threes, so 1500000 becomes "1,500,000" when the default locale uses a
        // comma separator.
        DecimalFormat formatter = new DecimalFormat("#,###,###");

        holder.titleText.setText(transaction.getOperationTitle());
        holder.referenceText.setText("شماره مرجع: " + transaction.getReferenceNumber());
        // Adds 1 to the adapter position, so the first row shows "1".
        holder.counterText.setText(String.valueOf(position+1));
        holder.dateText.setText(transaction.getTransactionDate());
        holder.timeText.setText(transaction.getTransactionTime());

        // Credit wins over debit. Null, empty or "0" counts as no amount, so the other field is
        // tried next, and with neither the amount is cleared, as the holder may be a recycled one.
        if (transaction.getCredit() != null && !transaction.getCredit().equals("") && !transaction.getCredit().equals("0")) {
            // The amount must parse as a long. Non-numeric text makes Long.valueOf throw
            // NumberFormatException during binding.
            holder.amountText.setText("+" + formatter.format(Long.valueOf(transaction.getCredit())));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.green));
        } else if (transaction.getDebit() != null && !transaction.getDebit().equals("") && !transaction.getDebit().equals("0")) {
            holder.amountText.setText("-" + formatter.format(Long.valueOf(transaction.getDebit())));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.amountText.setText("");
        }

        // A new listener is set on every bind and replaces the old one, so a recycled holder
        // always shares the transaction it currently shows.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setGravity(Gravity.CENTER);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {

                        // The branch is picked by comparing the item's title text with fixed
                        // strings, so the titles in popup_menu must match these literals exactly.
                        // applyMenuFont only wraps the title in a span, and toString still returns
                        // the same characters.
                        if (item.getTitle().toString().equals("متن")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");

                            // The debit and credit lines are both always included, and they hold
                            // the raw strings, not the formatted amount shown in the row.
                            String text = "بانک نمونه-تراکنش کارت" + "\n" +
                                    "شماره کارت: " + transaction.getCardNumber() + "\n" +
                                    "عنوان تراکنش: " + transaction.getOperationTitle() + "\n" +
                                    "شماره مرجع: " + transaction.getReferenceNumber() + "\n" +
                                    "تاریخ و زمان: " + transaction.getTransactionDate() + "-" + transaction.getTransactionTime() + "\n" +
                                    "مبلغ برداشت: " + transaction.getDebit() + "\n" +
                                    "مبلغ واریزی: " + transaction.getCredit();
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "تراکنش کارت");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, text);

                            context.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری با"));
                        }
                        else if (item.getTitle().toString().equals("تصویر")) {

                            CustomDialogs.ShowLoadingDialog(context);
                            // The icon is hidden before the snapshot so it does not appear in the
                            // captured image.
                            h.shareButton.setVisibility(View.INVISIBLE);

                            PdfHelper helper = new PdfHelper(context);
                            // Captures the whole item view, not just rowLayout as the PDF branch
                            // does.
                            Bitmap myBitmap = helper.getBitmapFromView(h.itemView);

                            try {
                                // Uses a fixed file name, so each image share overwrites the
                                // previous file.
                                File file = new File(context.getExternalCacheDir(), "logicchip.png");
                                FileOutputStream fOut = new FileOutputStream(file);
                                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                                file.setReadable(true, false);
                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The authority is the package name plus ".provider". It must
                                // match a FileProvider declared for the app whose paths cover the
                                // external cache. Otherwise getUriForFile throws, and the catch
                                // below handles it.
                                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".provider", file));
                                // Lets the app picked in the chooser read the content URI without
                                // holding any storage permission itself.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setType("image/png");
                                // The icon is restored and the loading dialog closed before the
                                // chooser opens, so the row looks normal again when the user
                                // returns.
                                h.shareButton.setVisibility(View.VISIBLE);
                                CustomDialogs.loadingDialog.dismiss();
                                context.startActivity(Intent.createChooser(intent, "به اشتراک گذاری تصویر"));

                            } catch (Exception e) {
                                // Any failure, such as an I/O error or a URI error, restores the
                                // icon, closes the loading dialog and shows an error dialog
                                // instead of sharing.
                                e.printStackTrace();
                                h.shareButton.setVisibility(View.VISIBLE);
                                CustomDialogs.loadingDialog.dismiss();
                                CustomDialogs.ShowErrorDialog(context, "مشکلی در ایجاد فایل به وجود آمده است.");
                            }
                        }
                        else if (item.getTitle().toString().equals("pdf")) {

                            // Saves the PDF only if write access is already granted. Otherwise
                            // CheckPermission starts a request and nothing is saved, so the user
                            // must tap the option again after granting.
                            if (CheckPermission()) {
                                h.shareButton.setVisibility(View.INVISIBLE);
                                PdfHelper helper = new PdfHelper(context);
                                // Renders rowLayout, the row's inner layout, while the share icon
                                // is hidden.
                                helper.savepdf(h.rowLayout);
                                h.shareButton.setVisibility(View.VISIBLE);
                            }
                        }
                        return false;
                    }
                });

                Menu popupMenu = popup.getMenu();

                // Fonts are applied after the click listener is set and before show, so the menu
                // first appears already styled.
                for (int i = 0; i < popupMenu.size(); i++) {
                    // apply the custom font to each item
                    applyMenuFont(popupMenu.getItem(i));
                }

                popup.show();

            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Loads the typeface from assets on every call, which is once per menu item each time the
     * popup opens. The span covers the whole title, and the characters stay the same.
     */
    private void applyMenuFont(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "IranSansLight.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final Context itemContext;
        CustomTextView counterText, referenceText, titleText, dateText, timeText, amountText;
        ImageView shareButton;
        LinearLayout rowLayout;

        public MyViewHolder(View v) {
            super(v);
            itemContext = v.getContext();

            counterText = v.findViewById(R.id.txt_tr_card_counter);
            referenceText = v.findViewById(R.id.tr_card_refrencenum);
            titleText = v.findViewById(R.id.tr_card_operationtitle);
            dateText = v.findViewById(R.id.tr_card_date);
            timeText = v.findViewById(R.id.tr_card_time);
            amountText = v.findViewById(R.id.tr_card_amount);
            shareButton = v.findViewById(R.id.tr_share);
            rowLayout = v.findViewById(R.id.linear_tr);
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. When it is not, it shows
     * an explanatory error dialog if the system says a rationale is due, then requests the
     * permission in both cases.
     */
    public Boolean CheckPermission() {

        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                CustomDialogs.ShowErrorDialog(context, "بدون اجازه نوشتن در حافظه تلفن همراه،" +
                        " فایل قابل ذخیره سازی نیست." + "لطفا این دسترسی را فعال کنید.");

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE);
            }

            // Returns false even after requesting, because the grant arrives later and
            // asynchronously in the activity's result callback.
            return false;
        }
        else {
            return true;
        }
    }
}
