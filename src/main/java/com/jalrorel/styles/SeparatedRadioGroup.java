/*
 * Makes a set of ToggleableRadioButton views act as one single-choice group, even when they sit in
 * different parents. Each button gets the shared onClick listener, and a click on an
 * RtlLinearLayout parent toggles its button through clicked(). Both paths uncheck every other
 * member. getIndex and setIndex use a 1-based number where 0 means none is checked.
 */
package com.jalrorel.styles;

import android.view.View;
import android.view.ViewParent;

import com.jalrorel.utilities.RtlLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SeparatedRadioGroup {
    List<ToggleableRadioButton> radios = new ArrayList<>();

    public SeparatedRadioGroup(ToggleableRadioButton... radioButtons){
        for(final ToggleableRadioButton rb : radioButtons) {
            radios.add(rb);
            ViewParent vp = rb.getParent();
            // Only an exact RtlLinearLayout parent gets the row click handler, because a subclass
            // does not match equals on the class.
            if(vp.getClass().equals(RtlLinearLayout.class)){
                RtlLinearLayout rtl = (RtlLinearLayout) vp;
                rtl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked(rb);
                    }
                });
            }
            rb.setOnClickListener(onClick);
        }
    }

    /**
     *
     * @return selected radio number, 0 if none is selected
     */
    public int getIndex(){
        for (ToggleableRadioButton rb : radios) {
            // The first checked button wins: with buttons [a, b, c] and b checked, the result is
            // 2.
            if(rb.isChecked())
                return radios.indexOf(rb)+1;
        }
        return 0;
    }

    public void clearAll(){
        for (ToggleableRadioButton rb : radios) {
            rb.setChecked(false);
        }
    }

    /**
     * Java runs field initialisers before the constructor body, so this listener already exists
     * when the constructor registers it. It leaves the clicked button as it is and clears only the
     * others.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToggleableRadioButton rb = (ToggleableRadioButton) v;
            for (ToggleableRadioButton rbs : radios) {
                if(rbs!=rb)
                    rbs.setChecked(false);
            }
        }
    };

    private void clicked(ToggleableRadioButton rb){
        for (ToggleableRadioButton rbs : radios) {
            if(rbs!=rb)
                rbs.setChecked(false);
        }
        if(rb.isChecked())
            rb.setChecked(false);
        else
            rb.setChecked(true);
    }

    /**
     * Takes the same 1-based number as getIndex: 0 clears all and 2 checks the second button.
     * Values above the group size fail in List.get.
     */
    public void setIndex(int answer) {
        for (ToggleableRadioButton rb : radios)
            rb.setChecked(false);
        if(answer!=0)
            radios.get(answer-1).setChecked(true);
    }
}
