/*
 * Drives the profile edit screens (name, grade and field, province and city, phone and email)
 * through Robolectric. Each screen gets its stored values as JSON in the "object" extra. The test
 * clicks submit and reads back the toast that follows. Tests cover submitting unchanged values,
 * the spinner lists tied to province and grade, the email rule, and updates after
 * SignInTest.signIn.
 */
package com.jalrorel.useredit;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrorel.fragments.SignInTest;
import com.jalrorel.sho.App;
import com.jalrorel.sho.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditRulesTest {
    @Before
    public void setUp() throws Exception {
        Launch.startServers();
    }

    /** Starts the screen with the "object" extra UserInformation sends (written leniently here). */
    static <T extends Activity> T start(Class<T> type, String object) {
        Intent intent = new Intent(App.getContext(), type).putExtra("object", object);
        // Left without a layout pass: Robolectric's spinner already calls the selection listener
        // inside setSelection, so a layout would deliver the restored selection a second time (a
        // device calls it once, on layout). Every spinner screen here starts with stored values.
        return Robolectric.buildActivity(type, intent).create().start().resume().get();
    }

    /**
     * Resets ShadowToast first so that a toast from an earlier submit is not read back, then
     * clicks submit and calls Launch.settle(100) before reading; an empty string means no toast
     * came.
     */
    static String submit(Activity activity) throws Exception {
        ShadowToast.reset();
        activity.findViewById(R.id.submit_btn).performClick();
        Launch.settle(100);
        return toast();
    }

    /**
     * A toast with a custom view is read through its R.id.text TextView, a plain toast through
     * ShadowToast's text, and no toast at all gives "".
     */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Collects the adapter's items by toString, in adapter order, so spinner contents compare
     * directly with plain string lists.
     */
    static List<String> items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add(adapter.getItem(i).toString());
        }
        return list;
    }

    /**
     * The toast expected whenever the submitted values equal the ones the screen was started with;
     * the name screen is shown to stay open after it.
     */
    static final String NO_CHANGE = "تغییری اعمال نشده است.";

    @Test
    public void isChangedDataBranches() throws Exception {
        EditNameActivity name = start(EditNameActivity.class, "{first_name:'سارا',last_name:'محمدی'}");
        assertEquals(NO_CHANGE, submit(name));
        assertFalse(name.isFinishing());

        EditFieldGradeActivity grade = start(EditFieldGradeActivity.class, "{grade:'پایه دهم',field:'ریاضی'}");
        assertEquals(NO_CHANGE, submit(grade));
        Spinner g = grade.findViewById(R.id.edit_grade);
        // Index 0 is the unselected grade (the field list shows only "انتخاب نشده" for it in
        // gradeToFieldLists), and choosing it still counts as no change.
        g.setSelection(0);
        assertEquals(NO_CHANGE, submit(grade));

        EditCityProvinceActivity city = start(EditCityProvinceActivity.class, "{state:'اصفهان',city:'کاشان'}");
        Spinner p = city.findViewById(R.id.edit_province), c = city.findViewById(R.id.edit_city);
        assertEquals("اصفهان", p.getSelectedItem());
        assertEquals("کاشان", c.getSelectedItem());
        assertEquals(NO_CHANGE, submit(city));
        // Province index 0 likewise submits as no change.
        p.setSelection(0);
        assertEquals(NO_CHANGE, submit(city));

        SignInTest.signIn("989120000071");
        // Another province refills the cities with its own.
        p.setSelection(1);
        assertEquals("تهران", c.getSelectedItem());
        assertFalse(items(c).contains("کاشان"));
        submit(city);
        // The update is answered asynchronously, so the test polls up to 30 s for the expected
        // toast instead of using submit's return value.
        assertTrue(Launch.waitFor(() -> "11 username.".equals(toast()), 30000));
        assertFalse(city.isFinishing());
        // With no stored names, the submit is not treated as unchanged: the screen finishes and
        // shows its success toast.
        EditNameActivity empty = start(EditNameActivity.class, "{phonenum:'989120000071'}");
        submit(empty);
        assertTrue(Launch.waitFor(empty::isFinishing, 30000));
        assertEquals("تغییرات اعمال شد.", toast());
    }

    @Test
    public void storedProvinceWithoutAKnownCityListsItsOwnCities() throws Exception {
        // A state alone, and a state with a city from another province (تهران, listed under
        // province index 1 above), must both restore the province and fill the city spinner with
        // that province's own cities.
        for (String object : new String[]{"{state:'اصفهان'}", "{state:'اصفهان',city:'تهران'}"}) {
            EditCityProvinceActivity a = start(EditCityProvinceActivity.class, object);
            Spinner p = a.findViewById(R.id.edit_province), c = a.findViewById(R.id.edit_city);
            assertEquals("اصفهان", p.getSelectedItem());
            assertTrue(object, items(c).contains("کاشان"));
        }
    }

    @Test
    public void emailPattern() throws Exception {
        for (String good : new String[]{"a.b-c@mail.example.com", "Z@Q.ORG"}) {
            assertTrue(good, EditTellEmailActivity.isEmailValid(good));
        }
        // Rejected cases: no dot after @, a one-letter top-level part, a space, an empty local
        // part, a doubled @, and "museum" as the top-level part.
        for (String bad : new String[]{"a@b", "a@b.c", "a b@c.com", "a@b.museum", "@b.com", "a@@b.com"}) {
            assertFalse(bad, EditTellEmailActivity.isEmailValid(bad));
        }
        SignInTest.signIn("989120000061");
        EditTellEmailActivity email = start(EditTellEmailActivity.class, "{phonenum:'989120000061',email:'old@mail.example'}");
        // The stored 98-prefixed number 989120000061 is shown as 09120000061, written in Persian
        // digits.
        assertEquals("۰۹۱۲۰۰۰۰۰۶۱", ((TextView) email.findViewById(R.id.edit_tell)).getText().toString());
        assertEquals(NO_CHANGE, submit(email));
        EditText field = email.findViewById(R.id.edit_email);
        field.setText("new@mail");
        assertEquals("لطفا ایمیل را به درستی وارد کنید.", submit(email));
        field.setText("new@example.com");
        // A valid changed address gives no toast at submit time, and the screen finishes once the
        // update is answered.
        assertEquals("", submit(email));
        assertTrue(Launch.waitFor(email::isFinishing, 30000));
    }

    @Test
    public void gradeToFieldLists() throws Exception {
        List<String> streams = Arrays.asList("ریاضی", "تجربی", "انسانی");
        EditFieldGradeActivity a = start(EditFieldGradeActivity.class, "{grade:'پایه دهم',field:'تجربی'}");
        Spinner grade = a.findViewById(R.id.edit_grade), field = a.findViewById(R.id.edit_field);
        assertEquals(streams, items(field));
        assertEquals("تجربی", field.getSelectedItem());
        // Grade positions choose the field list: position 3 gives only the general field, 12 the
        // three streams, and 0 the unselected entry.
        grade.setSelection(3);
        assertEquals(Arrays.asList("عمومی"), items(field));
        grade.setSelection(12);
        assertEquals(streams, items(field));
        grade.setSelection(0);
        assertEquals(Arrays.asList("انتخاب نشده"), items(field));

        // Grade nine, the last of the general grades, is restored with the general field.
        field = start(EditFieldGradeActivity.class, "{grade:'پایه نهم',field:'عمومی'}").findViewById(R.id.edit_field);
        assertEquals(Arrays.asList("عمومی"), items(field));
        assertEquals("عمومی", field.getSelectedItem());
    }
}
