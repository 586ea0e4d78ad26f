/*
 * Lets the user change the province and city stored in a user-profile object that arrives as JSON
 * in the "object" intent extra. Both spinners are filled from DataBaseCity, where provinces and
 * cities are numbered from 1, so each spinner position is its id minus one. Picking a province
 * reloads the city spinner, and the stored values are then restored. Submit sends the changed
 * object through UserProfile.updateUserInfo and closes the screen when the callback reports true.
 */
package com.jalrorel.useredit;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrorel.database.DataBaseCity;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.pagerequest.UserProfile;
import com.google.gson.Gson;

public class EditCityProvinceActivity extends AppCompatActivity {

    private TextView Title;
    private Toolbar toolbar;
    private Context thisContext;
    com.jalrorel.pagemodels.userprofile.Object object;
    DataBaseCity cityDatabase;
    TextView tProvince;
    Spinner province;
    TextView tCity;
    Spinner city;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_city_province);

        thisContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Title = toolbar.findViewById(R.id.toolbar_title);
        Title.setTypeface(App.getNewFont(4));
        Title.setText("ویرایش اطلاعات");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Gson gson = new Gson();
        // The extra must hold the profile JSON, because every later step reads from this object.
        object = gson.fromJson(getIntent().getStringExtra("object"), com.jalrorel.pagemodels.userprofile.Object.class);

        cityDatabase = new DataBaseCity(this);

        tProvince = findViewById(R.id.t_edit_province);
        tProvince.setTypeface(App.getNewFont(3));
        province = findViewById(R.id.edit_province);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.row_spn_city_db, cityDatabase.getOstan());
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        province.setAdapter(adapter);
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Counts selection callbacks so that the first one, which the spinner fires on its own
            // after layout, does not replace the city list and selection restored below.
            int count = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (count > 0) {
                    // Spinner positions start at 0 and province ids at 1, so picking the third
                    // province (position 2) loads getcity(3). The city field is assigned further
                    // down in onCreate, before any callback can arrive.
                    ArrayAdapter<String> adaptercity = new ArrayAdapter<String>(thisContext, R.layout.row_spn_city_db, cityDatabase.getcity(position + 1));
                    adaptercity.setDropDownViewResource(R.layout.row_spn_dropdown);
                    city.setAdapter(adaptercity);
                }
                count++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tCity = findViewById(R.id.t_edit_city);
        tCity.setTypeface(App.getNewFont(3));
        city = findViewById(R.id.edit_city);
        // The default list belongs to the first province, which matches position 0 of the province
        // spinner.
        ArrayAdapter<String> adaptercity = new ArrayAdapter<String>(this,R.layout.row_spn_city_db, cityDatabase.getcity(1));
        adaptercity.setDropDownViewResource(R.layout.row_spn_dropdown);
        city.setAdapter(adaptercity);


        if(object.getState()!=null) {
            // A result of 0 means the stored name was not found, and both spinners keep their
            // defaults. An id of 5 moves the spinner to position 4.
            int province_id = cityDatabase.getostanid(object.getState());
            if(province_id!=0) {
                province.setSelection(province_id - 1);
                // The city list is rebuilt for the stored province, because the default list is
                // for province 1, also when the stored city is missing or not found there.
                ArrayAdapter<String> adacity = new ArrayAdapter<String>(thisContext, R.layout.row_spn_city_db, cityDatabase.getcity(province_id));
                adacity.setDropDownViewResource(R.layout.row_spn_dropdown);
                city.setAdapter(adacity);
                if (object.getCity() != null) {
                    int city_id = cityDatabase.getcityid(province_id, object.getCity());
                    if(city_id!=0){
                        // city_id starts at 1, like province_id.
                        city.setSelection(city_id - 1, true);
                    }
                }
            }
        }


        submit = findViewById(R.id.submit_btn);
        submit.setTypeface(App.getNewFont(4));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChangedData()){
                    // Both spinner texts are written back, even when only one of them changed.
                    object.setState(province.getSelectedItem().toString());
                    object.setCity(city.getSelectedItem().toString());

                    // The activity is captured so that the update callback can close it.
                    final AppCompatActivity activity = (AppCompatActivity) thisContext;
                    final ProgressDialog progress = new ProgressDialog(thisContext);
                    progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progress.setMessage("لطفا کمی صبر کنید ...");
                    progress.show();

                    UserProfile.updateUserInfo(v.getContext(), object, new UserProfile.CallbackForUpdateUserInfo() {
                        @Override
                        public void onHttpResponse(Boolean result) {
                            // The dialog closes on any result. On false the screen stays open and
                            // no message is shown.
                            progress.dismiss();
                            if(result){
                                CustomToast.makeToast("تغییرات اعمال شد.");
                                activity.finish();
                            }
                        }
                    });
                }
                else{
                    CustomToast.makeToast("تغییری اعمال نشده است.");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves like the back key, and returning true marks the item as
        // handled.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * && binds tighter than ||, so this is true when the province differs from the stored one and
     * is not the no-choice text, or when the same holds for the city. For example, the same
     * province with a new real city gives true, while both spinners on the no-choice text give
     * false.
     */
    private boolean isChangedData(){
        return (!(province.getSelectedItem().toString().equals(object.getState()))) && (!(province.getSelectedItem().toString().equals("انتخاب نشده"))) ||
                (!(city.getSelectedItem().toString().equals(object.getCity()) ))&& (!(city.getSelectedItem().toString().equals("انتخاب نشده")));

    }
}
