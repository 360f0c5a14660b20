/*
 * Lists wallet transactions, each row showing the remarks, the amount with an "Rs " prefix, the
 * reference and the date with T replaced by a space. A downward arrow icon and the amount's colour
 * mark the direction. A debit rotates the arrow to point up and turns the amount red, and every
 * other type restores the arrow's rotation and the layout's own colour. Because holders are
 * reused, both branches set rotation and colour on every bind.
 */
package com.lansaria.plustworooms.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.codec.TransactionType;
import com.lansaria.plustworooms.model.CustomerWalletTxn;

import java.util.ArrayList;

public class WalletTransactionRecyclerAdapter extends RecyclerView.Adapter<WalletTransactionRecyclerAdapter.MyViewHolder> {

    /**
     * Kept as given. Positions index into it and its size is the row count, so it must be
     * non-null.
     */
    private ArrayList<CustomerWalletTxn> walletTransactionArrayList;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView transactionRemarksTv;
        TextView transactionDateTv;
        TextView transactionAmountTv;
        TextView transactionReferrenceTv;
        ImageView transactiionTypeIv;
        /**
         * Saved from the freshly inflated layout, before any bind recolours the text, so non-debit
         * rows can restore it.
         */
        ColorStateList amountColors;


        public MyViewHolder(View view) {
            super(view);

            transactionRemarksTv = view.findViewById(R.id.transaction_remarks_tv);
            transactionDateTv = view.findViewById(R.id.transaction_date_tv);
            transactionAmountTv = view.findViewById(R.id.transaction_amount_tv);
            amountColors = transactionAmountTv.getTextColors();
            transactionReferrenceTv = view.findViewById(R.id.transaction_referrence_tv);
            transactiionTypeIv = view.findViewById(R.id.transaction_type_iv);
        }
    }

    public WalletTransactionRecyclerAdapter(Context _context, ArrayList<CustomerWalletTxn> _walletTransactionArrayList) {
        this.walletTransactionArrayList = _walletTransactionArrayList;
        this.context = _context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer_wallet_transaction, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        if (walletTransactionArrayList != null && walletTransactionArrayList.size() > 0) {

            final CustomerWalletTxn customerWalletTxn = walletTransactionArrayList.get(position);
            // Concatenating with "" makes null remarks show as the text "null".
            holder.transactionRemarksTv.setText("" + customerWalletTxn.getRemarks());
            holder.transactionAmountTv.setText("Rs " + customerWalletTxn.getAmount());
            holder.transactionReferrenceTv.setText(customerWalletTxn.getTxnRef());
            // Every "T" in the date string becomes a space, so a date-time joined by T reads as
            // date and time. getDate() must be non-null here.
            holder.transactionDateTv.setText(customerWalletTxn.getDate().replace("T", " "));

            // A debit turns the down arrow 180 degrees so it points up, and colours the amount
            // red. Other types get the downward arrow and the layout's colour back, as the holder
            // may have shown a debit before.
            if (customerWalletTxn.getTxnType() == TransactionType.DEBIT) {
                holder.transactiionTypeIv.setRotation(180.0F);
                holder.transactionAmountTv.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                holder.transactiionTypeIv.setRotation(0);
                holder.transactionAmountTv.setTextColor(holder.amountColors);
            }

            // Both branches use the same drawable. Only the rotation set above tells a debit from
            // other types.
            holder.transactiionTypeIv.setImageResource(R.drawable.ic_arrow_downward);

        } else {
            Toast.makeText(context, "No Wallet Transaction Found", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {
        return walletTransactionArrayList.size();
    }
}
