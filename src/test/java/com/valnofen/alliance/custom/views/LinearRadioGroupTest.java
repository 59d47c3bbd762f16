/*
 * Checks that LinearRadioGroup treats RadioButtons nested inside child LinearLayouts as one
 * exclusive group. It builds a 2×2 grid of buttons in two rows and calls onFinishInflate by hand,
 * as inflation would. It then clicks two buttons and checks the exclusion, the indexing and the
 * ids the listener receives, in order.
 */
package com.valnofen.alliance.custom.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinearRadioGroupTest {

    @Test
    public void buttonsInNestedRowsFormOneGroup() {
        Context context = RuntimeEnvironment.getApplication();
        LinearRadioGroup group = new LinearRadioGroup(context, null);
        RadioButton[] buttons = new RadioButton[4];
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            group.addView(line);
            for (int col = 0; col < 2; col++) {
                // row*2+col numbers the buttons in reading order, so row 1, column 0 is
                // buttons[2].
                buttons[row * 2 + col] = new RadioButton(context);
                line.addView(buttons[row * 2 + col]);
            }
        }
        group.onFinishInflate(); // as the inflater does once the children are in
        final List<Integer> checked = new ArrayList<Integer>();
        group.setOnCheckedChangeListener(new LinearRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(LinearRadioGroup g, int checkedId) {
                checked.add(checkedId);
            }
        });

        assertEquals(4, group.getRadioButtonCount());
        buttons[1].performClick();
        buttons[2].performClick();

        assertFalse(buttons[1].isChecked());
        assertTrue(buttons[2].isChecked());
        // getRadioButton follows the same reading order, so index 2 is the first button of the
        // second row.
        assertEquals(buttons[2], group.getRadioButton(2));
        // The listener fires once for each click, with the newly checked id. The button that
        // became unchecked raises no separate call.
        assertEquals("[" + buttons[1].getId() + ", " + buttons[2].getId() + "]", checked.toString());
    }
}
