/*
 * Shows the signed-in user's wallet. The balance is shown at once from App.USER, and the
 * transaction history is fetched by user id and listed in a RecyclerView when the server answers.
 * The screen needs a signed-in user, since App.USER is read in onCreate without a check. The back
 * arrow and the system back button share one path, which opens UserProfileActivity and finishes
 * this screen.
 */
package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.WalletTransactionRecyclerAdapter;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.model.CustomerWalletTxn;
import com.lansaria.plustworooms.util.App;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's wallet balance and wallet transactions. The profile finishes itself when
 * it opens this screen, so back opens the profile again.
 */
public class MyWalletActivity extends AppCompatActivity {

    private TextView walletBalanceTv, backArrowTv;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);

        walletBalanceTv = findViewById(R.id.wallet_balance_tv);
        backArrowTv = findViewById(R.id.back_arrow_tv);
        recyclerView = findViewById(R.id.wallet_transaction_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The balance comes from the cached App.USER object; this screen does not refresh it from
        // the server.
        walletBalanceTv.setText("Rs " + App.USER.getWalletBalance());
        // The arrow goes through onBackPressed so both ways back take the same route to the
        // profile.
        backArrowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        NetworkService.getInstance()
                .getJSONApi()
                .getWalletTransactionByUserId(App.USER.getId())
                .enqueue(new Callback<ArrayList<CustomerWalletTxn>>() {
                    @Override
                    public void onResponse(Call<ArrayList<CustomerWalletTxn>> call, Response<ArrayList<CustomerWalletTxn>> response) {
                        ArrayList<CustomerWalletTxn> txnList = response.body();
                        // An HTTP error, a missing body and an empty list all show the same "No
                        // Wallet Transaction Found" toast, and the list stays blank.
                        if (response.isSuccessful() && txnList != null && txnList.size() > 0) {
                            recyclerView.setAdapter(new WalletTransactionRecyclerAdapter(MyWalletActivity.this, txnList));
                        } else {
                            Toast.makeText(MyWalletActivity.this, "No Wallet Transaction Found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<CustomerWalletTxn>> call, Throwable t) {
                        // Only network I/O failures get a toast; other failures leave the list
                        // blank.
                        if (t instanceof IOException)
                            Toast.makeText(MyWalletActivity.this, "No Internet Available", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // finish removes this screen, so the new profile does not sit on top of a wallet screen in
        // the back stack.
        startActivity(new Intent(MyWalletActivity.this, UserProfileActivity.class));
        finish();
    }
}
