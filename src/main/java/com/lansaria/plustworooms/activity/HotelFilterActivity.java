/*
 * Shows a filter screen for hotel results and hands a filtered, sorted hotel list back to the
 * screen that started it. On creation it binds the views, restores their state from the shared
 * App.HOTELFILTER, and copies every hotel in App.HOTELLIST into a local list. Apply removes from
 * each copied hotel the rooms outside the chosen price range or lacking any checked feature. It
 * then sorts by the spinner choice, saves the choices back into App.HOTELFILTER, and returns the
 * list as a Parceler-wrapped "hotelList" extra with RESULT_OK. Reset swaps in a fresh filter model
 * and returns the unfiltered copies the same way, while back only finishes.
 */
package com.lansaria.plustworooms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.HotelFilterModel;
import com.lansaria.plustworooms.model.Room;
import com.lansaria.plustworooms.util.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcels;

/**
 * The activity keeps no filter state of its own between openings; everything it restores or saves
 * goes through App.HOTELFILTER, and its only output is the result intent.
 */
public class HotelFilterActivity extends AppCompatActivity {
    /**
     * The couple and family controls are CheckBoxes like the facility ones, so both can be checked
     * at once and each works as its own independent filter.
     */
    private CheckBox facilityWifiCb, facilityGeyserCb, facilityAcCb, facilityTvCb, facilityHeaterCb, facilityLivingRoomCb, facilityMiniFridgeCb, facilityParkingCb, facilityServiceCb, facilityComplimentaryBreakfastCb, facilityCctvCb, facilityDiningCb, facilityRestaurantCb, coupleAllowedRbtn, familyAllowedRbtn;
    private Spinner sortSpinner;
    private CrystalRangeSeekbar amountSeekbar;
    private TextView minAmountTv, maxAmountTv, appltFilterTv, resetFilterTv;
    private ImageView backArrowIv;
    private ArrayList<Hotel> hotelList;
    /**
     * Starts as the launch intent, then is replaced by the result intent built in Reset or Apply;
     * as a field it can be reassigned from inside the anonymous listeners.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_filter_hotel);
        intent = getIntent();
        // initViews must run before setupViews and before any listener is attached, because both
        // read the view fields it fills and would otherwise meet null.
        initViews();
        setupViews();

        // Work on copies so filtering does not alter the global hotel list
        final ArrayList<Hotel> filterHotelList = new ArrayList<>();
        // App.HOTELLIST is read only once, here; the final list is captured by the Reset and Apply
        // listeners and is the only list either of them returns.
        for (Hotel hotel : App.HOTELLIST){
            filterHotelList.add(Hotel.copyObject(hotel));
        }

        // The listener sets the box to the state it just reported, so the box stays as the user
        // left it; its value is only read when Apply is pressed.
        coupleAllowedRbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    coupleAllowedRbtn.setChecked(true);
                } else {
                    coupleAllowedRbtn.setChecked(false);
                }
            }
        });

        familyAllowedRbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    familyAllowedRbtn.setChecked(true);
                } else {
                    familyAllowedRbtn.setChecked(false);
                }
            }
        });

        amountSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The two text views mirror the thumbs while they move, and Apply reads both the
                // room filter bounds and the saved bounds from this text, not from the seekbar.
                minAmountTv.setText(String.valueOf(minValue));
                maxAmountTv.setText(String.valueOf(maxValue));
            }
        });

        amountSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // Only logs the final range; nothing here feeds the filter, which takes its bounds
                // from the text views.
                Log.d("CRS=>", minValue + " : " + maxValue);
            }
        });


        resetFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fresh model replaces whatever was stored, so the next opening of this screen
                // restores the values a new HotelFilterModel holds instead of the previous
                // choices.
                App.HOTELFILTER = new HotelFilterModel();
                intent = new Intent(HotelFilterActivity.this, HotelListActivity.class);
                Bundle bundle = new Bundle();
                // Returns the copies untouched by any filter, under the same key and result code
                // as Apply, so the receiving screen gets both outcomes in one form.
                bundle.putParcelable("hotelList", Parcels.wrap(filterHotelList));
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        // Back returns to the list screen that asked for the filter, with no result, so that
        // screen keeps its list.
        backArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Apply runs every pass on the one list captured in onCreate and then finishes, so each
        // screen instance filters its copies at most once.
        appltFilterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bounds are inclusive: with min 500 and max 2000, rooms priced 500 and 2000
                // are kept while 499 and 2001 are removed.
                int minAmount = Integer.parseInt(minAmountTv.getText().toString());
                int maxAmount = Integer.parseInt(maxAmountTv.getText().toString());
                // Passes remove rooms, never hotels, so a hotel whose rooms all fail stays in the
                // list with an empty room list.
                for (Hotel hotel : filterHotelList) {
                    // The loop walks a snapshot of the rooms so removing from the hotel's live
                    // list cannot throw ConcurrentModificationException; remove(Object) drops the
                    // first element equal to the room.
                    for (Room room : new ArrayList<>(hotel.getRooms())) {
                        if (room.getPrice() < minAmount || room.getPrice() > maxAmount) {
                            hotel.getRooms().remove(room);
                        }
                    }
                }

//                  Couple checkbox rbtn
                if (coupleAllowedRbtn.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isCoupleAllowed()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                family checkbox rbtn

                if (familyAllowedRbtn.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isFamilyAllowed()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility wifi checkbox

                if (facilityWifiCb.isChecked()) {
                    // Example of the AND rule: with wifi and AC both checked, a room with wifi but
                    // no AC survives this pass and is removed in the AC pass below.
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isWifi()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility Ac checkbox
                if (facilityAcCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isAc()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }


//                facility cctv checkbox

                if (facilityCctvCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isCctv()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }


//                facility complementary breakfast
                if (facilityComplimentaryBreakfastCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isComplementaryBreakfast()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }


//                facility dining

                if (facilityDiningCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isDining()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility geyser
                if (facilityGeyserCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isGeyser()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility heater
                if (facilityHeaterCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isHeater()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }


//                facility living room
                if (facilityLivingRoomCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isLivingRoom()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility mini fridge
                if (facilityMiniFridgeCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isMiniFridge()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility parking
                if (facilityParkingCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isParking()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }


//                facility restaurant

                if (facilityRestaurantCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isRestaurant()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility service

                if (facilityServiceCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isService24x7()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }

//                facility tv

                if (facilityTvCb.isChecked()) {
                    for (Hotel hotel : filterHotelList) {
                        for (Room room : new ArrayList<>(hotel.getRooms())) {
                            if (!room.isTv()) {
                                hotel.getRooms().remove(room);
                            }
                        }
                    }
                }


//               Sort by the spinner entry: name, highest rating first, or lowest price first (the
//               price the list shows, that of the first room; a hotel left without rooms has no
//               row). "Newest" leaves the order as it is, since a hotel carries no date.

                if (sortSpinner.getSelectedItemPosition() == 0) {
                    Collections.sort(filterHotelList, new Comparator<Hotel>() {
                        @Override
                        public int compare(Hotel hotel, Hotel t1) {
                            // String.compareTo is case-sensitive and compares character codes, so
                            // "Zen" sorts before "alpine" because uppercase letters come first.
                            return hotel.getName().compareTo(t1.getName());
                        }
                    });
                } else if (sortSpinner.getSelectedItemPosition() == 1) {
                    Collections.sort(filterHotelList, new Comparator<Hotel>() {
                        @Override
                        public int compare(Hotel hotel, Hotel t1) {
                            // The arguments are swapped to sort highest first: comparing a hotel
                            // rated 4.5 with one rated 3.0 gives Double.compare(3.0, 4.5), which
                            // is negative, so 4.5 goes first.
                            return Double.compare(t1.getRating(), hotel.getRating());
                        }
                    });
                } else if (sortSpinner.getSelectedItemPosition() == 3) {
                    Collections.sort(filterHotelList, new Comparator<Hotel>() {
                        @Override
                        public int compare(Hotel hotel, Hotel t1) {
                            // A hotel with no rooms left counts as price 0, so such hotels sort
                            // ahead of every hotel that still has a room.
                            return Double.compare(hotel.getRooms().isEmpty() ? 0 : hotel.getRooms().get(0).getPrice(),
                                    t1.getRooms().isEmpty() ? 0 : t1.getRooms().get(0).getPrice());
                        }
                    });
                }

                // The bounds are parsed again from the same text and saved with every checkbox so
                // setupViews can restore them next time; the sort choice is not saved.
                App.HOTELFILTER.setMinAmount(Integer.parseInt(minAmountTv.getText().toString()));
                App.HOTELFILTER.setMaxAmount(Integer.parseInt(maxAmountTv.getText().toString()));
                App.HOTELFILTER.setAc(facilityAcCb.isChecked());
                App.HOTELFILTER.setCctv(facilityCctvCb.isChecked());
                App.HOTELFILTER.setComplementaryBreakfast(facilityComplimentaryBreakfastCb.isChecked());
                App.HOTELFILTER.setDining(facilityDiningCb.isChecked());
                App.HOTELFILTER.setGeyser(facilityGeyserCb.isChecked());
                App.HOTELFILTER.setHeater(facilityHeaterCb.isChecked());
                App.HOTELFILTER.setLivingRoom(facilityLivingRoomCb.isChecked());
                App.HOTELFILTER.setParking(facilityParkingCb.isChecked());
                App.HOTELFILTER.setMiniFridge(facilityMiniFridgeCb.isChecked());
                App.HOTELFILTER.setRestaurant(facilityRestaurantCb.isChecked());
                App.HOTELFILTER.setService24x7(facilityServiceCb.isChecked());
                App.HOTELFILTER.setTv(facilityTvCb.isChecked());
                App.HOTELFILTER.setWifi(facilityWifiCb.isChecked());
                App.HOTELFILTER.setFamilyAllowed(familyAllowedRbtn.isChecked());
                App.HOTELFILTER.setCoupleAllowed(coupleAllowedRbtn.isChecked());
                // The result carries the filtered, sorted copies under "hotelList" with RESULT_OK,
                // and finish then returns control to the screen that started this one.
                intent = new Intent(HotelFilterActivity.this, HotelListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("hotelList", Parcels.wrap(filterHotelList));
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
    /**
     * Fills the sort spinner and restores every checkbox and both price bounds (text and seekbar)
     * from App.HOTELFILTER. A stored bound of 0 is treated as unset and shown as 50 for the minimum
     * and 10000 for the maximum.
     */
    private void setupViews() {

//        Sorting
        List<String> sortList = new ArrayList<>();
        // Entry order matters because Apply picks the sort by the selected position.
        sortList.add("Name A-Z");
        sortList.add("Rating");
        sortList.add("Newest");
        sortList.add("Price ");
        // The adapter fills each row through the text view spinner_text inside the spinner_item
        // layout.
        ArrayAdapter<String> sortDataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.spinner_text, sortList);
        sortSpinner.setAdapter(sortDataAdapter);

