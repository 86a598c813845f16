/*
 * Drives the notice screens as a teacher and as a parent against a fresh CampusServer, with camera
 * and audio permissions granted before each test and Robolectric's media player given media info
 * for any source. Publishing goes through NoticePublishAct: receivers are picked in the contacts
 * screen or passed to startFromActivity, text is typed and dictated through RecognizerDialog, a
 * photo is returned from the image selector, and the header's right button sends it. NoticeListAct
 * holds received notices on pager page 0 and sent ones on page 1, read through page(). Other tests
 * page the parent's received list, sign a notice, and remind the parents who have not signed.
 */
package com.elbevik.app.sst.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.router.provider.NoticeService;
import com.elbevik.app.sst.common.view.activity.CommonSelectContactFirstStepAct;
import com.elbevik.app.sst.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.notice.constant.NoteViewState;
import com.elbevik.app.sst.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.sst.notice.view.activity.NoticeListAct;
import com.elbevik.app.sst.notice.view.activity.NoticePublishAct;
import com.elbevik.app.sst.notice.view.activity.NoticeViewerFragmentAct;
import com.elbevik.app.sst.notice.view.fragment.NoticeListFragment;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Rows;
import com.elbevik.app.sst.testing.Screens;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Notices: publishing one, the received and sent lists, a notice's detail, its sign-off and reminders. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = CampusServer.startForTests();
        // Granted for every test; the tests that deny a permission grant it again before going on.
        shadowOf(App.app()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        // the dictation's click sound, as the player reads it
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aTeacherPublishesANoticeWithAPhotoAndDictatedTextToAGrade() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        Screens.service(NoticeService.class).openNoticeList(home);
        NoticePublishAct publish = Screens.next(NoticePublishAct.class);
        // receivers: the first grade, picked in the contacts
        App.click(publish, R.id.ll_receivers);
        CommonSelectContactFirstStepAct contacts = Screens.next(CommonSelectContactFirstStepAct.class);
        // Ticks the checkbox of the contact row named 一年级, then confirms, which returns to the
        // publish screen.
        App.click(Rows.rowWith(contacts.findViewById(R.id.rv_contact), R.id.tv_name, "一年级").findViewById(R.id.cb_select));
        App.click(contacts.findViewById(R.id.tv_confirm));
        // typed text, then dictated text
        EditText content = publish.findViewById(R.id.et_notice_content);
        content.setText("明天春游");
        // The cursor goes to the end so the dictated text is added after the typed text and does
        // not replace it.
        content.setSelection(content.length());
        App.click(publish, R.id.iv_micro);
        // Feeds a recognition result to the dialog the mic opened; the assert below shows the
        // publish screen added 。 to it.
        RecognizerDialog.getShowing().answer("请带水壶");
        App.idle();
        assertEquals("明天春游请带水壶。", content.getText().toString());
        // a photo from the image selector; the camera refused once is not asked for again until
        // the add button is tapped again
        GridView images = publish.findViewById(R.id.gv_images);
        // With camera and storage denied, a tap on the add cell at position 0 asks for them, and
        // Screens.refuseOnce refuses that request.
        shadowOf(App.app()).denyPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        images.performItemClick(null, 0, 0);
        Screens.refuseOnce(publish, 2, AppConstants.CAMERA_STORAGE_PERMISSIONS);
        Screens.assertNotAskedAgain();
        // After the refusal the app is not asked again and only shows the permission_deny_tip
        // toast.
        assertEquals(publish.getString(R.string.permission_deny_tip), App.lastToast());
        shadowOf(App.app()).grantPermissions(AppConstants.CAMERA_STORAGE_PERMISSIONS);
        // Once granted, the same tap starts SSTImageSelectorAct.
        images.performItemClick(null, 0, 0);
        App.idle();
        Intent pick = App.next();
        assertEquals(SSTImageSelectorAct.class.getName(), pick.getComponent().getClassName());
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(new ImageItem(Rows.photo("spring.jpg"), null, 0, 0));
        // The selector's result hands back the picked ImageItem list under the select_result2
        // extra.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_result2", photos));

        App.click(publish, R.id.btn_head_right);
        // Sending may take several rounds of replies, so the loop idles up to 10 times until the
        // screen finishes.
        for (int i = 0; i < 10 && !publish.isFinishing(); i++) {
            App.idle();
        }
        assertTrue(publish.isFinishing());

        // the sent list shows it, none of its three parents has read it yet
        Screens.service(NoticeService.class).openNotice(home);
        NoticeListAct list = Screens.next(NoticeListAct.class);
        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(1);
        App.idle();
        // Page 1 of the pager is the sent list; the new notice's row is found by its content.
        RecyclerView sent = page(list, 1).getView().findViewById(R.id.recyclerview);
        View row = Rows.rowWith(sent, R.id.tv_content, "明天春游请带水壶。");
        assertTrue(Rows.text(row, R.id.tv_view_count).contains("0/3"));
        // The server received exactly one upload, the photo.
        assertEquals(1, server.school().uploads.size());
    }

    @Test
    public void aNoticeWithoutReceiversIsNotSent() {
        // the publish tab's dialog offers 发通知 to a teacher who may send notices
        Activity main = App.loginWithPassword("lilaoshi", "Li123456");
        ((BottomNavigationView) main.findViewById(R.id.bnve)).setSelectedItemId(R.id.i_tab_xiaoxue_publish);
        // Selecting the publish tab shows a dialog, and the loop keeps the first shown dialog that
        // contains tv_publish_notice.
        App.idle();
        View notice = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            notice = notice != null ? notice : dialog.findViewById(R.id.tv_publish_notice);
        }
        App.click(notice);
        NoticePublishAct publish = Screens.next(NoticePublishAct.class);
        ((EditText) publish.findViewById(R.id.et_notice_content)).setText("明天春游");
        // With no receivers the notice is not sent: a notice_select_receivers toast shows, and the
        // screen stays open.
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.notice_select_receivers), App.lastToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aRefusedMicrophoneIsNotAskedForAgainUntilTheMicIsTapped() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        Screens.service(NoticeService.class).openNoticeList(home);
        NoticePublishAct publish = Screens.next(NoticePublishAct.class);
        shadowOf(App.app()).denyPermissions(AppConstants.RECORD_AUDIO_PERMISSIONS);
        // With recording denied, the mic asks once, the request is refused, and afterwards only
        // the tip toast shows.
        App.click(publish, R.id.iv_micro);
        Screens.refuseOnce(publish, 5, AppConstants.RECORD_AUDIO_PERMISSIONS);
        Screens.assertNotAskedAgain();
        assertEquals(publish.getString(R.string.permission_deny_tip), App.lastToast());
        // granted later, the mic dictates again
        shadowOf(App.app()).grantPermissions(AppConstants.RECORD_AUDIO_PERMISSIONS);
        EditText content = publish.findViewById(R.id.et_notice_content);
        App.click(publish, R.id.iv_micro);
        RecognizerDialog.getShowing().answer("请带水壶");
        App.idle();
        // Nothing was typed this time, so the content holds only the dictated text with the added
        // 。.
        assertEquals("请带水壶。", content.getText().toString());
    }

    @Test
    public void aNoticeStartedWithItsReceiversIsSent() {
        Activity home = Screens.loginAs("lilaoshi", "Li123456");
        // Receivers are passed in directly, one class C0101 named 一年级1班, so the contacts screen is
        // skipped and the receiver label ends with 班级:1.
        NoticePublishAct.startFromActivity(home, "C0101", "", "", "一年级1班", "", "", null, 1);
        NoticePublishAct publish = Screens.next(NoticePublishAct.class);
        assertTrue(Rows.text(publish.getWindow().getDecorView(), R.id.iv_notice_receiver).endsWith("班级:1"));
        ((EditText) publish.findViewById(R.id.et_notice_content)).setText("明天春游");
        App.click(publish, R.id.btn_head_right);
        for (int i = 0; i < 10 && !publish.isFinishing(); i++) {
            App.idle();
        }
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aParentsReceivedListPagesAndCountsWhatIsUnread() {
        Screens.service(NoticeService.class).openNotice(Screens.loginAs("13900000001", "Chen1234"));
        NoticeListAct list = Screens.next(NoticeListAct.class);
        App.idle();
        NoticeListFragment received = page(list, 0);
        RecyclerView rows = received.getView().findViewById(R.id.recyclerview);
        // a header, then the first page of 15
        assertEquals(16, rows.getAdapter().getItemCount());
        // Row 0 is the header, so row 1 is the newest notice, and it shows its unread flag.
        assertTrue(Rows.row(rows, 1).findViewById(R.id.tv_unread).getVisibility() == View.VISIBLE);
        ((SmartRefreshLayout) received.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
        App.idle();
        // The second load adds one row, so the parent has 16 notices; the third load adds none,
        // and the count stays at 17.
        assertEquals(17, rows.getAdapter().getItemCount());
        ((SmartRefreshLayout) received.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
        App.idle();
        assertEquals(17, rows.getAdapter().getItemCount());
    }

    @Test
    public void aParentReadsAndSignsANotice() {
        Screens.service(NoticeService.class).openNotice(Screens.loginAs("13900000001", "Chen1234"));
        NoticeListAct list = Screens.next(NoticeListAct.class);
        App.idle();
        RecyclerView rows = page(list, 0).getView().findViewById(R.id.recyclerview);
        // the newest notice is the one to sign
        App.click(Rows.row(rows, 1));
        NoticeDetailAct detail = Screens.next(NoticeDetailAct.class);
        App.idle();
        assertEquals("第16周数学作业安排", Rows.text(detail.getWindow().getDecorView(), R.id.tv_notice_content));
        // The sign label changes as soon as it is tapped, and the signed count 1/2 shows after the
        // reply is handled.
        App.click(detail, R.id.tv_notice_sign);
        assertEquals(detail.getString(R.string.notice_signed), Rows.text(detail.getWindow().getDecorView(), R.id.tv_notice_sign));
        App.idle();
        assertEquals(detail.getString(R.string.notice_sign_num_tip, "1/2"), Rows.text(detail.getWindow().getDecorView(), R.id.tv_notice_viewed_number));
    }

    @Test
    public void theSenderRemindsThoseWhoHaveNotSigned() {
        // one of the two parents has logged in on the app (its push id stored), the other is reached only by a share
        Screens.logOut(Screens.loginAs("13900000001", "Chen1234"));
        // The teacher, logged in after the parent logged out, opens the notice list and switches
        // to page 1, the sent list.
        Screens.service(NoticeService.class).openNotice(Screens.loginAs("lilaoshi", "Li123456"));
        NoticeListAct list = Screens.next(NoticeListAct.class);
        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(1);
        App.idle();
        RecyclerView rows = page(list, 1).getView().findViewById(R.id.recyclerview);
        App.click(Rows.row(rows, 1));
        NoticeDetailAct detail = Screens.next(NoticeDetailAct.class);
        App.idle();
        // Neither parent has signed yet, so the viewed count shows 0/2.
        assertTrue(Rows.text(detail.getWindow().getDecorView(), R.id.tv_notice_viewed_number).contains("0/2"));
        App.click(detail, R.id.tv_notice_viewed_number);
        NoticeViewerFragmentAct viewers = Screens.next(NoticeViewerFragmentAct.class);
        App.idle();
        // on the page of those who have not signed
        App.click(viewers, R.id.rb_left);
        // Each viewer page carries its noticeStatus argument, and only the page of those who have
        // not signed, the UNREAD value, is checked and then used for the one-key reminder.
        for (android.support.v4.app.Fragment page : viewers.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("noticeStatus") == NoteViewState.UNREAD.getValue()) {
                assertEquals(viewers.getString(R.string.notice_unsign_num_tip, 1), Rows.text(page.getView(), R.id.tv_notice_viewer));
                App.click(page.getView().findViewById(R.id.tv_notice_onekeyinvite));
            }
        }
        // the server's answer, shown as it comes
        assertEquals("成功", App.lastToast());
    }

    /**
     * Takes the list's fragment at that index in the fragment manager, on the assumption that this
     * order matches the pager's pages and that every fragment there is a NoticeListFragment.
     */
    private static NoticeListFragment page(NoticeListAct list, int index) {
        return (NoticeListFragment) list.getSupportFragmentManager().getFragments().get(index);
    }
}
