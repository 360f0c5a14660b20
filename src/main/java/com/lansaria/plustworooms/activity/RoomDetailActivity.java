/*
 * Shows one hotel room passed in through the intent, lets a signed-in user fill in guest details,
 * apply a promocode and wallet money, and book the room through a chain of Retrofit calls.
 * onCreate unwraps the hotel, binds the views and amenities and wires every listener; onResume
 * then calls setupViews, which fills the screen from the room, the global App.USER and
 * App.CUSTOMSEARCH, and starts the map. The price that is shown and booked lives in payableAmount,
 * walletAmount and promocodeDiscount, which calculateTotalPayableAmount combines into
 * totalPayableAmount each time one of them changes. A date change comes back through
 * onActivityResult, which fetches a fresh Room for the new dates and reruns setupViews; Google
 * sign-in also returns through onActivityResult, and the dialog is closed in onResume.
 */
package com.lansaria.plustworooms.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.adapter.HotelProfileAdapter;
import com.lansaria.plustworooms.adapter.ViewPagerAdapter;
import com.lansaria.plustworooms.codec.BookingFeedbackStatus;
import com.lansaria.plustworooms.codec.BookingStatus;
import com.lansaria.plustworooms.codec.BookingTxnStatus;
import com.lansaria.plustworooms.codec.TransactionType;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.dbserver.UrlUtils;
import com.lansaria.plustworooms.loadtoast.LoadToast;
import com.lansaria.plustworooms.model.Address;
import com.lansaria.plustworooms.model.Booking;
import com.lansaria.plustworooms.model.CustomerWalletTxn;
import com.lansaria.plustworooms.model.FavRoom;
import com.lansaria.plustworooms.model.Hotel;
import com.lansaria.plustworooms.model.HotelProfileModel;
import com.lansaria.plustworooms.model.PromoCode;
import com.lansaria.plustworooms.model.PromocodeTransaction;
import com.lansaria.plustworooms.model.Room;
import com.lansaria.plustworooms.model.RoomImage;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.util.App;
import com.lansaria.plustworooms.util.AppUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that setupViews can pass this activity to getMapAsync and
 * receive the map in onMapReady.
 */
