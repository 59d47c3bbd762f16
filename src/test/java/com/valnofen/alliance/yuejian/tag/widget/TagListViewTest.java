/*
 * Checks that a TagListView given checkable tags shows each tag's title. It also checks that
 * clicking a tag view flips both its checked and its selected state before the listener is told,
 * so two clicks report true and then false.
 */
package com.valnofen.alliance.yuejian.tag.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagListViewTest {

    @Test
    public void checkableTagsFlipTheirStateBeforeReportingIt() {
        TagListView list = new TagListView(RuntimeEnvironment.getApplication(), null);
        Tag tag = new Tag();
        tag.setId(7);
        tag.setTitle("旅行");
        final List<String> events = new ArrayList<String>();
        // The second argument makes the tags checkable, and a click on a checkable tag toggles it.
        list.setTags(Arrays.asList(tag), true);
        list.setOnTagCheckedChangedListener(new TagListView.OnTagCheckedChangedListener() {
            @Override
            public void onTagCheckedChanged(TagView tagView, Tag t) {
                events.add(t.getId() + ":" + t.isChecked() + ":" + tagView.isSelected());
            }
        });
        TagView view = (TagView) list.getChildAt(0);
        assertEquals("旅行", view.getText().toString());
        view.performClick();
        view.performClick();
        // Each event reads id:checked:selected, so the first click reports both as true and the
        // second reports both as false.
        assertEquals("[7:true:true, 7:false:false]", events.toString());
    }
}
