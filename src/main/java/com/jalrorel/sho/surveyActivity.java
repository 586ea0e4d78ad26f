/*
 * Shows a survey for one course, taken from the courseID extra, and on creation logs the course of
 * every stored purchase. Each of the two buttons shows a toast, removes that course's purchase
 * record and closes the screen. Submit reaches the same deletion through sendSurveyToServer.
 */
package com.jalrorel.sho;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalrorel.database.PurcahseDatabase;
import com.jalrorel.pagemodels.downloadManager.PurchaseModel;
import com.jalrorel.utilities.CustomToast;

import java.util.List;

public class surveyActivity extends AppCompatActivity {
    PurcahseDatabase pdb;
    int courseId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getExtras().getInt("courseID");
        setContentView(R.layout.activity_survey);
        pdb = new PurcahseDatabase(this);
        // getAllModels declares CloneNotSupportedException; catching it here means a failure while
        // logging still leaves the buttons set up.
        try {
            List<PurchaseModel> pdbList = pdb.getAllModels();
            for(PurchaseModel model: pdbList){
                Log.d("Purchase",model.getCourse());
            }

        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        Button submit = findViewById(R.id.submitBTN);
        Button cancel = findViewById(R.id.cancalBTN);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.makeToast("با تشکر. نظر شما ثبت شد :)");
                // The toast is shown before the record is deleted and the screen finishes.
                sendSurveyToServer(courseId);
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.makeToast("اوکی بای");
                // Cancel removes the same purchase record as submit, so the survey is not kept for
                // later either way.
                pdb.deletePurchase(courseId);
                finish();
            }
        });
    }
    private void sendSurveyToServer(int courseId) {
        pdb.deletePurchase(courseId);
    }
}
