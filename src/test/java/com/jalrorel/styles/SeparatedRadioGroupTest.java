/*
 * Checks that a SeparatedRadioGroup over three ToggleableRadioButtons, each inside its own
 * RtlLinearLayout row, reports the checked button as a one-based index with 0 for none. The index
 * must follow clicks on the buttons and on their rows, as well as setIndex and clearAll.
 */
package com.jalrorel.styles;

import android.app.Activity;

import com.jalrorel.utilities.RtlLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SeparatedRadioGroupTest {

    @Test
    public void indexFollowsTapsOnButtonsAndRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ToggleableRadioButton[] buttons = new ToggleableRadioButton[3];
        RtlLinearLayout[] rows = new RtlLinearLayout[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = new RtlLinearLayout(activity);
            buttons[i] = new ToggleableRadioButton(activity);
            rows[i].addView(buttons[i]);
        }
        SeparatedRadioGroup group = new SeparatedRadioGroup(buttons);
        assertEquals(0, group.getIndex());
        buttons[1].performClick();
        assertEquals(2, group.getIndex());
        buttons[2].performClick();
        assertEquals(3, group.getIndex());
        assertFalse(buttons[1].isChecked());
        // A second click on the checked button unchecks it, so no button is checked and the index
        // falls back to 0.
        buttons[2].performClick();
        assertEquals(0, group.getIndex());
        // A click on the row rather than on its button checks the button inside it, taking the
        // index from 0 to 1.
        rows[0].performClick();
        assertEquals(1, group.getIndex());
        rows[0].performClick();
        assertEquals(0, group.getIndex());
        group.setIndex(3);
        assertEquals(3, group.getIndex());
        group.clearAll();
        assertEquals(0, group.getIndex());
    }
}
