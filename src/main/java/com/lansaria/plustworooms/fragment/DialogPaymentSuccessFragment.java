/*
 * Fills a confirmation view from the booking in the host activity's intent, showing its price and
 * id, and adds a button that leaves the payment flow for the home screen. The booking is unwrapped
 * with Parceler from the same "bookingData" key that the booking list fragments use when they
 * start the payment screen. Nothing is kept in fields: the view is built once per onCreateView,
 * and the button listener is the only thing that reacts later.
 */
package com.lansaria.plustworooms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.activity.HomeActivity;
import com.lansaria.plustworooms.model.Booking;

import org.parceler.Parcels;

/**
 * Panel that TestActivity adds over its content once a payment has succeeded. The booking is read
 * from the host activity's "bookingData" extra.
 */
public class DialogPaymentSuccessFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_payment_success, container, false);
        TextView amountTv = view.findViewById(R.id.payment_amount_tv);
        TextView bookingIdTv = view.findViewById(R.id.payment_booking_id_tv);
        Button goHomeBtn = view.findViewById(R.id.payment_go_home_btn);

        // The host intent must carry a Parceler-wrapped Booking under "bookingData"; if it is
        // absent, booking is null and the next line throws.
        Booking booking = Parcels.unwrap(getActivity().getIntent().getParcelableExtra("bookingData"));
        amountTv.setText("\u20B9" + booking.getPrice());
        bookingIdTv.setText("Booking Id - " + booking.getId());

        goHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // CLEAR_TOP reuses the HomeActivity already in the task and finishes every
                // activity above it, so the booking screens beneath this one are dropped.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Also finishes the host in case it is not above HomeActivity in the task.
                getActivity().finish();
            }
        });
        return view;
    }
}
