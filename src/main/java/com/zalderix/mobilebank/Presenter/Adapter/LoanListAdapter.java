package com.zalderix.mobilebank.Presenter.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalderix.mobilebank.Model.ResponseModels.LoanList;

import java.util.List;

// PLACEHOLDER: written for real by its issue.
public class LoanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LoanListAdapter(Context context, List<LoanList> loans) { }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    public int getItemCount() { return 0; }
}
