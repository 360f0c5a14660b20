package com.lansaria.plustworooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansaria.plustworooms.activity.MyWalletActivity;
import com.lansaria.plustworooms.activity.UserProfileActivity;
import com.lansaria.plustworooms.codec.TransactionType;
import com.lansaria.plustworooms.model.CustomerWalletTxn;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.util.App;

import org.junit.Test;

public class WalletTest extends AppTestBase {

    @Test
    public void walletRowShowsBalanceAndTransactions() throws Exception {
        CustomerWalletTxn debit = new CustomerWalletTxn();
        debit.setAmount(100);
        debit.setTxnType(TransactionType.DEBIT);
        debit.setRemarks("Room booking");
        debit.setTxnRef("BOOKING-2");
        api().postWalletTransaction(debit, 1).execute();
        signIn();
        UserProfileActivity profile = launch(UserProfileActivity.class);
        profile.findViewById(R.id.my_reviews_ll).performClick();
        assertTrue(profile.isFinishing());
        Activity wallet = follow(nextStarted());
        assertEquals("Rs 400.0", text(wallet, R.id.wallet_balance_tv));
        RecyclerView rv = wallet.findViewById(R.id.wallet_transaction_recycler_view);
        waitFor(() -> rv.getChildCount() == 2);
        assertTrue(texts(rv.getChildAt(0)).startsWith("Welcome bonus\n"));
        assertTrue(texts(rv.getChildAt(0)).endsWith("WELCOME-1\nRs 500.0\n"));
        assertTrue(texts(rv.getChildAt(1)).endsWith("BOOKING-2\nRs 100.0\n"));
        assertEquals(0f, rv.getChildAt(0).findViewById(R.id.transaction_type_iv).getRotation(), 0);
        assertEquals(180f, rv.getChildAt(1).findViewById(R.id.transaction_type_iv).getRotation(), 0);
        assertEquals(ContextCompat.getColor(app, R.color.red),
                ((TextView) rv.getChildAt(1).findViewById(R.id.transaction_amount_tv)).getCurrentTextColor());
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv.getAdapter();
        RecyclerView.ViewHolder reused = ad.createViewHolder(rv, 0);
        ad.bindViewHolder(reused, 1);
        ad.bindViewHolder(reused, 0); // the credit on a holder that showed the debit
        assertEquals(0f, reused.itemView.findViewById(R.id.transaction_type_iv).getRotation(), 0);
        assertEquals(((TextView) rv.getChildAt(0).findViewById(R.id.transaction_amount_tv)).getCurrentTextColor(),
                ((TextView) reused.itemView.findViewById(R.id.transaction_amount_tv)).getCurrentTextColor());
        wallet.findViewById(R.id.back_arrow_tv).performClick();
        started(UserProfileActivity.class);
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void walletWithoutRowsSaysWhy() throws Exception {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(MyWalletActivity.class);
        waitFor(() -> "No Internet Available".equals(lastToast()));
        shadowOf(cm).setActiveNetworkInfo(online);
        User fresh = new User();
        fresh.setName("Ravi Kumar");
        fresh.setEmail("ravi@example.com");
        App.USER = api().postUserData(fresh, "nocode").execute().body();
        Activity wallet = launch(MyWalletActivity.class);
        waitFor(() -> "No Wallet Transaction Found".equals(lastToast()));
        assertEquals("Rs 0.0", text(wallet, R.id.wallet_balance_tv));
    }
}
