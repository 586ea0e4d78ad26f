/*
 * Checks two screens that need no server. The survey must drop the chosen course's record from
 * PurcahseDatabase whether it is submitted or cancelled. The forced-update screen shows its intent
 * extras and opens the given url. The survey test seeds records 5 to 7 and reads the ids back
 * after each close.
 */
package com.jalrorel.sho;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.jalrorel.database.PurcahseDatabase;
import com.jalrorel.pagemodels.downloadManager.PurchaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurveyAndUpdateTest {

    /**
     * Ids of every stored record in the order getAllModels returns them, so the assertions also
     * check that order.
     */
    static int[] ids(PurcahseDatabase db) throws Exception {
        return db.getAllModels().stream().mapToInt(PurchaseModel::getId).toArray();
    }

    @Test
    public void surveySubmitOrCancelRemovesTheCoursesRecord() throws Exception {
        PurcahseDatabase db = new PurcahseDatabase(App.getContext());
        for (int id = 5; id <= 7; id++) {
            PurchaseModel pm = new PurchaseModel();
            pm.setId(id);
            pm.setChapter("فصل " + id);
            pm.setCourse("درس " + id);
            pm.setDate(1000 + id);
            db.addModel(pm);
        }
        // courseID 6 picks the middle record; after submit the remaining ids read [7, 5], so only
        // 6 is gone.
        surveyActivity survey = Robolectric.buildActivity(surveyActivity.class,
                new Intent(App.getContext(), surveyActivity.class).putExtra("courseID", 6)).setup().get();
        survey.findViewById(R.id.submitBTN).performClick();
        assertTrue(survey.isFinishing());
        // The toast uses a custom view, so its text is read from R.id.text inside that view.
        assertEquals("با تشکر. نظر شما ثبت شد :)", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals("[7, 5]", java.util.Arrays.toString(ids(db)));

        survey = Robolectric.buildActivity(surveyActivity.class,
                new Intent(App.getContext(), surveyActivity.class).putExtra("courseID", 7)).setup().get();
        // Cancel on course 7 deletes its record just as submit did, leaving only 5.
        survey.findViewById(R.id.cancalBTN).performClick();
        assertTrue(survey.isFinishing());
        assertEquals("[5]", java.util.Arrays.toString(ids(db)));
    }

    @Test
    public void forceUpdateShowsExtrasAndOpensTheUrl() {
        Intent intent = new Intent(App.getContext(), ForceUpdateActivity.class)
                .putExtra("title", "نسخه جدید").putExtra("message", "لطفا برنامه را به روز کنید.")
                .putExtra("url", "https://store.example/app");
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup().get();
        assertEquals("نسخه جدید", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("لطفا برنامه را به روز کنید.", ((TextView) activity.findViewById(R.id.content1)).getText().toString());
        // The button opens the url extra as an ACTION_VIEW intent with exactly that uri.
        activity.findViewById(R.id.btn_bazaar).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://store.example/app"), opened.getData());
    }
}
