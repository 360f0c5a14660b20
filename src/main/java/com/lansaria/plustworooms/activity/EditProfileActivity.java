/*
 * Lets the user view and edit their name and their street, city and country, working directly on
 * the shared App.USER. setupViews copies App.USER into the fields. The update button copies the
 * fields back into App.USER and sends it to the server with updateUser, keyed by the user's email.
 * On a successful reply it takes the returned user as App.USER and refills the fields. A LoadToast
 * shows progress for the request and ends as success or error.
 */
package com.lansaria.plustworooms.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansaria.plustworooms.R;
import com.lansaria.plustworooms.dbserver.NetworkService;
import com.lansaria.plustworooms.loadtoast.LoadToast;
import com.lansaria.plustworooms.model.Address;
import com.lansaria.plustworooms.model.User;
import com.lansaria.plustworooms.util.App;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {

    private ImageView backArrowIv, updateDetailsIv, userImageIv;
    private EditText userNameEt, userStreetEt, userCityEt, userCountryEt, userStateEt;
    private TextView userEmailTv, userMobileNumberTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile2);
        initViews();
        setupViews();
        // Back starts UserProfileActivity without finishing this activity, so this screen stays on
        // the back stack beneath it.
        backArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EditProfileActivity.this,UserProfileActivity.class);
                startActivity(intent);
            }
        });
        updateDetailsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name is the only required field. An empty name shows a prompt and sends nothing,
                // while empty address fields are sent as empty strings.
                if(!userNameEt.getText().toString().equals("")){
                    final LoadToast loadToast=new LoadToast(EditProfileActivity.this);
                    loadToast.setText("Updating User Details");
                    loadToast.setTextColor(Color.RED)
                            .setProgressColor(Color.BLUE)
                            .setBackgroundColor(Color.parseColor("#ffee01"));

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int height = displayMetrics.heightPixels;
                    // Places the toast at half the screen height: for a 1920-pixel display, 1920 -
                    // 50*1920/100 = 960. The multiply comes before the integer divide, so for odd
                    // heights the subtracted half rounds down.
                    loadToast.setTranslationY(height - 50*height/100);
                    loadToast.show();

                    // A new Address replaces the old one, so only the street, city and country
                    // from the form are carried over. App.USER is changed before the request, so
                    // these edits remain in App.USER even if the call fails.
                    Address address=new Address();
                    address.setCity(userCityEt.getText().toString());
                    address.setCountry(userCountryEt.getText().toString());
                    address.setStreet(userStreetEt.getText().toString());
                    App.USER.setAddress(address);
                    App.USER.setName(userNameEt.getText().toString());
                    // Retrofit's enqueue runs the request off the main thread and delivers the
                    // callbacks on it, so the callbacks can touch views and toasts.
                    Call<User> userCall = NetworkService.getInstance()
                            .getJSONApi().updateUser(App.USER,App.USER.getEmail());

                        userCall.enqueue(new Callback<User>() {
                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                // Only a successful response replaces App.USER with the server's
                                // copy and refreshes the fields; an error status ends the load
                                // toast with an error and says so.
                                if(response.isSuccessful()){
                                    loadToast.success();
                                    App.USER=response.body();
                                    Toast.makeText(EditProfileActivity.this,"Details Successfully Updated",Toast.LENGTH_SHORT).show();
                                    setupViews();
                                }else{
                                    loadToast.error();
                                    Toast.makeText(EditProfileActivity.this,"Error Connecting to Server!!",Toast.LENGTH_SHORT).show();
                                }
                            }

                            // A network or conversion failure only ends the toast with an error.
                            // No message is shown, and App.USER keeps the local edits.
                            @Override
                            public void onFailure(Call<User> call, Throwable t) {
                                loadToast.error();
                            }
                        });
                }else{
                    Toast.makeText(EditProfileActivity.this,"Please Enter Name",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the fields from App.USER. The address fields are set only when an address exists, and
     * each null part becomes an empty string.
     */
    private void setupViews() {
        userNameEt.setText(App.USER.getName());
        userEmailTv.setText(""+App.USER.getEmail());
        userMobileNumberTv.setText(""+App.USER.getPhone());

        if(App.USER.getAddress()!=null){
            Address address=App.USER.getAddress();
            userStreetEt.setText(address.getStreet() != null? address.getStreet() : "");
            userCityEt.setText(address.getCity() != null? address.getCity() : "");
            userCountryEt.setText(address.getCountry() != null? address.getCountry() : "");
        }
        // Picasso shows the placeholder while loading and the error image if the link fails to
        // load.
        Picasso.get()
                .load(App.USER.getImageLink())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder_error)
                .into(userImageIv);
    }

    /**
     * Looks up the views the rest of the class uses, so it must run before setupViews and before
     * any listener is attached.
     */
    private void initViews() {
        backArrowIv=findViewById(R.id.back_arrow_iv);
        updateDetailsIv=findViewById(R.id.update_detail_iv);
        userImageIv=findViewById(R.id.user_image_iv);
        userNameEt=findViewById(R.id.user_name_et);
        userEmailTv=findViewById(R.id.user_email_tv);
        userMobileNumberTv=findViewById(R.id.user_mobile_number_tv);
        userStreetEt=findViewById(R.id.user_street_et);
        userCityEt=findViewById(R.id.user_city_et);
        userCountryEt=findViewById(R.id.user_country_et);
    }
}
