/*
 * Shows a screen where the user edits an email address, with the phone number shown beside it.
 * onCreate turns the "object" JSON intent extra into a profile object with Gson, fills the fields
 * and wires the submit button. On submit, the entered email must differ from the stored one and
 * pass isEmailValid. It is then written into the profile object and sent through
 * UserProfile.updateUserInfo behind a progress dialog, and the screen closes only when the
 * callback reports success.
 */
package com.jalrorel.useredit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.jalrorel.utilities.Convert;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.MyVariables;
import com.jalrorel.utilities.pagerequest.UserProfile;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTellEmailActivity extends AppCompatActivity {

    private TextView Title;
    private Toolbar toolbar;
    private Context thisContext;

    EditText tell, email;
    TextView tTell, tEmail;
    Button submit;

    /**
     * Profile built from the intent extra; its email is both the field's starting text and the
     * baseline that isChangedData compares against.
     */
    com.jalrorel.pagemodels.userprofile.Object object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tell_email);

        thisContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Title = toolbar.findViewById(R.id.toolbar_title);
        Title.setTypeface(App.getNewFont(4));
        Title.setText("ویرایش اطلاعات");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent myIntent = getIntent(); // gets the previously created intent
        String json = myIntent.getStringExtra("object");

        Gson g = new Gson();
        // Gson returns null for a null JSON string, so the later object.getEmail() call needs the
        // caller to have sent the "object" extra.
        object = g.fromJson(json, com.jalrorel.pagemodels.userprofile.Object.class);


        tTell = findViewById(R.id.t_edit_tell);
        tTell.setTypeface(App.getNewFont(3));

        tell = findViewById(R.id.edit_tell);
        tell.setTypeface(App.getNewFont(4));
        // Drops the first two characters of the stored phone number and puts a Persian-digit zero
        // in front before Convert.toPersian; for a stored "xx9123456789" the text passed in is
        // "۰9123456789".
        tell.setText(Convert.toPersian("۰" + MyVariables.getPhoneNum().substring(2)));

        tEmail = findViewById(R.id.t_edit_email);
        tEmail.setTypeface(App.getNewFont(3));

        email = findViewById(R.id.edit_email);
        email.setTypeface(App.getNewFont(4));

        if (object.getEmail() != null) {
            email.setText(object.getEmail());
            // Moves the cursor to the end of the prefilled email so typing appends to it.
            email.setSelection(email.getText().length());
        }


        submit = findViewById(R.id.submit_btn);
        submit.setTypeface(App.getNewFont(4));


        submit.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(final View v) {
                                          // The && short-circuits: an unchanged email shows only
                                          // the "no change" toast and never reaches the format
                                          // check, so at most one toast appears per tap.
                                          if (isChangedData() &&
                                                  isEmailValid(email.getText().toString())) {

                                              object.setEmail(email.getText().toString());

                                              // Captured as final so the anonymous callback can
                                              // finish this activity once the request returns.
                                              final AppCompatActivity activity = ((AppCompatActivity) thisContext);
                                              final ProgressDialog progress = new ProgressDialog(thisContext);
                                              progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                              progress.setMessage("لطفا کمی صبر کنید ...");
                                              progress.show();


                                              UserProfile.updateUserInfo(v.getContext(), object, new UserProfile.CallbackForUpdateUserInfo() {


                                                  @Override
                                                  public void onHttpResponse(Boolean result) {

                                                      // Dismissed on both outcomes; on a false result the
                                                      // screen stays open with the entered text.
                                                      progress.dismiss();
                                                      if (result) {
                                                          activity.finish();
                                                      }
                                                  }
                                              });


                                          }
                                      }
                                  }
        );


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        // The toolbar's up arrow (android.R.id.home) acts like the back button; any other item
        // goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    /**
     * Returns false and shows a toast when the field text equals the profile's current email; a
     * null stored email counts as changed for any text, since equals(null) is false.
     */
    private boolean isChangedData() {
        boolean result = true;

        if (!email.getText().toString().equals(object.getEmail())) {
            result = true;
        } else {
            CustomToast.makeToast("تغییری اعمال نشده است.");
            result = false;
        }

        return result;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }else {
            CustomToast.makeToast("لطفا ایمیل را به درستی وارد کنید.");
        }

        return isValid;
    }


}
