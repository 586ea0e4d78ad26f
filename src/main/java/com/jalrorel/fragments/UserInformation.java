/*
 * Shows the user's profile as four tappable cards holding eight values. The views are found and
 * given fonts once in onCreateView, with the main view hidden behind a loading view. Every resume
 * fetches the profile, and success reveals the main view and fills the fields. The fetched profile
 * object is kept in a field and sent as JSON to whichever edit activity a card opens, so those
 * screens start from the last fetched values.
 */
package com.jalrorel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorel.pagemodels.userprofile.UserInformationModel;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.useredit.EditCityProvinceActivity;
import com.jalrorel.useredit.EditFieldGradeActivity;
import com.jalrorel.useredit.EditNameActivity;
import com.jalrorel.useredit.EditTellEmailActivity;
import com.jalrorel.utilities.Convert;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.pagerequest.UserProfile;
import com.google.gson.Gson;

public class UserInformation extends Fragment {

    LinearLayout mainContainer;
    LinearLayout loadingContainer;

    /**
     * Null until the first successful fetch, and replaced by each later one.
     */
    com.jalrorel.pagemodels.userprofile.Object object;

    TextView name;
    TextView family;
    TextView type;
    TextView field;
    TextView tell;
    TextView email;
    TextView province;
    TextView city;

    CardView nameFamilyName;
    CardView typeField;
    CardView tellEmail;
    CardView provinceCity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_information, container, false);

        initializeTextViews(rootView);
        initializeCardViews(rootView);
        initializeContainerViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so values changed in an edit screen appear after returning.
        // On failure a toast is shown, unless the screen was left meanwhile, and the loading view
        // stays.
        UserProfile.getUserInfo(getContext(), new UserProfile.CallbackForGetUserInfo() {
            @Override
            public void onHttpResponse(Boolean result, UserInformationModel userInfo) {
                if (result) {
                    showMainContainer();
                    showInformation(userInfo);
                } else if (getContext() != null) {
                    Toast.makeText(getContext(), "عدم دریافت اطلاعات از سرور.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each value view gets font 4 and its caption view, whose id has a t_ prefix, gets font 3; the
     * captions are not kept in fields because only their font is set.
     */
    private void initializeTextViews(View rootview) {
        name = rootview.findViewById(R.id.name);
        name.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_name)).setTypeface(App.getNewFont(3));

        family = rootview.findViewById(R.id.familyname);
        family.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_familyname)).setTypeface(App.getNewFont(3));

        type = rootview.findViewById(R.id.type);
        type.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_type)).setTypeface(App.getNewFont(3));

        field = rootview.findViewById(R.id.field);
        field.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_field)).setTypeface(App.getNewFont(3));

        tell = rootview.findViewById(R.id.tell);
        tell.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_tell)).setTypeface(App.getNewFont(3));

        email = rootview.findViewById(R.id.email);
        email.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_email)).setTypeface(App.getNewFont(3));

        province = rootview.findViewById(R.id.province);
        province.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_province)).setTypeface(App.getNewFont(3));

        city = rootview.findViewById(R.id.city);
        city.setTypeface(App.getNewFont(4));
        ((TextView) rootview.findViewById(R.id.t_city)).setTypeface(App.getNewFont(3));
    }

    /**
     * All four cards follow one pattern: serialize the current profile with Gson and pass it as
     * the "object" extra to the edit activity for that pair of fields. Before the first fetch
     * succeeds the object is null, and Gson writes the text "null".
     */
    private void initializeCardViews(View rootview) {

        nameFamilyName = rootview.findViewById(R.id.name_familyname);
        nameFamilyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nameFamilyNameIntent = new Intent(getActivity(), EditNameActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(object);
                nameFamilyNameIntent.putExtra("object", json);
                startActivity(nameFamilyNameIntent);
            }
        });

        typeField = rootview.findViewById(R.id.type_field);
        typeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fieldGradeIntent = new Intent(getActivity(), EditFieldGradeActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(object);
                fieldGradeIntent.putExtra("object", json);
                startActivity(fieldGradeIntent);
            }
        });

        tellEmail = rootview.findViewById(R.id.tell_email);
        tellEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tellEmailIntent = new Intent(getActivity(), EditTellEmailActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(object);
                tellEmailIntent.putExtra("object", json);
                startActivity(tellEmailIntent);
            }
        });

        provinceCity = rootview.findViewById(R.id.province_city);
        provinceCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cityProvinceIntent = new Intent(getActivity(), EditCityProvinceActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(object);
                cityProvinceIntent.putExtra("object", json);
                startActivity(cityProvinceIntent);
            }
        });

    }

    /**
     * Runs only from onCreateView, so later resumes keep the main view and old values visible
     * while the refetch runs.
     */
    private void initializeContainerViews(View rootview) {
        mainContainer = rootview.findViewById(R.id.main_container);
        mainContainer.setVisibility(View.GONE);

        loadingContainer = rootview.findViewById(R.id.loading_container);
        loadingContainer.setVisibility(View.VISIBLE);

    }

    private void showMainContainer() {
        mainContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    private void showInformation(UserInformationModel userInfo) {
        // Stored before the views are filled, so the card click handlers send the same values that
        // are on screen.
        object = userInfo.getObject();

        fillTextView(object.getFirstName(), name);
        fillTextView(object.getLastName(), family);
        // The grade value goes into the view named type.
        fillTextView(object.getGrade(), type);
        fillTextView(object.getField(), field);
        // The phone shown comes from MyVariables, not from the fetched profile. The converted text
        // loses its first two characters and gets the Persian digit zero U+06F0 in front, so a
        // converted value of 12 characters shows as 11. The value needs at least two characters
        // for substring.
        fillTextView("\u06f0" + Convert.toPersian(MyVariables.getPhoneNum()).substring(2), tell);
        fillTextView(object.getEmail(), email);
        fillTextView(object.getState(), province);
        fillTextView(object.getCity(), city);
    }

    /**
     * null and the empty string both show "---"; any other text, even whitespace, is shown as
     * given.
     */
    private void fillTextView(String data, TextView view) {
        if (data == null) {
            view.setText("---");
        } else if (!"".equals(data)) {
            view.setText(data);
        } else {
            view.setText("---");
        }
    }

}
