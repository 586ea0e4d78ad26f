/*
 * Lets the user change the school grade and field of study in a user-profile object that arrives
 * as JSON in the "object" intent extra. The grade spinner holds a fixed list of thirteen entries,
 * and the first entry is the no-choice text. Picking a grade rebuilds the field spinner: position
 * 0 gives only the no-choice text, positions 1 to 9 give a single general entry, and later
 * positions give three field entries. The stored grade and field are then restored. Submit sends
 * the changed object through UserProfile.updateUserInfo and closes the screen when the callback
 * reports true.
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

import com.jalrorel.sho.App;
import com.jalrorel.sho.R;
import com.jalrorel.utilities.CustomToast;
import com.jalrorel.utilities.pagerequest.UserProfile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EditFieldGradeActivity extends AppCompatActivity {

    private TextView Title;
    private Toolbar toolbar;
    private Context thisContext;
    com.jalrorel.pagemodels.userprofile.Object object;
    TextView tGrade;
    Spinner grade;
    TextView tField;
    Spinner field;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_field_grade);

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
        object = gson.fromJson(getIntent().getStringExtra("object"), com.jalrorel.pagemodels.userprofile.Object.class);

        tGrade = findViewById(R.id.t_edit_grade);
        tGrade.setTypeface(App.getNewFont(3));
        grade = findViewById(R.id.edit_grade);

        // Order matters here, because a spinner position equals the list index and both the field
        // rules and the restore step are keyed to these positions.
        final List<String> gradeList = new ArrayList<>();
        gradeList.add("انتخاب نشده");
        gradeList.add("پایه اول");
        gradeList.add("پایه دوم");
        gradeList.add("پایه سوم");
        gradeList.add("پایه چهارم");
        gradeList.add("پایه پنجم");
        gradeList.add("پایه ششم");
        gradeList.add("پایه هفتم");
        gradeList.add("پایه هشتم");
        gradeList.add("پایه نهم");
        gradeList.add("پایه دهم");
        gradeList.add("سوم دبیرستان");
        gradeList.add("پیش دانشگاهی");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.row_spn_city_db, gradeList);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        grade.setAdapter(adapter);
        grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Skips the first callback, which the spinner fires on its own after layout, so that
            // it does not overwrite the field list and selection restored further down.
            int count = 0;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (count > 0) {
                    ArrayAdapter<String> fieldAdapter;
                    // For example, the fifth grade entry sits at position 5 and gets the single
                    // general field, while positions 10 to 12 get the three choices.
                    if(position==0) {
                        List<String> fieldList = new ArrayList<>();
                        fieldList.add("انتخاب نشده");
                        fieldAdapter = new ArrayAdapter<String>(thisContext, R.layout.row_spn_city_db, fieldList);
                    }
                    else if(position >= 1 && position <= 9){
                        List<String> fieldList = new ArrayList<>();
                        fieldList.add("عمومی");
                        fieldAdapter = new ArrayAdapter<String>(thisContext, R.layout.row_spn_city_db, fieldList);
                    }
                    else {
                        List<String> fieldList = new ArrayList<>();
                        fieldList.add("ریاضی");
                        fieldList.add("تجربی");
                        fieldList.add("انسانی");
                        fieldAdapter = new ArrayAdapter<String>(thisContext, R.layout.row_spn_city_db, fieldList);
                    }
                    fieldAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                    // field is assigned later in onCreate, before any selection callback can
                    // arrive.
                    field.setAdapter(fieldAdapter);
                }
                count++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tField = findViewById(R.id.t_edit_field);
        tField.setTypeface(App.getNewFont(3));
        field = findViewById(R.id.edit_field);
        // Starts with only the no-choice text, which matches the grade spinner's default position
        // 0.
        List<String> fieldList = new ArrayList<>();
        fieldList.add("انتخاب نشده");
        ArrayAdapter<String> fieldAdapter = new ArrayAdapter<String>(this,R.layout.row_spn_city_db, fieldList);
        fieldAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        field.setAdapter(fieldAdapter);

        if(object.getGrade()!=null) {
            // indexOf returns -1 for a grade that is not in the list, so grade_id becomes 0 and
            // the restore is skipped. A known grade at position 11 gives grade_id 12.
            int grade_id = gradeList.indexOf(object.getGrade())+1;
            if(grade_id!=0) {
                grade.setSelection(grade_id - 1);
                if (object.getField() != null) {
                    List<String> fList = new ArrayList<>();
                    int field_id=0;
                    // These ranges test grade_id, which is one more than the spinner position, so
                    // grades one to nine (positions 1 to 9) end at grade_id 10.
                    if(grade_id >= 1 && grade_id <= 10){
                        field_id = 0;
                    }
                    else if(grade_id > 3){
                        // For later grades the list is rebuilt with the same three entries the
                        // listener uses. field_id is the stored field's index in that list, for
                        // example 1 for the second entry.
                        fList.add("ریاضی");
                        fList.add("تجربی");
                        fList.add("انسانی");
                        field_id = fList.indexOf(object.getField());
                    }
                    ArrayAdapter<String> restoredFieldAdapter;
                    // The single general entry sits at position 0, which field_id already holds in
                    // this branch.
                    if(grade_id >= 1 && grade_id <= 10) {
                        List<String> generalFieldList = new ArrayList<>();
                        generalFieldList.add("عمومی");
                        restoredFieldAdapter = new ArrayAdapter<String>(thisContext, R.layout.row_spn_city_db, generalFieldList);
                    }
                    else
                        restoredFieldAdapter = new ArrayAdapter<String>(thisContext, R.layout.row_spn_city_db, fList);

                    restoredFieldAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                    field.setAdapter(restoredFieldAdapter);
                    // Passing true animates the jump to the restored entry.
                    field.setSelection(field_id, true);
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
                    object.setGrade(grade.getSelectedItem().toString());
                    object.setField(field.getSelectedItem().toString());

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
        // The Up arrow acts like the back key, and returning true marks the item as handled.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * && binds before ||, so this is true when the grade differs from the stored one and is not
     * the no-choice text, or when the same holds for the field. For example, an unchanged grade
     * with the field moved to another of the three entries gives true.
     */
    private boolean isChangedData(){
        return (!(grade.getSelectedItem().toString().equals(object.getGrade()))) && (!(grade.getSelectedItem().toString().equals("انتخاب نشده"))) ||
                (!(field.getSelectedItem().toString().equals(object.getField()) ))&& (!(field.getSelectedItem().toString().equals("انتخاب نشده")));

    }
}
