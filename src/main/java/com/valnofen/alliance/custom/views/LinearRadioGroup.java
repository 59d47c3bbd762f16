/*
 * Groups RadioButtons that sit in nested layouts, where RadioGroup cannot see them. After
 * inflation it walks the whole subtree once, keeps each RadioButton in order and gives it a shared
 * check listener; buttons added later are not in the group. The shared listener does the
 * unchecking and passes the new id to the one outer listener.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout that makes the RadioButtons inside it, at any depth, one group: checking one
 * unchecks the others and reports its id.
 */
public class LinearRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(LinearRadioGroup group, int checkedId);
    }

    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private OnCheckedChangeListener listener;

    /**
     * Acts only on checks: unchecking the others calls this again with isChecked false, which
     * returns at once, so the outer listener hears one event per check.
     */
    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (!isChecked) {
                return;
            }
            for (RadioButton other : buttons) {
                if (other != button) {
                    other.setChecked(false);
                }
            }
            if (listener != null) {
                listener.onCheckedChanged(LinearRadioGroup.this, button.getId());
            }
        }
    };

    public LinearRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        collect(this);
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // Buttons without an id get a generated one, so that checkedId can tell them
                // apart.
                if (child.getId() == View.NO_ID) {
                    child.setId(View.generateViewId());
                }
                // Each button's own check listener is replaced by the shared one.
                buttons.add((RadioButton) child);
                ((RadioButton) child).setOnCheckedChangeListener(buttonListener);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    public int getRadioButtonCount() {
        return buttons.size();
    }

    public RadioButton getRadioButton(int index) {
        return buttons.get(index);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
