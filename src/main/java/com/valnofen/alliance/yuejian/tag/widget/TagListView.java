/*
 * Builds one TagView for each Tag, then wires every view's click to the two shared listeners. The
 * Tag objects remain the caller's own. In a checkable list a click writes the new checked flag
 * back into that Tag and mirrors it as the view's selected state, so the caller can read the
 * choices straight from its list.
 */
package com.valnofen.alliance.yuejian.tag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valnofen.alliance.custom.views.FlowRadioGroup;

import java.util.List;

/**
 * Tags laid out in lines, as a FlowRadioGroup lays out its children. A click on a tag is
 * reported; in a checkable list it also flips the tag's checked state, which is reported too.
 */
public class TagListView extends FlowRadioGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    /**
     * Either listener may be null and is then skipped; both are read at click time, so they can be
     * set before or after setTags.
     */
    private OnTagClickListener tagClickListener;
    private OnTagCheckedChangedListener tagCheckedChangedListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        tagCheckedChangedListener = listener;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    /**
     * Each call removes every earlier child first. The margin is 5 dp on every side, for example
     * 10 px at density 2.
     */
    public void setTags(List<? extends Tag> tags, final boolean checkable) {
        removeAllViews();
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            tagView.setSelected(tag.isChecked());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the list is checkable, the checked-change listener runs before the
                    // click listener, and both see the flag already flipped.
                    if (checkable) {
                        tag.setChecked(!tag.isChecked());
                        tagView.setSelected(tag.isChecked());
                        if (tagCheckedChangedListener != null) {
                            tagCheckedChangedListener.onTagCheckedChanged(tagView, tag);
                        }
                    }
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(tagView, lp);
        }
    }
}