public class RoomDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Log tag, used only when Google sign-in fails in onActivityResult.
     */
    private static final String TAG = "ROOMDETAILACTIVITY";
    /**
     * Created only when the Google button in the sign-in dialog is pressed, so it stays null until
     * then.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Assigned in onMapReady and used there to place the hotel marker and move the camera.
     */
    private GoogleMap mMap;
    private TextView checkInDateMonthYearTv, checkOutDateMonthYearTv, noOfNightTv,
            hotelNameTv, streetSubLocalityCityContryTv, roomNoOfreviewsTv, roomRatingTv, readAllReviewsTv,
            minNumImagesTv, maxNumImagesTv, termsTv;
    private CardView businessDetailCardView;
    private EditText bookedForFirstNameEt, bookedForLastNameEt, bookedForEmailIdEt,
            bookedForMobileNoEt, specialNoteEt, businessGstinEt, businessNameEt;
    private TextView bookedForCountryCodeTv;
    private TextView totalAmountTv, totalPayableAmountTv, discountAmountTv;
    private ImageView favouriteRoomIv, shareImageIv;
    /**
     * Each share press replaces the previous target with a new one.
     */
    private Target shareTarget;
    private FirebaseAuth mAuth;
    /**
     * Unwrapped from the "hol" intent extra in onCreate; its first room, address, name, terms and
     * country code feed the screen and the booking.
     */
    private Hotel hotel;
    private Address address;
    /**
     * Starts as the hotel's first room and is replaced by the server's Room whenever
     * getUpdatedRoomDetails succeeds; prices, reviews and amenity flags are read from it.
     */
    private Room room;
    private HotelProfileAdapter hotelProfileAdapter;
    private ViewPager viewPager;
    private AlertDialog alertDialog;
    private RecyclerView hotelprofilerecyview;
    private ArrayList<HotelProfileModel> amenityList;
    /**
     * ICONS, NAME and the flags array in setupAmenities are read by the same index, so all three
     * hold 15 entries in the same order; a new amenity has to go at the same position in each.
     */
    private Integer[] ICONS = {R.drawable.ac,
            R.drawable.tv,
            R.drawable.wifi,
            R.drawable.geyser,
            R.drawable.fridge,
            R.drawable.service24x7,
            R.drawable.complimentary_breakfast,
            R.drawable.heater,
            R.drawable.bar,
            R.drawable.swimming_pool,
            R.drawable.parking,
            R.drawable.restaurant,
            R.drawable.dining,
            R.drawable.living_room,
            R.drawable.cctv};
    private LinearLayout checkInDateLl, checkOutDateLl, roomBookLl, signInLl, guestInfoLl, walletMoneyLl,
            promocodeDiscountLl;
    /**
     * Filled by AppUtil.getDateInArrayFormat from the App.CUSTOMSEARCH dates; only elements 1, 2
     * and 3 are read, joined as "[1] [2]'[3]" for the date labels.
     */
    private String[] checkInDate, checkOutDate;
    /**
     * Nights between check-in and check-out as returned by AppUtil.getNoOfDays, shown as "N
     * NIGHT".
     */
    private int noOfNight;
    private EditText promocodeEt;
    private TextView appliedPromocodeStatusTv, promocodeDiscountAmountTv, availableWalletMoneyTv, walletMoneyUsedTv;
    private CheckBox isBusinessTrip, acceptPolicyCb, useWalletmoneyCb;
    private ImageView applyPromocodeIv, removePromocodeIv;
    private String[] NAME = {"AC", "TV", "Wifi", "Geyser", "Mini Fridge", "Service 24x7", "Complimentary\nBreakfast",
            "Heater", "Bar", "Swimming\nPool", "Parking", "Restaurant", "Dining", "Living Room", "CCTV"};
    /**
     * Request code that onActivityResult uses to pick out the Google sign-in result, kept apart
     * from 21, which both date pickers use.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * payableAmount is the room price and discountAmount the room's discount value; setupViews
     * sets both from room each time it runs.
     */
    private double discountAmount, payableAmount;
    /**
     * Holds the server's answer on whether the room is free for the selected dates; only true lets
     * the booking go ahead.
     */
    private boolean roomStatus;
    /**
     * Set by every validatePromoCode call before the server check. Removing the promocode leaves
     * it set but zeroes promocodeDiscount, and the promocode transaction is posted only when that
     * amount is non-zero.
     */
    private PromoCode appliedPromocode;
    /**
     * favStatus decides whether a tap on the heart adds or deletes; it is flipped by the add and
     * delete responses and set true by isFavouriteHotel.
     */
    private boolean favStatus = false;
    /**
     * Id of the FavRoom record (not of the room) that the delete call sends, found by
     * isFavouriteHotel.
     */
    private int favRoomId;
    /**
     * totalPayableAmount = payableAmount - walletAmount - promocodeDiscount; for a price of 2000,
     * 150 from the wallet and a 200 promo, it is 1650, and that value becomes the booking price.
     */
    private double promocodeDiscount = 0, walletAmount = 0, totalPayableAmount = 0;
    /**
     * Scrolled to the bottom by the Snackbar action so the policy checkbox comes into view.
     */
    private ScrollView scrollView;

    /**
     * setupViews is not called here; onResume runs after onCreate and fills the views, so every
     * field it reads has to be set before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail);
        // The "hol" extra must be a Parceler-wrapped Hotel with at least one room, since room 0 is
        // the one that is shown and booked and get(0) throws on an empty list.
        hotel = Parcels.unwrap(this.getIntent().getParcelableExtra("hol"));
        address = hotel.getAddress();
        room = hotel.getRooms().get(0);

        // initViews must run before setupAmenities and before the listeners, which use the fields
        // it binds; it also parses the App.CUSTOMSEARCH dates.
        initViews();
        setupAmenities();

        // Shows the GSTIN and legal-name card only for business trips; setupViews resets the box
        // to unchecked on each resume, which hides the card again through this listener if it was
        // checked.
        isBusinessTrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    businessDetailCardView.setVisibility(View.VISIBLE);
                } else {
                    businessDetailCardView.setVisibility(View.GONE);
                }
            }
        });

        // Passes the current room, which after a date change is the refreshed one from the server,
        // to the reviews screen.
        readAllReviewsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent readAllReviewsIntent = new Intent(RoomDetailActivity.this, HotelReviewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("room", Parcels.wrap(room));
                readAllReviewsIntent.putExtras(bundle);
                startActivity(readAllReviewsIntent);
            }
        });

        // The pager's current page index picks the image from room.getImages(), and its URL goes
        // to shareImage.
        shareImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewPager.getCurrentItem();
                RoomImage roomImage = room.getImages().get(pos);
                String url = roomImage.getUrl();
                shareImage(url, RoomDetailActivity.this);
            }
        });


        // This row is visible only while App.USER is null, as set in setupViews.
        signInLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignInDialog();
            }
        });


        // Booking runs as a chain: mobile-number check, policy check, availability call, booking
        // post, then wallet and promocode side calls and the success screen.
        roomBookLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts 1 to 18 digits and nothing else, so Long.parseLong in createBookingData
                // gets a parsable value that fits a long; "98765 43210" with a space is rejected
                // here.
                if (!bookedForMobileNoEt.getText().toString().matches("\\d{1,18}")) {
                    bookedForMobileNoEt.setError("Enter Mobile Number");
                    return;
                }
                // Without the policy box ticked, nothing is sent and the Snackbar branch below
                // runs.
                if (acceptPolicyCb.isChecked()) {
                    final LoadToast loadToast = new LoadToast(RoomDetailActivity.this);
                    loadToast.setText("Booking In Progress");
                    loadToast.setTextColor(Color.RED)
                            .setProgressColor(Color.BLUE)
                            .setBackgroundColor(Color.parseColor("#ffee01"));

                    // Places the loading toast at half the screen height: for 1920 px, 1920 -
                    // 1920*50/100 = 960; integer division drops the half for odd heights, so 1921
                    // gives 961.
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int height = metrics.heightPixels;
                    loadToast.setTranslationY(height - (height * 50 / 100));
                    loadToast.show();

                    // Availability is checked for the same App.CUSTOMSEARCH dates and room id that
                    // createBookingData later puts into the booking.
                    NetworkService.getInstance()
                            .getJSONApi()
                            .getBookingStatus(App.CUSTOMSEARCH.getCheckInDate(), App.CUSTOMSEARCH.getCheckOutDate(), room.getId())
                            .enqueue(new Callback<Boolean>() {
                                @Override
                                public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                                    if (response.isSuccessful()) {
                                        roomStatus = response.body();
                                        if (roomStatus) {
                                            // createBookingData reads the form and the price
                                            // fields at this moment; the callbacks then read the
                                            // wallet and promo amounts from this booking object,
                                            // not from the fields, which can change while the
                                            // request runs.
                                            final Booking booking = createBookingData();
                                            NetworkService.getInstance()
                                                    .getJSONApi()
                                                    .postBookingData(booking)
                                                    .enqueue(new Callback<Booking>() {
                                                        @Override
                                                        public void onResponse(@NonNull Call<Booking> call, @NonNull Response<Booking> response) {
                                                            // A null body covers both an error status and an
                                                            // empty success reply, and either one counts as a
                                                            // server error.
                                                            Booking returnedBooking = response.body();
                                                            if (returnedBooking == null) {
                                                                loadToast.error();
                                                                Toast.makeText(RoomDetailActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                                                                return;
                                                            }
                                                            // Post Customer Debit for Wallet Money
                                                            if (booking.getWalletMoneyUsed() != 0) {
                                                                CustomerWalletTxn customerWalletTxn = new CustomerWalletTxn();
                                                                customerWalletTxn.setAmount(booking.getWalletMoneyUsed());
                                                                customerWalletTxn.setTxnType(TransactionType.DEBIT);
                                                                customerWalletTxn.setRemarks("Room Booking");
                                                                customerWalletTxn.setUser(App.USER);
                                                                // The server booking id is turned into a string by
                                                                // concatenating it with "".
                                                                customerWalletTxn.setTxnRef(returnedBooking.getId() + "");
                                                                NetworkService.getInstance()
                                                                        .getJSONApi()
                                                                        .postWalletTransaction(customerWalletTxn, App.USER.getId())
                                                                        .enqueue(new Callback<User>() {
                                                                            @Override
                                                                            public void onResponse(Call<User> call, Response<User> response) {
                                                                                // sync up user wallet balance
                                                                                if (response.body() != null) {
                                                                                    // Replacing App.USER with the returned user
                                                                                    // refreshes the wallet balance for every screen that
                                                                                    // reads App.USER; a null body or a failure leaves
                                                                                    // the old user in place, and the booking still
                                                                                    // counts as done.
                                                                                    App.USER = response.body();
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Call<User> call, Throwable t) {
                                                                            }
                                                                        });
                                                            }


                                                            // Post promocode transaction for this booking
                                                            if (booking.getPromoCodeAmountUsed() != 0) {
                                                                PromocodeTransaction promocodeTransaction = new PromocodeTransaction();
                                                                promocodeTransaction.setBooking(returnedBooking);
                                                                promocodeTransaction.setPromoCode(appliedPromocode);
                                                                promocodeTransaction.setUser(App.USER);
                                                                NetworkService.getInstance()
                                                                        .getJSONApi()
                                                                        .postpromocodetransaction(promocodeTransaction)
                                                                        .enqueue(new Callback<Void>() {
                                                                            @Override
                                                                            public void onFailure(Call<Void> call, Throwable t) {
                                                                            }

                                                                            @Override
                                                                            public void onResponse(Call<Void> call, Response<Void> response) {

                                                                            }
                                                                        });
                                                            }
                                                            //  start BookingSuccessful Activity
                                                            Intent bookingSuccessfulIntent = new Intent(RoomDetailActivity.this, BookingSuccessfulActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putParcelable("bookingData", Parcels.wrap(returnedBooking));
                                                            bookingSuccessfulIntent.putExtras(bundle);
                                                            // Passes the hotel's payment preference and a "city,
                                                            // state" string alongside the wrapped booking.
                                                            bookingSuccessfulIntent.putExtra("paymentPreference", hotel.isPaymentPreference());
                                                            bookingSuccessfulIntent.putExtra("hotelAddress", hotel.getAddress().getCity()+", "+hotel.getAddress().getState());
                                                            loadToast.success();
                                                            startActivity(bookingSuccessfulIntent);
                                                            // Finishing removes the filled-in booking form from
                                                            // the back stack.
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onFailure(@NonNull Call<Booking> call, @NonNull Throwable t) {
                                                            // A network failure only turns the loading toast
                                                            // into its error state, with no message.
                                                            loadToast.error();
                                                        }
                                                    });
                                        } else {
                                            loadToast.error();
                                            Toast.makeText(RoomDetailActivity.this, "Room not available for selected date", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        loadToast.error();
                                        Toast.makeText(RoomDetailActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                                    loadToast.error();
                                }
                            });
                } else {
                    // The Snackbar action scrolls to the bottom, focuses the policy box and ticks
                    // it, but it does not book; the user has to tap book again.
                    Snackbar.make(findViewById(android.R.id.content), "You Must Accept Hotel Policies, Terms & Conitions", Snackbar.LENGTH_LONG)
                            .setAction("Accept", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                    acceptPolicyCb.setFocusable(true);
                                    acceptPolicyCb.setFocusableInTouchMode(true);
                                    acceptPolicyCb.requestFocus();
                                    acceptPolicyCb.setChecked(true);
                                }
                            }).show();
                }
            }
        });

        applyPromocodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty catches only an empty field, so a code made of spaces still
                // goes on to validatePromoCode and fails the map lookup there.
                if (!TextUtils.isEmpty(promocodeEt.getText())) {
                    String promocode = promocodeEt.getText().toString();
                    validatePromoCode(promocode);
                } else {
                    promocodeEt.setError("Field Cannot be blank");
                }
            }
        });

        // Undoes an applied promocode: hides its rows, re-enables the field and swaps the icons
        // back. For a price of 2000 with no wallet money, the total goes from 1800 back to 2000.
        removePromocodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove this promocode from this booking
                appliedPromocodeStatusTv.setVisibility(View.GONE);
                promocodeDiscountAmountTv.setText("0");
                promocodeDiscountLl.setVisibility(View.GONE);
                promocodeEt.setEnabled(true);

                promocodeDiscount = 0;
                removePromocodeIv.setVisibility(View.GONE);
                applyPromocodeIv.setVisibility(View.VISIBLE);

                calculateTotalPayableAmount();
            }
        });

        // Ticking the box applies wallet money to the total and unticking it takes it back out;
        // both paths recompute totalPayableAmount.
        useWalletmoneyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // With a balance of zero or less, only a toast is shown and nothing is added
                    // to the total.
                    if (App.USER.getWalletBalance() > 0) {
                        // The "wallet_money_discount" entry in App.APPCONFIGMAP has to be present
                        // and numeric, or Double.parseDouble throws.
                        double discountPercent = Double.parseDouble(App.APPCONFIGMAP.get("wallet_money_discount"));
                        // The amount to use is worked out from the wallet balance, not from the
                        // room price, with the percentage flag passed as true.
                        walletAmount = AppUtil.getDiscountAmount(App.USER.getWalletBalance(), true, discountPercent);
                        walletMoneyUsedTv.setText("₹" + walletAmount);
                        calculateTotalPayableAmount();
                        walletMoneyLl.setVisibility(View.VISIBLE);
                        // The remaining balance is rounded to at most two decimals by formatting
                        // and parsing it back: 500 - 33.333 = 466.667 becomes 466.67.
                        double availablewalletAmount = App.USER.getWalletBalance() - walletAmount;
                        DecimalFormat decimalFormat = new DecimalFormat("#########.##");
                        availablewalletAmount = Double.parseDouble(decimalFormat.format(availablewalletAmount));
                        availableWalletMoneyTv.setText("Available Wallet Money : Rs " + availablewalletAmount);
                    } else {
                        Toast.makeText(RoomDetailActivity.this, "Insufficient Wallet balance", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Unticking zeroes the wallet share and shows the full balance again,
                    // unrounded.
                    walletAmount = 0;
                    walletMoneyUsedTv.setText("₹" + walletAmount);
                    calculateTotalPayableAmount();
                    walletMoneyLl.setVisibility(View.GONE);
                    availableWalletMoneyTv.setText("Available Wallet Money : Rs " + App.USER.getWalletBalance());
                }
            }
        });

        // Toggles the room in the user's favourites on the server; both paths share one loading
        // toast placed at half the screen height.
        favouriteRoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LoadToast loadToast = new LoadToast(RoomDetailActivity.this);

                loadToast.setText("Working...");
                loadToast.setTextColor(Color.RED)
                        .setProgressColor(Color.BLUE)
                        .setBackgroundColor(Color.parseColor("#000000"));
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                loadToast.setTranslationY(height - (height * 50 / 100));
                loadToast.show();
                // favStatus false adds a FavRoom for this user and room; true deletes the record
                // favRoomId points to.
                if (!favStatus) {
                    // post favHotel
                    Room room = hotel.getRooms().get(0);
                    FavRoom favRoom = new FavRoom();
                    favRoom.setRoom(room);
                    favRoom.setUser(App.USER);
                    NetworkService.getInstance()
                            .getJSONApi()
                            .postFavHotel(favRoom)
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (!response.isSuccessful()) {
                                        loadToast.error();
                                        Toast.makeText(RoomDetailActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    favouriteRoomIv.setColorFilter(Color.RED);
                                    Toast.makeText(RoomDetailActivity.this, "Room Added to Favourite List", Toast.LENGTH_SHORT).show();
                                    // UrlUtils.loadFavRooms is called after each successful add or
                                    // delete.
                                    UrlUtils.loadFavRooms();
                                    // Only a successful response flips favStatus, so a failed call
                                    // leaves the heart's next action unchanged.
                                    favStatus = true;
                                    loadToast.success();
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    loadToast.error();
                                }
                            });

                } else {
                    // delete this fav Hotel
                    isFavouriteHotel();
                    NetworkService.getInstance()
                            .getJSONApi()
                            .deleteFavHotel(favRoomId)
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    if (!response.isSuccessful()) {
                                        loadToast.error();
                                        Toast.makeText(RoomDetailActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    favouriteRoomIv.setColorFilter(ContextCompat.getColor(RoomDetailActivity.this, R.color.greyTxt));
                                    Toast.makeText(RoomDetailActivity.this, "Room Deleted from Favourite List", Toast.LENGTH_SHORT).show();
                                    UrlUtils.loadFavRooms();
                                    favStatus = false;
                                    loadToast.success();
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    loadToast.error();
                                }
                            });
                }
            }
        });
        // Both pickers use request code 21 and differ only in the "code" extra, 1 for check-in and
        // 2 for check-out, so onActivityResult treats both results the same way.
        checkInDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RoomDetailActivity.this, SelectDateActivity.class);
                i.putExtra("code", 1);
                startActivityForResult(i, 21);
            }
        });

        checkOutDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RoomDetailActivity.this, SelectDateActivity.class);
                i.putExtra("code", 2);
                startActivityForResult(i, 21);
            }
        });

        // The image total is set once here from the hotel's first room and is not updated after a
        // refresh.
        maxNumImagesTv.setText("/" + hotel.getRooms().get(0).getImages().size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
            }

            @Override
            public void onPageScrolled(int pos, float posOffset,
                                       int posOffsetPx) {
                // During a swipe, pos is the leftmost visible page, so the counter shows pos + 1;
                // at index 2 out of 5 images it reads "3" next to "/5".
                minNumImagesTv.setText("" + (pos + 1));


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Validates in three steps: a local lookup in App.PROMOCODEHASHMAP, a server check for this
     * user, then the minimum amount; only after all three does it compute the discount, cap it,
     * update the UI and recompute the total.
     */
    private void validatePromoCode(final String promo) {
        appliedPromocode = App.PROMOCODEHASHMAP.get(promo);
        if (appliedPromocode != null) {
            //validate from server for promocode applicability
            NetworkService.getInstance()
                    .getJSONApi()
                    .validatePromocode(App.USER, promo)
                    .enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            // Boolean.TRUE.equals treats a null body like a rejection.
                            if (Boolean.TRUE.equals(response.body())) {
                                //validate in app for min & max amt & discount static or %
                                if (appliedPromocode.getMinAmount() <= room.getPrice()) {

                                    promocodeDiscount = AppUtil.getDiscountAmount(payableAmount, appliedPromocode.isDiscountInPercentage(), appliedPromocode.getValue());

                                    // check for maxAmount, if promocodeAmount is greater than maxAmount
                                    if (promocodeDiscount >= appliedPromocode.getMaxAmount()) {
                                        promocodeDiscount = appliedPromocode.getMaxAmount();
                                    }
                                    appliedPromocodeStatusTv.setVisibility(View.VISIBLE);
                                    // "########.##" drops trailing zeros and rounds to two places,
                                    // so 250.0 shows as "250" and 123.456 as "123.46".
                                    appliedPromocodeStatusTv.setText("PromoCode Applied !! You will be saving Rs \u20B9 " + new DecimalFormat("########.##").format(promocodeDiscount));
                                    promocodeDiscountLl.setVisibility(View.VISIBLE);
                                    promocodeDiscountAmountTv.setText("\u20B9" + new DecimalFormat("########.##").format(promocodeDiscount));

                                    // Swapping the icons and locking the field means another code
                                    // can be applied only after this one is removed.
                                    applyPromocodeIv.setVisibility(View.GONE);
                                    removePromocodeIv.setVisibility(View.VISIBLE);
                                    promocodeEt.setEnabled(false);


                                    calculateTotalPayableAmount();
                                } else {
                                    appliedPromocodeStatusTv.setVisibility(View.VISIBLE);
                                    appliedPromocodeStatusTv.setText("Sorry!! this promocode cannot be applied ");
                                }
                            } else {
                                appliedPromocodeStatusTv.setVisibility(View.VISIBLE);
                                appliedPromocodeStatusTv.setText("Sorry!! this promocode cannot be applied ");
                            }
                        }

                        // A network failure leaves the promo UI and totals as they were.
                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {

                        }
                    });
        } else {
            // A code that is not in App.PROMOCODEHASHMAP never reaches the server.
            appliedPromocodeStatusTv.setVisibility(View.VISIBLE);
            appliedPromocodeStatusTv.setText("Sorry!! this promocode is not valid");
        }
    }


    /**
     * Has no lower bound and prints the raw double; it is called after every change to price,
     * wallet or promo, and the booking takes its result as the price.
     */
    private void calculateTotalPayableAmount() {
        totalPayableAmount = payableAmount - walletAmount - promocodeDiscount;
        totalPayableAmountTv.setText("₹" + totalPayableAmount);
    }

    /**
     * Builds one HotelProfileModel per amenity index, with the icon, the label and the room's flag
     * for that index, and shows them in a horizontal RecyclerView; it runs once from onCreate, so
     * it reflects the room from the intent.
     */
    private void setupAmenities() {
        amenityList = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            HotelProfileModel amenity = new HotelProfileModel();
            amenity.setHpimg(ICONS[i]);
            amenity.setHpname(NAME[i]);
            // The flags have to stay in the same order as ICONS and NAME, because index i of all
            // three describes one amenity.
            boolean[] amenitiesArray = {
                    room.isAc(), room.isTv(), room.isWifi(), room.isGeyser(),
                    room.isMiniFridge(), room.isService24x7(), room.isComplementaryBreakfast(),
                    room.isHeater(), room.isBar(), room.isSwimmingPool(),
                    room.isParking(), room.isRestaurant(),
                    room.isDining(), room.isLivingRoom(), room.isCctv()
            };

            amenity.setStatus(amenitiesArray[i]);
            amenityList.add(amenity);
        }

        hotelprofilerecyview = findViewById(R.id.hotelprofilerecyview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hotelprofilerecyview.setLayoutManager(layoutManager);
        hotelprofilerecyview.setItemAnimator(new DefaultItemAnimator());
        hotelProfileAdapter = new HotelProfileAdapter(this, amenityList);
        hotelprofilerecyview.setAdapter(hotelProfileAdapter);
    }

    /**
     * Builds the Booking that is posted; the mobile number must already have passed the digit
     * check in the book handler, or parseLong throws.
     */
    private Booking createBookingData() {
        final String bookedForFirstName = bookedForFirstNameEt.getText().toString();
        String bookedForLastName = bookedForLastNameEt.getText().toString();
        String bookedForEmailId = bookedForEmailIdEt.getText().toString();
        Long bookedForMobileNo = Long.parseLong(bookedForMobileNoEt.getText().toString());
        String specialNote = specialNoteEt.getText().toString();
        final Booking booking = new Booking();
        booking.setUser(App.USER);
        booking.setStatus(BookingStatus.ACTIVE);
        // First and last name are joined with a single space, so an empty last name leaves a
        // trailing space.
        booking.setBookedFor(bookedForFirstName + " " + bookedForLastName);
        booking.setCountryCode(hotel.getCountryCode());
        booking.setEmail(bookedForEmailId);
        booking.setPhone(bookedForMobileNo);
        booking.setRoom(hotel.getRooms().get(0));
        // The price is the total after wallet money and promo discount, not the room's list price.
        booking.setPrice(totalPayableAmount);
        booking.setSpecialNote(specialNote);
        booking.setDiscountAmount(discountAmount);
        booking.setFromTime(App.CUSTOMSEARCH.getCheckInDate());
        booking.setUptoTime(App.CUSTOMSEARCH.getCheckOutDate());
        booking.setBookingFeedbackStatus(BookingFeedbackStatus.NOT_GIVEN);
        booking.setBookingTxnStatus(BookingTxnStatus.PENDING);
        booking.setWalletMoneyUsed(walletAmount);
        booking.setPromoCodeAmountUsed(promocodeDiscount);
        // Business details are taken only when the box is ticked; otherwise empty strings are
        // sent.
        if (isBusinessTrip.isChecked()) {
            booking.setBusinessTrip(true);
            booking.setLegalname(businessNameEt.getText().toString());
            booking.setGstin(businessGstinEt.getText().toString());
        } else {
            booking.setBusinessTrip(false);
            booking.setLegalname("");
            booking.setGstin("");
        }

        // This second setDiscountAmount replaces the one above, so the booking carries
        // room.getDiscountValue() of the current room.
        booking.setDiscountAmount(room.getDiscountValue());

        return booking;
    }

    /**
     * Runs on every onResume and after each successful room refresh; it recomputes price and
     * discount from room and keeps the existing wallet and promo amounts in the total.
     */
    private void setupViews() {
        payableAmount = room.getPrice();
        discountAmount = room.getDiscountValue();
        calculateTotalPayableAmount();
        // A signed-in user gets the guest form prefilled and sees the book row; otherwise only the
        // sign-in row is shown and the guest form and heart are hidden.
        if (App.USER != null) {
            bookedForMobileNoEt.setText(App.USER.getPhone() + "");
            bookedForEmailIdEt.setText(App.USER.getEmail());
            // The name is split on runs of whitespace; the first token is the first name and the
            // second the last name, so "First Middle Last" fills "First" and "Middle".
            String[] name = App.USER.getName().split("\\s+");
            bookedForFirstNameEt.setText(name[0] + "");
            bookedForLastNameEt.setText((name.length > 1 ? name[1] : "") + "");

            availableWalletMoneyTv.setText("Available Wallet Money : Rs " + App.USER.getWalletBalance());
            //autopopulate the promocode
            if (App.PROMOTION != null) {
                promocodeEt.setText(App.PROMOTION.getPromoCode().getCode() + "");
                validatePromoCode(App.PROMOTION.getPromoCode().getCode());
            }
            // Tints the heart red when this room is already among the user's favourites.
            isFavouriteHotel();
            favouriteRoomIv.setVisibility(View.VISIBLE);
            signInLl.setVisibility(View.GONE);
            roomBookLl.setVisibility(View.VISIBLE);
            guestInfoLl.setVisibility(View.VISIBLE);
        } else {
            // show signIn option
            guestInfoLl.setVisibility(View.GONE);
            signInLl.setVisibility(View.VISIBLE);
            roomBookLl.setVisibility(View.GONE);
            favouriteRoomIv.setVisibility(View.GONE);
        }
        termsTv.setText(hotel.getTerms());
        // The pager shows the hotel's first room images, the same list whose size sets the "/N"
        // label in onCreate.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, hotel.getRooms().get(0).getImages());
        viewPager.setAdapter(viewPagerAdapter);
        isBusinessTrip.setChecked(false);
        hotelNameTv.setText(hotel.getName());
        totalAmountTv.setText("₹" + room.getTariffPrice());
        discountAmountTv.setText("₹" + discountAmount);
        streetSubLocalityCityContryTv.setText(address.getStreet() + ", " + address.getCity());
        totalPayableAmountTv.setText("₹" + totalPayableAmount);
        // Shows the date labels as "[1] [2]'[3]" from the arrays that initViews or
        // onActivityResult built.
        checkInDateMonthYearTv.setText(checkInDate[1] + " " + checkInDate[2] + "'" + checkInDate[3]);
        checkOutDateMonthYearTv.setText(checkOutDate[1] + " " + checkOutDate[2] + "'" + checkOutDate[3]);
        noOfNightTv.setText(noOfNight + " NIGHT");

        // The map fragment has to be in the layout under R.id.map; getMapAsync later calls
        // onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // The review count shown is the number of bookings on the room, and it is left as it was
        // when that list is null.
        if (room.getBookings() != null) {
            roomNoOfreviewsTv.setText(room.getBookings().size() + " Reviews");
        }
    }

    /**
     * Binds every view field and parses the App.CUSTOMSEARCH check-in and check-out strings;
     * App.CUSTOMSEARCH must be set before this screen opens.
     */
    private void initViews() {
        scrollView = findViewById(R.id.scrollView);
        viewPager = findViewById(R.id.viewpager);
        checkInDateMonthYearTv = findViewById(R.id.check_in_date_month_year_tv);
        checkOutDateMonthYearTv = findViewById(R.id.check_out_date_month_year_tv);
        minNumImagesTv = findViewById(R.id.min_num_images_tv);
        maxNumImagesTv = findViewById(R.id.max_num_images_tv);
        roomBookLl = findViewById(R.id.room_book_ll);
        signInLl = findViewById(R.id.sign_in_ll);
        hotelNameTv = findViewById(R.id.hotel_name_tv);
        streetSubLocalityCityContryTv = findViewById(R.id.street_sub_locality_city_country_tv);
        roomRatingTv = findViewById(R.id.room_rating_tv);
        roomNoOfreviewsTv = findViewById(R.id.room_no_of_reviews_tv);
        bookedForFirstNameEt = findViewById(R.id.booked_for_first_name_et);
        bookedForLastNameEt = findViewById(R.id.booked_for_last_name_et);
        bookedForEmailIdEt = findViewById(R.id.booked_for_email_id_et);
        bookedForMobileNoEt = findViewById(R.id.booked_for_mobile_number_et);
        bookedForCountryCodeTv = findViewById(R.id.booked_for_country_code_tv);
        specialNoteEt = findViewById(R.id.special_note_et);
        totalAmountTv = findViewById(R.id.total_amount_tv);
        discountAmountTv = findViewById(R.id.discount_amount_tv);
        totalPayableAmountTv = findViewById(R.id.total_payable_amount_tv);
        acceptPolicyCb = findViewById(R.id.accept_policy_cb);
        favouriteRoomIv = findViewById(R.id.favourite_room_iv);
        businessGstinEt = findViewById(R.id.business_gstin_et);
        businessNameEt = findViewById(R.id.business_name_et);
        businessDetailCardView = findViewById(R.id.business_detail_cardview);
        checkInDateLl = findViewById(R.id.check_in_date_ll);
        checkOutDateLl = findViewById(R.id.check_out_date_ll);
        noOfNightTv = findViewById(R.id.no_of_night_tv);
        readAllReviewsTv = findViewById(R.id.read_all_reviews_tv);
        shareImageIv = findViewById(R.id.share_image_iv);
        isBusinessTrip = findViewById(R.id.is_business_trip_cb);
        promocodeEt = findViewById(R.id.promocode_et);
        appliedPromocodeStatusTv = findViewById(R.id.applied_promocode_status_tv);
        applyPromocodeIv = findViewById(R.id.promocode_apply_iv);
        removePromocodeIv = findViewById(R.id.promocode_remove_iv);
        promocodeDiscountLl = findViewById(R.id.promocode_discount_ll);
        promocodeDiscountAmountTv = findViewById(R.id.promocode_discount_amount_tv);
        availableWalletMoneyTv = findViewById(R.id.available_wallet_money);
        useWalletmoneyCb = findViewById(R.id.use_wallet_money_cb);
        walletMoneyLl = findViewById(R.id.wallet_money_ll);
        walletMoneyUsedTv = findViewById(R.id.wallet_money_used_tv);
        checkInDate = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckInDate()));
        checkOutDate = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckOutDate()));
        // Nights are counted from the date-only parts of the two search strings.
        noOfNight = AppUtil.getNoOfDays(AppUtil.getOnlyDateFromString(App.CUSTOMSEARCH.getCheckInDate()),
                AppUtil.getOnlyDateFromString(App.CUSTOMSEARCH.getCheckOutDate()));
        guestInfoLl = findViewById(R.id.guest_info_ll);
        termsTv = findViewById(R.id.test_tv);
    }

    /**
     * Scans App.FAVROOM for a FavRoom whose room id matches the hotel's first room; the first
     * match tints the heart red, sets favStatus and stores that FavRoom's id, and the loop stops
     * there. With no match, a null list or an empty list, nothing changes: favStatus is never set
     * back to false here.
     */
    private void isFavouriteHotel() {
        if (App.FAVROOM != null) {
            Room hotelRoom = hotel.getRooms().get(0);
            int selectedHotelId = hotelRoom.getId();
            if (App.FAVROOM.size() > 0) {
                int size = App.FAVROOM.size();
                for (int i = 0; i < size; i++) {
                    if (selectedHotelId == App.FAVROOM.get(i).getRoom().getId()) {
                        favouriteRoomIv.setColorFilter(Color.RED);
                        favStatus = true;
                        favRoomId = App.FAVROOM.get(i).getId();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For date picks, only RESULT_OK with non-null data is acted on; the new dates are read
        // again from App.CUSTOMSEARCH rather than from data.
        if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    checkInDate = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckInDate()));
                    checkOutDate = AppUtil.getDateInArrayFormat(AppUtil.getDateFromString(App.CUSTOMSEARCH.getCheckOutDate()));
                    noOfNight = AppUtil.getNoOfDays(AppUtil.getOnlyDateFromString(App.CUSTOMSEARCH.getCheckInDate()),
                            AppUtil.getOnlyDateFromString(App.CUSTOMSEARCH.getCheckOutDate()));
                    checkInDateMonthYearTv.setText(checkInDate[1] + " " + checkInDate[2] + "'" + checkInDate[3]);
                    checkOutDateMonthYearTv.setText(checkOutDate[1] + " " + checkOutDate[2] + "'" + checkOutDate[3]);
                    noOfNightTv.setText(noOfNight + " NIGHT");
                    // A date change can change the price, so the room is fetched again for the new
                    // dates.
                    getUpdatedRoomDetails();
                }
            }
        }

        // The Google result is handed to a LoginActivity helper together with 2 and this activity;
        // a failure is logged and passed on with a null account.
        if (requestCode == RC_SIGN_IN) {
            LoginActivity loginActivity = new LoginActivity();
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                loginActivity.firebaseAuthWithGoogle(account, 2, RoomDetailActivity.this);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                loginActivity.updateUI(null, 2, RoomDetailActivity.this);
            }
        }
    }

    /**
     * Fetches the room for the current dates and room id. On success the new Room replaces room
     * and setupViews recomputes the prices; on an empty or error reply both the book and the
     * sign-in rows are hidden, so no booking can be made with the old price.
     */
    private void getUpdatedRoomDetails() {
        final LoadToast loadToast = new LoadToast(RoomDetailActivity.this);
        loadToast.setText("Getting Updated Price");
        loadToast.setTextColor(Color.RED)
                .setProgressColor(Color.BLUE)
                .setBackgroundColor(Color.parseColor("#ffee01"));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        loadToast.setTranslationY(height - (height * 50 / 100));
        loadToast.show();

        NetworkService.getInstance()
                .getJSONApi()
                .getUpdatedRoomDetails(room.getId(), App.CUSTOMSEARCH.getCheckInDate(), App.CUSTOMSEARCH.getCheckOutDate())
                .enqueue(new Callback<Room>() {
                    @Override
                    public void onResponse(Call<Room> call, Response<Room> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                room = response.body();
                                loadToast.success();
                                setupViews();
                            } else {
                                loadToast.error();
                                Toast.makeText(RoomDetailActivity.this, "Server Issues Encountered!!! Try After Sometime", Toast.LENGTH_SHORT).show();
                                roomBookLl.setVisibility(View.GONE);
                                signInLl.setVisibility(View.GONE);
                            }
                        } else {
                            loadToast.error();
                            Toast.makeText(RoomDetailActivity.this, "Error Connecting to Server!!", Toast.LENGTH_SHORT).show();
                            roomBookLl.setVisibility(View.GONE);
                            signInLl.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Room> call, Throwable t) {
                        // A network failure only shows the loading toast's error state and leaves
                        // both rows as they were.
                        loadToast.error();
                    }
                });
    }

    /**
     * The hotel's latitude and longitude are stored as strings and must parse as doubles.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        double latitude = Double.parseDouble(hotel.getAddress().getLatitude());
        double longitude = Double.parseDouble(hotel.getAddress().getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin))
                .position(new LatLng(latitude, longitude))
                .flat(true)
                .rotation(0f)
                .title(hotel.getName());

        mMap.addMarker(markerOptions);
        // The bounds hold a single point; newLatLngBounds fits it into a box as wide as the
        // screen, 260 px high, with 30 px padding, and the zoomTo step then sets the final zoom,
        // since one point gives no span.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(latitude, longitude)).build();
        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, point.x, 260, 30));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
    }

    /**
     * Downloads the image with Picasso and, once the bitmap arrives, shares it through the system
     * chooser as an image stream with a store link as text; a failed load does nothing.
     */
    private void shareImage(String url, final Context context) {
        // Picasso keeps a target only weakly, so the field holds it until the image arrives.
        Picasso.get().load(url).into(shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                // AppUtil.getLocalBitmapUri turns the bitmap into a URI, and the read-permission
                // flag lets the receiving app open it.
                i.putExtra(Intent.EXTRA_STREAM, AppUtil.getLocalBitmapUri(bitmap, context));
                i.putExtra(Intent.EXTRA_TEXT, "For More, visit " +
                        "http://play.google.com/store/apps/details?id=com.lansaria.plustworooms" + " ");

                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(i, "Share Info"));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

    }

    /**
     * Shows the login layout in a dialog that offers email and password sign-in or Google sign-in;
     * the dialog is kept in alertDialog so that onResume can close it.
     */
    private void showSignInDialog() {
        LoginActivity loginActivity = new LoginActivity();

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_login, viewGroup, false);
        AlertDialog.Builder signInDialog = new AlertDialog.Builder(this);
        signInDialog.setView(dialogView);
        alertDialog = signInDialog.create();

        TextView customSignInTv = dialogView.findViewById(R.id.customSignIn);
        final EditText userEmailTv = dialogView.findViewById(R.id.user_email_et);
        final EditText userPasswordTv = dialogView.findViewById(R.id.user_password_et);
        Button googleSignInBtn = dialogView.findViewById(R.id.google_signin_btn);

        customSignInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before the custom sign-in is tried; the first
                // empty one gets the error and the handler stops.
                if (TextUtils.isEmpty(userEmailTv.getText())) {
                    userEmailTv.setError("Enter Email Id");
                    return;
                }
                if (TextUtils.isEmpty(userPasswordTv.getText())) {
                    userPasswordTv.setError("Enter Password");
                    return;
                }
                final String userEmailId = userEmailTv.getText().toString();
                String userPassword = userPasswordTv.getText().toString();
                loginActivity.customSignIn(userEmailId, userPassword, 2, RoomDetailActivity.this);
            }
        });

        googleSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests an ID token for the default web client id and the email address; the
                // result comes back in onActivityResult under RC_SIGN_IN.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(RoomDetailActivity.this, gso);
                mAuth = FirebaseAuth.getInstance();
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        setupViews();
    }
}
