/*
 * Shows each card as four 4-character groups of its number, the owner name and a five-character
 * slice of its expiry date. Views are cached in the holder, and binding reads the card at the
 * given position directly from the list.
 */
package com.zalderix.mobilebank.Presenter.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalderix.mobilebank.Assistant.CustomWidget.CustomTextView;
import com.zalderix.mobilebank.Model.CreditCard;
import com.zalderix.mobilebank.R;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {

    private List<CreditCard> cards;

    public HorizontalAdapter(List<CreditCard> cards) {
        this.cards = cards;
    }

    @Override
    public HorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent, false);

        return new HorizontalAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HorizontalAdapter.ViewHolder holder, int position) {

        // The number must have at least 16 characters or substring throws. For example,
        // "1234567812345678" shows as "1234", "5678", "1234", "5678".
        String cardNumber = cards.get(position).cardNumber;

        holder.firstText.setText(cardNumber.substring(0, 4));
        holder.secondText.setText(cardNumber.substring(4, 8));
        holder.thirdText.setText(cardNumber.substring(8, 12));
        holder.fourthText.setText(cardNumber.substring(12, 16));
        holder.ownerNameText.setText(cards.get(position).ownerName);
        // Takes the characters at indexes 2 to 6, so expDate needs at least 7 characters.
        // "XY12/34" shows as "12/34".
        holder.expDateText.setText(cards.get(position).expDate.substring(2, 7));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView firstText, secondText, thirdText, fourthText, expDateText, ownerNameText;

        public ViewHolder(View v) {
            super(v);
            firstText = v.findViewById(R.id.first);
            secondText = v.findViewById(R.id.second);
            thirdText = v.findViewById(R.id.third);
            fourthText = v.findViewById(R.id.fourth);
            expDateText = v.findViewById(R.id.exp_date);
            ownerNameText = v.findViewById(R.id.owner_name);
        }
    }
}