        // Each block copies one stored flag onto its box; for the couple and family boxes a change
        // here fires their listeners, which keep the same state.
        if (App.HOTELFILTER.isAc()) {
            facilityAcCb.setChecked(true);
        } else {
            facilityAcCb.setChecked(false);
        }
        if (App.HOTELFILTER.isCctv()) {
            facilityCctvCb.setChecked(true);
        } else {
            facilityCctvCb.setChecked(false);
        }
        if (App.HOTELFILTER.isComplementaryBreakfast()) {
            facilityComplimentaryBreakfastCb.setChecked(true);
        } else {
            facilityComplimentaryBreakfastCb.setChecked(false);
        }
        if (App.HOTELFILTER.isDining()) {
            facilityDiningCb.setChecked(true);
        } else {
            facilityDiningCb.setChecked(false);
        }
        if (App.HOTELFILTER.isGeyser()) {
            facilityGeyserCb.setChecked(true);
        } else {
            facilityGeyserCb.setChecked(false);
        }
        if (App.HOTELFILTER.isHeater()) {
            facilityHeaterCb.setChecked(true);
        } else {
            facilityHeaterCb.setChecked(false);
        }
        if (App.HOTELFILTER.isLivingRoom()) {
            facilityLivingRoomCb.setChecked(true);
        } else {
            facilityLivingRoomCb.setChecked(false);
        }
        if (App.HOTELFILTER.isMiniFridge()) {
            facilityMiniFridgeCb.setChecked(true);
        } else {
            facilityMiniFridgeCb.setChecked(false);
        }
        if (App.HOTELFILTER.isParking()) {
            facilityParkingCb.setChecked(true);
        } else {
            facilityParkingCb.setChecked(false);
        }
        if (App.HOTELFILTER.isRestaurant()) {
            facilityRestaurantCb.setChecked(true);
        } else {
            facilityRestaurantCb.setChecked(false);
        }
        if (App.HOTELFILTER.isService24x7()) {
            facilityServiceCb.setChecked(true);
        } else {
            facilityServiceCb.setChecked(false);
        }
        if (App.HOTELFILTER.isTv()) {
            facilityTvCb.setChecked(true);
        } else {
            facilityTvCb.setChecked(false);
        }
        if (App.HOTELFILTER.isWifi()) {
            facilityWifiCb.setChecked(true);
        } else {
            facilityWifiCb.setChecked(false);
        }
        if (App.HOTELFILTER.isCoupleAllowed()) {
            coupleAllowedRbtn.setChecked(true);
        } else {
            coupleAllowedRbtn.setChecked(false);
        }
        if (App.HOTELFILTER.isFamilyAllowed()) {
            familyAllowedRbtn.setChecked(true);
        } else {
            familyAllowedRbtn.setChecked(false);
        }
        // A stored 0 counts as unset: a stored minimum of 0 shows "50", while a stored 300 shows
        // "300".
        if (App.HOTELFILTER.getMinAmount() == 0) {
            minAmountTv.setText("50");
        } else {
            minAmountTv.setText("" + App.HOTELFILTER.getMinAmount());
        }
        // The maximum follows the same rule, so a stored 0 shows "10000"; the seekbar then starts
        // from these shown values.
        if (App.HOTELFILTER.getMaxAmount() == 0) {
            maxAmountTv.setText("10000");
        } else {
            maxAmountTv.setText("" + App.HOTELFILTER.getMaxAmount());
        }
        // The seekbar starts at the restored bounds, so its listener and a drag keep them.
        amountSeekbar.setMinStartValue(Float.parseFloat(minAmountTv.getText().toString()))
                .setMaxStartValue(Float.parseFloat(maxAmountTv.getText().toString())).apply();
    }

    /**
     * Looks up each view by its id in the layout set in onCreate, so it must run after
     * setContentView or every lookup returns null.
     */
    private void initViews(){
        facilityWifiCb = findViewById(R.id.facility_wifi_cb);
        facilityGeyserCb = findViewById(R.id.facility_geyser_cb);
        facilityAcCb = findViewById(R.id.facility_ac_cb);
        facilityTvCb = findViewById(R.id.facility_tv_cb);
        facilityHeaterCb = findViewById(R.id.facility_heater_cb);
        facilityLivingRoomCb = findViewById(R.id.facility_living_room);
        facilityMiniFridgeCb = findViewById(R.id.facility_mini_fridge_cb);
        facilityParkingCb = findViewById(R.id.facility_parking_cb);
        facilityServiceCb = findViewById(R.id.facility_service_cb);
        facilityComplimentaryBreakfastCb = findViewById(R.id.facility_complimentary_breakfast_cb);
        facilityCctvCb = findViewById(R.id.facility_cctv);
        facilityDiningCb = findViewById(R.id.facility_dining_cb);
        facilityRestaurantCb = findViewById(R.id.facility_restaurant_cb);
        sortSpinner = findViewById(R.id.sort_spinner);
        amountSeekbar = findViewById(R.id.amountSeekBar);
        minAmountTv = findViewById(R.id.min_amount_tv);
        maxAmountTv = findViewById(R.id.max_amount_tv);
        coupleAllowedRbtn = findViewById(R.id.couple_allowed_rbtn);
        familyAllowedRbtn = findViewById(R.id.family_allowed_rbtn);
        appltFilterTv = findViewById(R.id.apply_filter_tv);
        resetFilterTv = findViewById(R.id.reset_filter_tv);
        backArrowIv = findViewById(R.id.back_arrow_iv);
    }
}
