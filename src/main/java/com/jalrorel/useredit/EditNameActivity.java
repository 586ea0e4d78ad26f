/*
 * Lets the user edit the first and last name in a user-profile object that arrives as JSON in the
 * "object" intent extra. The two text boxes start with the stored names. On submit the texts are
 * compared with the object, both are written back when either differs, and the object is sent
 * through UserProfile.updateUserInfo. The screen closes only when the callback reports true.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.pagerequest.UserProfile;
import com.google.gson.Gson;

public class EditNameActivity extends AppCompatActivity {

    private TextView Title;
    private Toolbar toolbar;
    private Context thisContext;
    com.jalrorel.pagemodels.userprofile.Object object;
    TextView tName;
    EditText name;
    TextView tFamily;
    EditText family;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);

        thisContext = this;

        toolbar = findViewById(R.id.toolbar_editname_activity);
        setSupportActionBar(toolbar);

        Title = toolbar.findViewById(R.id.toolbar_title);
        Title.setTypeface(App.getNewFont(4));
        Title.setText("ویرایش اطلاعات");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Gson gson = new Gson();
        // The extra must hold the profile JSON, because the text boxes and the submit check both
        // read this object.
        object = gson.fromJson(getIntent().getStringExtra("object"), com.jalrorel.pagemodels.userprofile.Object.class);

        tName = findViewById(R.id.t_editName);
        tName.setTypeface(App.getNewFont(3));
        name = findViewById(R.id.editName);
        name.setTypeface(App.getNewFont(4));
        if(object.getFirstName()!=null){
            name.setText(object.getFirstName());
            // Moves the cursor to the end of the prefilled name so that typing continues after it.
            // The last name box gets the same treatment below.
            name.setSelection(name.getText().length());
        }
        tFamily = findViewById(R.id.t_editFamily);
        tFamily.setTypeface(App.getNewFont(3));
        family = findViewById(R.id.editFamily);
        family.setTypeface(App.getNewFont(4));
        if(object.getLastName()!=null) {
            family.setText(object.getLastName());
            family.setSelection(family.getText().length());
        }

        submit = findViewById(R.id.submit_btn);
        submit.setTypeface(App.getNewFont(4));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isChangedData()){
                    // Both names are written back, including an unchanged one. Each text is sent
                    // exactly as typed, with no trimming.
                    object.setFirstName(name.getText().toString());
                    object.setLastName(family.getText().toString());

                    // The activity is captured for the callback, which closes it when the update
                    // reports true.
                    final AppCompatActivity activity = (AppCompatActivity) thisContext;
                    final ProgressDialog progress = new ProgressDialog(thisContext);
                    progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progress.setMessage("لطفا کمی صبر کنید ...");
                    progress.show();

                    UserProfile.updateUserInfo(v.getContext(), object, new UserProfile.CallbackForUpdateUserInfo() {
                        @Override
                        public void onHttpResponse(Boolean result) {
                            // The dialog closes on any result. On false the screen stays open and
                            // no message appears.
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
        // The Up arrow behaves like the back key, and returning true consumes the event.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isChangedData(){
        // This is plain string equality, so adding a trailing space counts as a change. A stored
        // name of null never equals the box text, so an unset name makes every submit count as
        // changed, even with empty boxes.
        return !(name.getText().toString().equals(object.getFirstName())) ||
                !(family.getText().toString().equals(object.getLastName()));
    }
}
