/*
 * Drives the leave screens end to end under Robolectric against a campus server that is started
 * before each test and stopped after it. Each test logs in through Screens and opens a flow
 * through a LeaveService entry point. It reaches each following screen with Screens.next, fills
 * fields and clicks, then calls App.idle before asserting on the list it returns to. A child
 * screen's result code and intent are passed to its parent by hand with receiveResult. The list
 * and rowText helpers read a fragment's recycler view and a leave row's status text.
 */
package com.elbevik.app.sst.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.leave.view.activity.FaceAttendanceDetailAct;
import com.elbevik.app.sst.leave.view.activity.FaceAttendanceEditAct;
import com.elbevik.app.sst.leave.view.activity.FaceAttendanceListAct;
import com.elbevik.app.sst.leave.view.activity.LeaveDetailAct;
import com.elbevik.app.sst.leave.view.activity.LeaveFaceEntryAct;
import com.elbevik.app.sst.leave.view.activity.LeaveListAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageDetailAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageFragmentTeacherAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManagePublishAct;
import com.elbevik.app.sst.leave.view.activity.LeaveManageSelectTypeAct;
import com.elbevik.app.sst.leave.view.activity.LeavePublishAct;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.leave.view.fragment.LeaveMyApplyFragment;
import com.elbevik.app.sst.leave.view.fragment.LeaveMyAuditFragment;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.fotoapparat.Fotoapparat;
import io.fotoapparat.facedetector.Rectangle;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Leave notes: a parent asks for leave for a child, then sees it in the list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aParentAsksForLeaveAndSeesItInTheListAndDetail() {
        // The parent's list holds two rows after one new leave is sent, so the server's data gives
        // this parent one earlier leave.
        Screens.service(LeaveService.class).openLeave(Screens.loginAs("13900000001", "Chen1234"));
        LeaveListAct list = Screens.next(LeaveListAct.class);
        App.click(list, R.id.btn_head_right);
        LeavePublishAct publish = Screens.next(LeavePublishAct.class);
        ((EditText) publish.findViewById(R.id.editText)).setText("发烧，去医院");
        String from = ((TextView) publish.findViewById(R.id.tvStartTime)).getText().toString(); // "HH:mm", sent as "yyyy-MM-dd HH:mm"
        // The end-time picker must be answered before sending; aLeaveWithoutEndTimeIsNotSent shows
        // the toast that appears otherwise.
        App.click(publish, R.id.endTimeLinearLayout);
        Screens.pickYears(1);
        App.click(publish, R.id.btn_head_right);
        // Finishing shows the form passed its checks and was sent; a failed check keeps it open
        // and shows a toast.
        assertTrue(publish.isFinishing());

        // App.idle lets the list's reload run before rows are read; the new leave is at row 0,
        // which the name and reason checks below confirm.
        App.idle();
        RecyclerView leaves = list.findViewById(R.id.recyclerview);
        assertEquals(2, leaves.getAdapter().getItemCount());
        Screens.clickRow(leaves, 0, R.id.layout_root);
        LeaveDetailAct detail = Screens.next(LeaveDetailAct.class);
        assertEquals("陈小明", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("发烧，去医院", ((TextView) detail.findViewById(R.id.tvQKMSInfo)).getText().toString());
        // The start in the detail must equal what the form showed, ignoring whitespace around it.
        assertEquals(from, ((TextView) detail.findViewById(R.id.tvStartTime)).getText().toString().trim());
        // a parent's client shows the state, never approve/refuse
        assertEquals(View.GONE, detail.findViewById(R.id.layout_bottom).getVisibility());
        // Compared with the app's own string resource, so the assert holds whatever the locale.
        assertEquals(detail.getString(R.string.leave_vacate_no_audit),
                ((TextView) detail.findViewById(R.id.tvJSHZInfo)).getText().toString());
    }

    /**
     * The "large" qualifier makes Robolectric run this test with large-screen resources.
     */
    @Test
    @Config(qualifiers = "large")
    public void theHeadTeacherApprovesOneLeaveAndRefusesAnother() {
        Screens.service(LeaveService.class).openLeave(Screens.loginAs("lilaoshi", "Li123456"));
        LeaveListAct list = Screens.next(LeaveListAct.class);
        RecyclerView leaves = list.findViewById(R.id.recyclerview);
        // Both leaves are visible to the head teacher; row 0 is approved and row 1 refused below.
        assertEquals(2, leaves.getAdapter().getItemCount());

        Screens.clickRow(leaves, 0, R.id.layout_root);
        LeaveDetailAct detail = Screens.next(LeaveDetailAct.class);
        // Unlike the parent's view, the bottom bar holding the decision buttons is visible here.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_bottom).getVisibility());
        App.click(detail, R.id.tvConfirm);
        assertTrue(detail.isFinishing());
        // The list reloads before the second row is opened, so position 1 is read from the
        // refreshed list.
        App.idle();
        Screens.clickRow(leaves, 1, R.id.layout_root);
        // tvCancel gives the refusal that row 1 shows below.
        App.click(Screens.next(LeaveDetailAct.class), R.id.tvCancel);

        App.idle();
        // The decisions leave the row order unchanged: row 0 shows the approval, row 1 the
        // refusal, each naming the teacher.
        assertEquals("李老师已批准", rowText(leaves, 0));
        assertEquals("李老师未批准", rowText(leaves, 1));
    }

    @Test
    public void aTeacherAsksForLeaveAndSeesItInHerApplications() {
        Screens.service(LeaveService.class).openLeaveRecord(Screens.loginAs("lilaoshi", "Li123456"),
                App.app().getString(R.string.leave_manage_wsqd));
        LeaveManageFragmentTeacherAct manage = Screens.next(LeaveManageFragmentTeacherAct.class);
        App.click(manage, R.id.btn_head_right);
        // The expected start is formatted to the hour, as the detail shows it, and captured before
        // the form opens. If the form opens at 09:59 and the detail is read at 10:00, the two
        // readings differ, and the final assert accepts either.
        SimpleDateFormat hour = new SimpleDateFormat("yyyy年MM月dd日 HH:00");
        String opened = hour.format(new Date());
        // Screens.choose picks the entry by its label from the menu the header button opened.
        Screens.choose(manage, "请假");
        LeaveManagePublishAct publish = Screens.next(LeaveManagePublishAct.class);
        App.click(publish, R.id.tv_end_time);
        Screens.pickYears(1);
        ((EditText) publish.findViewById(R.id.et_day)).setText("1");
        ((EditText) publish.findViewById(R.id.et_hour)).setText("0");
        ((EditText) publish.findViewById(R.id.et_reason)).setText("参加培训");
        // With day, hour and reason filled but no type chosen, sending stops on the select-type
        // toast and the form stays open.
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.leave_manage_select_type), App.lastToast());

        App.click(publish, R.id.layout_leave_type);
        LeaveManageSelectTypeAct types = Screens.next(LeaveManageSelectTypeAct.class);
        ListView list = types.findViewById(R.id.listView);
        // Clicks position 1, the second entry, with id 1; performItemClick needs no row view for
        // this.
        list.performItemClick(null, 1, 1);
        App.click(types, R.id.btn_head_right);
        // Passes the type screen's result code and intent to the form, as a started-for-result
        // screen would return them.
        shadowOf(publish).receiveResult(new Intent(publish, LeaveManageSelectTypeAct.class),
                shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        ((EditText) publish.findViewById(R.id.et_hour)).setText("25");
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.leave_fill_time), App.lastToast());
        ((EditText) publish.findViewById(R.id.et_hour)).setText("4");
        App.click(publish, R.id.btn_head_right);
        assertTrue(publish.isFinishing());

        App.idle();
        // Exactly one application, the one just sent, so this teacher has none in the server's
        // data beforehand.
        RecyclerView mine = list(manage, LeaveMyApplyFragment.class);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals("李老师", ((TextView) Screens.row(mine, 0).findViewById(R.id.tv_name)).getText().toString());
        // its detail shows the start (now, as the form set it) to the hour
        Screens.clickRow(mine, 0, R.id.layout_content);
        String start = ((TextView) Screens.next(LeaveManageDetailAct.class).findViewById(R.id.tv_start_time)).getText().toString();
        // The actual start is the assert message, shown when it matches neither reading.
        assertTrue(start, start.equals(opened) || start.equals(hour.format(new Date())));
    }

    @Test
    public void thePrincipalApprovesATeachersLeave() {
        Screens.service(LeaveService.class).openLeaveRecord(Screens.loginAs("wangxz", "Wang1234"),
                App.app().getString(R.string.leave_manage_wshd));
        LeaveManageFragmentTeacherAct manage = Screens.next(LeaveManageFragmentTeacherAct.class);
        RecyclerView audits = list(manage, LeaveMyAuditFragment.class);
        // One teacher's leave is waiting for the principal; its reason comes from the server's
        // data.
        assertEquals(1, audits.getAdapter().getItemCount());
        Screens.clickRow(audits, 0, R.id.layout_content);
        LeaveManageDetailAct detail = Screens.next(LeaveManageDetailAct.class);
        assertEquals("看病", ((TextView) detail.findViewById(R.id.tv_reason)).getText().toString());
        App.click(detail, R.id.tv_approval);
        // Approving closes the detail; after the reload, the same row 0 shows the approval
        // receipt.
        assertTrue(detail.isFinishing());

        App.idle();
        assertEquals("王校长已批准", ((TextView) Screens.row(audits, 0).findViewById(R.id.tv_receipt)).getText().toString());
    }

    @Test
    public void afterThePhoneTurnsAnApprovalStillShowsInTheList() {
        Screens.service(LeaveService.class).openLeaveRecord(Screens.loginAs("wangxz", "Wang1234"),
                App.app().getString(R.string.leave_manage_wshd));
        // Builds the screen from the intent the login flow queued, then recreates it as a rotation
        // would, before any approval. recreate() puts in a new activity instance, so turned.get()
        // below returns the rebuilt screen and its new fragments.
        ActivityController<LeaveManageFragmentTeacherAct> turned =
                Robolectric.buildActivity(LeaveManageFragmentTeacherAct.class, App.next()).setup().recreate();
        try {
            App.idle();
            RecyclerView audits = list(turned.get(), LeaveMyAuditFragment.class);
            Screens.clickRow(audits, 0, R.id.layout_content);
            App.click(Screens.next(LeaveManageDetailAct.class), R.id.tv_approval);
            App.idle();
            assertEquals("王校长已批准", ((TextView) Screens.row(audits, 0).findViewById(R.id.tv_receipt)).getText().toString());
        } finally {
            // Runs even when an assertion fails, so the built activity is destroyed instead of
            // living on after the test.
            turned.pause().stop().destroy();
        }
    }

    /**
     * Searches the screen's attached fragments for the first one of the given class and returns
     * its recycler view. It expects that fragment's view to exist, and fails the test with the
     * page's name when no such fragment is attached.
     */
    private static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    @Test
    public void aParentAddsARelativeAndTheirFaceThenRemovesIt() {
        Screens.service(LeaveService.class).openLeaveSettings(Screens.loginAs("13900000001", "Chen1234"));
        FaceAttendanceListAct faces = Screens.next(FaceAttendanceListAct.class);
        RecyclerView list = faces.findViewById(R.id.recyclerview);
        // Tapping the only row opens the edit form; once saved, the new relative is added as row
        // 1.
        assertEquals(1, list.getAdapter().getItemCount());
        App.click(Screens.row(list, 0));
        FaceAttendanceEditAct edit = Screens.next(FaceAttendanceEditAct.class);
        // An empty name is rejected with a toast and the form stays open.
        App.click(edit, R.id.btn_head_right);
        assertEquals(edit.getString(R.string.account_face_entry_input_nickname), App.lastToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("奶奶");
        App.click(edit, R.id.btn_head_right);
        assertTrue(edit.isFinishing());

        // Saving opens the new relative's detail screen, titled with the name; the list behind it
        // reloads to two rows.
        FaceAttendanceDetailAct detail = Screens.next(FaceAttendanceDetailAct.class);
        assertEquals("奶奶", ((TextView) detail.findViewById(R.id.tv_head_center_title)).getText().toString());
        App.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("奶奶", ((TextView) Screens.row(list, 1).findViewById(R.id.tv_album_title)).getText().toString());

        // the camera refused once is not asked for again until the button is tapped again
        App.click(detail, R.id.btn_take_photo);
        Screens.refuseOnce(detail, 2, AppConstants.CAMERA_STORAGE_PERMISSIONS);
        Screens.assertNotAskedAgain();
        // Once the permission is granted on the shadow app, the second tap goes straight to the
        // camera screen.
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        App.click(detail, R.id.btn_take_photo);
        LeaveFaceEntryAct camera = Screens.next(LeaveFaceEntryAct.class);
        // Fotoapparat.seeFaces gives the camera one face rectangle, so the shutter has a face to
        // capture.
        Fotoapparat.seeFaces(Collections.singletonList(new Rectangle(0.3f, 0.3f, 0.4f, 0.4f)));
        App.click(camera, R.id.iv_shutter);
        // the picture is saved in the background; then the confirm button shows
        App.waitFor(() -> camera.findViewById(R.id.iv_sure).getVisibility() == View.VISIBLE, 10_000);
        // The wait above gives up after 10_000 ms; confirming then finishes the camera with a
        // result.
        App.click(camera, R.id.iv_sure);
        assertTrue(camera.isFinishing());
        // Passes the camera's result to the detail screen, which then lists the new photo.
        shadowOf(detail).receiveResult(new Intent(detail, LeaveFaceEntryAct.class),
                shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        App.idle();
        RecyclerView photos = detail.findViewById(R.id.recyclerview);
        assertEquals(1, photos.getAdapter().getItemCount());

        App.click(Screens.row(photos, 0));
        SSTPhotoViewAct viewer = Screens.next(SSTPhotoViewAct.class);
        View photo = viewer.findViewById(R.id.photo_view);
        // A down event with no release, held for one second of main-looper time, is longer than
        // Android's long-press timeout; the delete menu is used next.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.choose(viewer, viewer.getString(R.string.common_delete_text));
        Screens.confirm();
        App.idle();
        // After the delete the viewer closes and the photo list empties.
        assertTrue(viewer.isFinishing());
        assertEquals(0, photos.getAdapter().getItemCount());
        // A pull-to-refresh reloads from the server and still shows no photo, so the deletion
        // reached the server and not only the adapter.
        detail.onRefresh((RefreshLayout) detail.findViewById(R.id.refresh_layout));
        App.idle();
        assertEquals(0, photos.getAdapter().getItemCount());
    }

    @Test
    public void backWhileReviewingAFacePhotoReturnsToTheCamera() {
        Activity from = Screens.loginAs("13900000001", "Chen1234");
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        // Opens the camera screen directly from the login screen, with permissions granted first,
        // so no prompt appears.
        LeaveFaceEntryAct camera = App.open(new Intent(from, LeaveFaceEntryAct.class));
        Fotoapparat.seeFaces(Collections.singletonList(new Rectangle(0.3f, 0.3f, 0.4f, 0.4f)));
        App.click(camera, R.id.iv_shutter);
        App.waitFor(() -> camera.findViewById(R.id.iv_sure).getVisibility() == View.VISIBLE, 10_000);
        // Back while the confirm button shows returns to the shutter; the screen stays open.
        camera.onBackPressed();
        App.idle();
        assertFalse(camera.isFinishing());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_shutter).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.iv_sure).getVisibility());
    }

    private static String rowText(RecyclerView list, int position) {
        // tvVacateInfo holds the row's status text, such as who approved it.
        return ((TextView) Screens.row(list, position).findViewById(R.id.tvVacateInfo)).getText().toString();
    }

    @Test
    public void aLeaveWithoutEndTimeIsNotSent() {
        Screens.service(LeaveService.class).openLeave(Screens.loginAs("13900000001", "Chen1234"));
        LeaveListAct list = Screens.next(LeaveListAct.class);
        App.click(list, R.id.btn_head_right);
        LeavePublishAct publish = Screens.next(LeavePublishAct.class);
        ((EditText) publish.findViewById(R.id.editText)).setText("发烧");
        // With a reason but no end time, sending shows the select-end-time toast and the form
        // stays open.
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.select_endtime), App.lastToast());
        assertFalse(publish.isFinishing());
    }
}
