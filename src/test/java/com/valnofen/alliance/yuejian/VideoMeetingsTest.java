/*
 * Drives the paid-meeting screens end to end under Robolectric. The inherited server keeps users,
 * dating_logs and dating_profiles in memory, and the tests read them back to check the balances,
 * bookings and profile fields that each screen changes. A test signs a user in with StandIn.signIn
 * and moves between screens with go, which clicks a view, settles pending work and follows the
 * activity that was started. Dialogs, gallery picks, photo adds and deletes are answered by the
 * step helpers at the end, and each of them settles so that requests finish before the next
 * assertion.
 */
package com.valnofen.alliance.yuejian;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivevio.alliance.R;
import com.brivevio.alliance.avchat.activity.AVChatActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.host.StandIn;
import com.valnofen.alliance.host.StandInTest;
import com.valnofen.alliance.host.Ui;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.util.AppContext;
import com.valnofen.alliance.util.UserInfoContext;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Paid video meetings: finding a person and booking a meeting paid from the balance, the other
 * user accepting and calling, the booker rating it; and setting up one's own profile.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetingsTest extends StandInTest {
    /**
     * The booker's balance starts at 2500.00, the figure the expired-session test finds left
     * untouched. The booking takes it to 2476.00 here, before the other user accepts, calls and is
     * rated.
     */
    @Test
    public void aMeetingIsBookedFromTheBalanceAcceptedCalledAndRated() throws Exception {
        StandIn.signIn("demo");
        Activity center = datingCenter(0);
        Activity home = go(center, R.id.tv_yuejian_center_go);
        // Row 1 of the recommendation list is the person who is booked; booking then happens on
        // the page her row opens.
        View person = item(Ui.view(home, R.id.rcv_wntj_goods), 1);
        assertEquals("李华", text(person, R.id.tv_yuejian_name));
        assertEquals("20.00元/3分钟", text(person, R.id.tv_yuejian_time));
        person.findViewById(R.id.linear_yuejian).performClick();
        Activity info = Ui.next(home);
        book(info);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2476.00", server.user("demo").get("aigo_money"));

        // Signs in as the booked user, whose "who wants to see me" count now shows the single
        // booking.
        StandIn.signIn("lihua");
        Activity hers = Ui.open(YJPersonActivity.class, new Intent());
        assertEquals("谁要见我（1）", Ui.text(hers, R.id.tv_yuejian_whoseeme));
        Activity meetMe = go(hers, R.id.rl_person_syjw);
        View row = item(Ui.view(meetMe, R.id.rcv_cat_list), 0);
        assertEquals("王小明", text(row, R.id.tv_yuejian_name));
        assertEquals("同意", text(row, R.id.tv_yuejian_go));
        row.findViewById(R.id.tv_yuejian_go).performClick();
        // Accepting rebinds the list, so the row is looked up again before its button is checked
        // for the call label.
        confirm();
        row = item(Ui.view(meetMe, R.id.rcv_cat_list), 0);
        assertEquals("呼叫", text(row, R.id.tv_yuejian_go));
        row.findViewById(R.id.tv_yuejian_go).performClick();
        // Settling lets the call's work finish, so Ui.next finds the started AVChatActivity.
        Ui.settle();
        Activity call = Ui.next(meetMe);
        assertTrue(call instanceof AVChatActivity);
        assertEquals("王小明", Ui.text(call, R.id.tv_avchat_peer));
        assertEquals("视频通话呼叫中…", Ui.text(call, R.id.tv_avchat_state));
        Ui.view(call, R.id.tv_avchat_hangup).performClick();
        assertTrue(call.isFinishing());
        // After the hang-up, the callee's balance in server state is 70.00.
        assertEquals("70.00", server.user("lihua").get("aigo_money"));

        StandIn.signIn("demo");
        // Back as the booker, the screen of meetings he booked shows the finished meeting with a
        // rate button.
        Activity booked = go(Ui.open(YJPersonActivity.class, new Intent()), R.id.rl_person_wyjs);
        row = item(Ui.view(booked, R.id.rcv_cat_list), 0);
        assertEquals("评价", text(row, R.id.tv_yuejian_go));
        row.findViewById(R.id.tv_yuejian_go).performClick();
        Activity rate = Ui.next(booked);
        assertEquals("李华", Ui.text(rate, R.id.tv_yuejian_name));
        ((EditText) Ui.view(rate, R.id.edit_pj_con)).setText("准时又专业。");
        ((RatingBar) Ui.view(rate, R.id.ratingBar_grade)).setRating(4);
        send(rate, R.id.tv_yuejian_go, "评论成功");
        assertTrue(rate.isFinishing());
        // Once the rating is sent, the row's button reads as finished.
        assertEquals("已完成", text(item(Ui.view(booked, R.id.rcv_cat_list), 0), R.id.tv_yuejian_go));

        // User 100002 is the person who was rated; row 1 of her page shows the comment just
        // written and its 4 stars.
        View eva = item(Ui.view(Ui.open(YJPersonInfoActivity.class, new Intent().putExtra("user_id", "100002")),
            R.id.rcv_wntj_goods), 1);
        assertEquals("王小明", text(eva, R.id.tv_yuejian_name));
        assertEquals("准时又专业。", text(eva, R.id.tv_yuejian_content));
        assertEquals(4f, ((RatingBar) eva.findViewById(R.id.ratingBar_grade)).getRating(), 0f);
    }

    @Test
    public void aBookingBeyondTheBalanceIsRefusedAndLeavesItAsItWas() throws Exception {
        StandIn.signIn("demo");
        // A balance of 20.00 is too low for the fee, so the confirmed booking must end in the
        // top-up dialog, leave the balance unchanged and leave dating_logs at its 2 entries.
        server.user("demo").put("aigo_money", "20.00");
        book(Ui.open(YJPersonInfoActivity.class, new Intent().putExtra("user_id", "100002")));
        assertEquals("爱国币不足，是否充值？", dialogText());
        assertEquals("20.00", server.user("demo").get("aigo_money"));
        assertEquals(2, list("dating_logs").size());
    }

    @Test
    public void anExpiredSessionEndsTheBookingAndSendsToLogin() throws Exception {
        StandIn.signIn("demo");
        // Overwrites the stored session id, so the booking request gets a login-expired answer.
        UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "session_id", "expired");
        Activity info = Ui.open(YJPersonInfoActivity.class, new Intent().putExtra("user_id", "100002"));
        book(info);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NewLoginActivity.class.getName(),
            Shadows.shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The login-expired answer clears the stored aigo_id, starts NewLoginActivity and leaves
        // both the balance and the booking log unchanged.
        assertEquals("", UserInfoContext.getAigo_ID(info));
        assertEquals("2500.00", server.user("demo").get("aigo_money"));
        assertEquals(2, list("dating_logs").size());
    }

    @Test
    public void aProfileIsSetUpWithIdPhotoPriceTagsIntroductionPhotosAndVideo() throws Exception {
        StandIn.signIn("demo");
        Activity center = datingCenter(2);
        assertEquals("王小明", Ui.text(center, R.id.tv_yuejian_name));
        // The profile of user 100001 is fetched once and checked after each setup step below.
        Map<String, Object> profile = profile("100001");

        Activity rz = go(center, R.id.rl_person_sfrz);
        Ui.view(rz, R.id.img_seller_person_sfzm).performClick();
        // The dialog's tv_information_at option starts the gallery pick that pick then answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_information_at).performClick();
        pick(rz, picture("id.png"));
        send(rz, R.id.tv_dadang_next, "上传成功");
        assertEquals("1", profile.get("state"));

        Activity price = go(center, R.id.rl_person_setje);
        EditText amount = Ui.view(price, R.id.et_setm);
        // The price screen opens on the stored 30.00; the entered "50" is stored as "50.00".
        assertEquals("30.00", amount.getText().toString());
        amount.setText("50");
        send(price, R.id.tv_setm_save, "设置成功");
        assertEquals("50.00", profile.get("amounts"));

        Activity tags = go(center, R.id.rl_person_setbq);
        ViewGroup tagList = Ui.view(tags, R.id.tagview);
        // Clicks the first and third tags, whose ids are stored as [1, 3].
        tagList.getChildAt(0).performClick();
        tagList.getChildAt(2).performClick();
        send(tags, R.id.header_title_right_tv, "保存成功");
        assertEquals("[1, 3]", String.valueOf(profile.get("tags")));

        Activity set = go(center, R.id.rl_person_set);
        ((EditText) Ui.view(set, R.id.edit_info)).setText("爱茶之人，乐于分享创业心得。");
        send(set, R.id.tv_commit_go, "个人介绍提交成功");
        assertEquals("爱茶之人，乐于分享创业心得。", profile.get("info"));

        Activity photos = go(set, R.id.yuejian_set_img_01);
        GridView grid = Ui.view(photos, R.id.noscroll_gv);
        // Position 0 of the grid is the add tile, and its dialog's positive button starts the
        // gallery.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(photos, picture("life.png"));
        Ui.settle();
        // After one pick, the grid holds the add tile plus the new photo, which makes a count of
        // 2.
        assertEquals(2, grid.getAdapter().getCount());
        upload(photos);

        Activity videos = go(set, R.id.linear_vedioup);
        grid = Ui.view(videos, R.id.noscroll_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meet.mp4");
        // A small file named meet.mp4 in the cache directory is what the video pick hands back.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        pick(videos, video);
        upload(videos);
        // Photo types after both uploads: 1 for the life photo, then 5 for the video.
        assertEquals("[1, 5]", String.valueOf(types(profile)));

        Activity again = Ui.open(YJSetActivity.class, new Intent());
        // Reopening the settings screen shows the video as uploaded and the introduction as kept.
        assertEquals("已上传", Ui.text(again, R.id.tv_vedio));
        assertEquals("爱茶之人，乐于分享创业心得。", Ui.text(again, R.id.edit_info));
    }

    @Test
    public void aPhotoLongPressedAndConfirmedIsDeleted() throws Exception {
        // User 100002's photo screen opens with 2 tiles, the add tile and one stored photo.
        StandIn.signIn("lihua");
        Activity photos = Ui.open(YJSetPhotoActivity.class, new Intent().putExtra("type", 1));
        GridView grid = Ui.view(photos, R.id.noscroll_gv);
        assertEquals(2, grid.getAdapter().getCount());
        // Calls the long-click listener directly on position 1, the stored photo, and then
        // confirms the delete dialog.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertEquals("是否删除?", dialogText());
        confirm();
        assertEquals(1, grid.getAdapter().getCount());
        // The delete reaches the server: the profile has no photos left.
        assertTrue(types(profile("100002")).isEmpty());
    }

    @Test
    public void photosAddedAroundDeletionsAreAllSentAndEachOpensItsOwnPicture() throws Exception {
        StandIn.signIn("lihua");
        Activity photos = Ui.open(YJSetPhotoActivity.class, new Intent().putExtra("type", 1));
        GridView grid = Ui.view(photos, R.id.noscroll_gv);
        // After two adds, the grid holds 4 tiles: the add tile, the stored photo and the two new
        // ones.
        add(photos, picture("a.png"));
        add(photos, picture("b.png"));
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent preview = Shadows.shadowOf(photos).getNextStartedActivity();
        List<String> urls = preview.getStringArrayListExtra("image_urls");
        assertEquals(3, urls.size());
        assertTrue(urls.get(preview.getIntExtra("image_index", -1)).startsWith("file://"));

        // From here the count goes 4, 3 after the delete, 4 after c, 3 after the next delete, 4
        // after d; e below must not add a tile.
        delete(grid, 1);
        add(photos, picture("c.png"));
        delete(grid, 1);
        add(photos, picture("d.png"));
        // A photo that can't be saved, as a folder stands where its file goes, is not sent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The folder name comes from the activity's photoname field, so the directory blocks only
        // the file of this pick; it is made after the add dialog and before the file is handed
        // back.
        new File(Environment.getExternalStorageDirectory(), AppContext.getProjectName(photos) + "/image/"
            + ReflectionHelpers.getField(photos, "photoname") + "/taken").mkdirs();
        pick(photos, picture("e.png"));
        Ui.settle();
        assertEquals(4, grid.getAdapter().getCount());
        upload(photos);
        // The three photos left in the grid are each sent as type 1, and the unsaved one is not
        // among them.
        assertEquals("[1, 1, 1]", String.valueOf(types(profile("100002"))));
    }

    @Test
    public void anIdPhotoIsSentWhileTheAppFolderIsNotMadeYet() throws Exception {
        StandIn.signIn("demo");
        Activity rz = Ui.open(YJRZActivity.class, new Intent());
        Ui.view(rz, R.id.img_seller_person_sfzm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_information_at).performClick();
        // Unlike pick, this mounts storage without making the app's folder, which the assert below
        // confirms is absent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFalse(new File(Environment.getExternalStorageDirectory(), AppContext.getProjectName(rz)).exists());
        hand(rz, picture("id.png"));
        send(rz, R.id.tv_dadang_next, "上传成功");
        assertEquals("1", profile("100001").get("state"));
    }

    @Test
    public void aLifePhotoIsAddedAndSentWhileTheAppFolderIsNotMadeYet() throws Exception {
        StandIn.signIn("demo");
        Activity photos = Ui.open(YJSetPhotoActivity.class, new Intent().putExtra("type", 1));
        GridView grid = Ui.view(photos, R.id.noscroll_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As in the ID-photo test, storage is mounted but the app's folder doesn't exist yet when
        // the picture is handed back.
        assertFalse(new File(Environment.getExternalStorageDirectory(), AppContext.getProjectName(photos)).exists());
        hand(photos, picture("life.png"));
        Ui.settle();
        assertEquals(2, grid.getAdapter().getCount());
        upload(photos);
        assertEquals("[1]", String.valueOf(types(profile("100001"))));
    }

    // ---- steps ----

    /** The dating centre, entered from the tab's 约见 entry (0 the home page, 2 the Me tab). */
    private static Activity datingCenter(int tab) throws Exception {
        // MainActivity hosts each tab as an activity in its LocalActivityManager, keyed by the
        // tab's index as a string.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(tab).performClick();
        Activity t = main.getLocalActivityManager().getActivity(String.valueOf(tab));
        Ui.settle();
        // Clears what the tab has started so far, so the go below follows only the screen that
        // linear_yj starts.
        Shadows.shadowOf(t).clearNextStartedActivities();
        return go(t, R.id.linear_yj);
    }

    /** On a person's page: the booking button, then the confirmation of the fee. */
    private static void book(Activity info) {
        item(Ui.view(info, R.id.rcv_wntj_goods), 0).findViewById(R.id.tv_yuejian_go).performClick();
        // The fee dialog must mention paying for this meeting; the dialog text doubles as the
        // failure message.
        assertTrue(dialogText(), dialogText().contains("支付本次"));
        confirm();
    }

    /** Clicks the view and opens the screen that the click started. */
    private static Activity go(Activity from, int id) throws Exception {
        Ui.view(from, id).performClick();
        // Settling before Ui.next lets the click's requests and activity start finish first.
        Ui.settle();
        return Ui.next(from);
    }

    /** Clicks the view, lets its request finish and checks the message it shows. */
    private static void send(Activity a, int id, String toast) {
        Ui.view(a, id).performClick();
        Ui.settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void confirm() {
        // commit is the confirm button of the app's own dialog layout, used for fees, accepts and
        // deletes alike.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        Ui.settle();
    }

    /** The 完成 of a photo or video screen: the multipart upload. */
    private static void upload(Activity a) {
        // The photo and video screens finish themselves once the upload succeeds.
        send(a, R.id.header_title_right_tv, "提交成功");
        assertTrue(a.isFinishing());
    }

    /** A photo screen's add tile, its gallery, and the file picked there. */
    private static void add(Activity photos, File f) {
        GridView grid = Ui.view(photos, R.id.noscroll_gv);
        // The add tile opens a dialog whose positive button starts the gallery pick.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(photos, f);
        Ui.settle();
    }

    /** A long press on the tile and the confirmation of its delete. */
    private static void delete(GridView grid, int position) {
        // The position is passed as both the position and the id of the long-clicked tile.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        confirm();
    }

    /** Hands the file back as the gallery picked it; the phone's storage is mounted and holds the app's folder. */
    private static void pick(Activity a, File f) {
        // Mounts storage and makes the app's image folder so the picked file can be saved; hand
        // skips this for the tests without the folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), AppContext.getProjectName(a) + "/image").mkdirs();
        hand(a, f);
    }

    /** Hands the file back as the gallery picked it. */
    private static void hand(Activity a, File f) {
        // Settles first so the gallery request has been started, then skips started-for-result
        // intents until the ACTION_PICK one and answers it with RESULT_OK and the file's Uri.
        Ui.settle();
        Intent asked;
        do {
            asked = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(asked.getAction()));
        Shadows.shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static File picture(String name) throws Exception {
        // Writes a real 40 by 30 PNG, so code that decodes the picked image gets a valid one.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB),
            "png", f);
        return f;
    }

    private static View item(RecyclerView list, int position) {
        // Settles so the RecyclerView has laid out its rows; findViewHolderForAdapterPosition only
        // returns rows that are laid out, and the assert names any position that is missing.
        Ui.settle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    private static String text(View in, int id) {
        return String.valueOf(((TextView) in.findViewById(id)).getText());
    }

    private static String dialogText() {
        // Every dialog checked here shows its message in tv_content_msg.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_msg)).getText());
    }

    private List<Map<String, Object>> list(String name) {
        // Reads server state while holding the lock on server.state, as profile below also does.
        synchronized (server.state) {
            return server.state.list(name);
        }
    }

    private Map<String, Object> profile(String userId) {
        synchronized (server.state) {
            return server.state.find("dating_profiles", "user_id", userId);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Object> types(Map<String, Object> profile) {
        List<Object> out = new java.util.ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) profile.get("photos")) out.add(p.get("img_type"));
        return out;
    }
}
