/*
 * Shows a horizontal card strip that either lists cards or shows a single add-card placeholder,
 * with the mode fixed by the constructor used. In list mode, entries whose flag is 0 show the card
 * details and entries whose flag is 1 show the placeholder. Tapping the placeholder's text or plus
 * icon sends a local broadcast with the action "custom-message", and any receiver registered in
 * the app for that action reacts to it.
 */
package com.zalderix.mobilebank.Presenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Model.CreditCard;
import com.zalderix.mobilebank.R;

import java.util.List;

public class HorizontalAdapter_first extends RecyclerView.Adapter<HorizontalAdapter_first.ViewHolder> {

    private List<CreditCard> cards;
    private Context context;
    /**
     * Set only by the constructors and never changed afterwards.
     */
    int mode = 0; // mode = 0 gets data, mode = 1 shows just add plus icon

    public HorizontalAdapter_first(List<CreditCard> cards, Context context) {
        this.cards = cards;
        this.context=context;
        this.mode = 0;
    }

    /**
     * Leaves cards null. This works because getItemCount returns 1 without touching the list, and
     * each binding check tests mode==0 before reading cards.
     */
    public HorizontalAdapter_first(Context context) {
        this.mode = 1;
        this.context=context;
    }

    @Override
    public HorizontalAdapter_first.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_card, parent, false);

        return new HorizontalAdapter_first.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HorizontalAdapter_first.ViewHolder holder, int position) {

        // The && check stops at mode first, so placeholder mode never reads the null list.
        if(mode==0 && cards.get(position).flag==0) {
            String cardNumber = cards.get(position).cardNumber;
            holder.firstText.setText(cardNumber.substring(0, 4));
            holder.secondText.setText(cardNumber.substring(4, 8));
            holder.thirdText.setText(cardNumber.substring(8, 12));
            holder.fourthText.setText(cardNumber.substring(12, 16));
            holder.ownerNameText.setText(cards.get(position).ownerName);
            // The expiry is shown in full. The card number still needs at least 16 characters for
            // the substrings above.
            holder.expDateText.setText(cards.get(position).expDate);
            // A holder last bound to the add-card entry gets the card views back.
            holder.firstText.setVisibility(CustomTextView.VISIBLE);
            holder.secondText.setVisibility(CustomTextView.VISIBLE);
            holder.thirdText.setVisibility(CustomTextView.VISIBLE);
            holder.fourthText.setVisibility(CustomTextView.VISIBLE);
            holder.ownerNameText.setVisibility(CustomTextView.VISIBLE);
            holder.expDateText.setVisibility(CustomTextView.VISIBLE);
            holder.addCardText.setVisibility(CustomTextView.GONE);
            holder.plusIcon.setVisibility(ImageView.GONE);
        }

        // In list mode, a flag other than 0 or 1 matches neither branch, so the holder keeps
        // whatever visibility it had from its last binding.
        if(mode==0 && cards.get(position).flag==1) {
            holder.firstText.setVisibility(CustomTextView.GONE);
            holder.secondText.setVisibility(CustomTextView.GONE);
            holder.thirdText.setVisibility(CustomTextView.GONE);
            holder.fourthText.setVisibility(CustomTextView.GONE);
            holder.ownerNameText.setVisibility(CustomTextView.GONE);
            holder.expDateText.setVisibility(CustomTextView.GONE);
            holder.addCardText.setVisibility(CustomTextView.VISIBLE);
            holder.plusIcon.setVisibility(ImageView.VISIBLE);
        }
        else if(mode==1){
            holder.firstText.setVisibility(CustomTextView.GONE);
            holder.secondText.setVisibility(CustomTextView.GONE);
            holder.thirdText.setVisibility(CustomTextView.GONE);
            holder.fourthText.setVisibility(CustomTextView.GONE);
            holder.ownerNameText.setVisibility(CustomTextView.GONE);
            holder.expDateText.setVisibility(CustomTextView.GONE);
            holder.addCardText.setVisibility(CustomTextView.VISIBLE);
            holder.plusIcon.setVisibility(ImageView.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Placeholder mode always has exactly one item, the add-card entry.
        if(mode !=1)
            return cards.size();
        else
            return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView firstText, secondText, thirdText, fourthText, expDateText, ownerNameText;
        private ImageView plusIcon;
        private CustomTextView addCardText;

        public ViewHolder(View v) {
            super(v);
            firstText = v.findViewById(R.id.first);
            secondText = v.findViewById(R.id.second);
            thirdText = v.findViewById(R.id.third);
            fourthText = v.findViewById(R.id.fourth);
            expDateText = v.findViewById(R.id.exp_date);
            ownerNameText = v.findViewById(R.id.owner_name);
            plusIcon = v.findViewById(R.id.plusicon);
            addCardText= v.findViewById(R.id.txt_addcard);

            //text listener for add card
            addCardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("custom-message");
                    // Uses the adapter's Context. LocalBroadcastManager delivers the Intent only
                    // to receivers registered in this app's process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });

            //image listener for add card
            plusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("custom-message");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }
    }
}
