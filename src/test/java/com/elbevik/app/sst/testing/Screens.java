package com.elbevik.app.sst.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevik.app.sst.account.view.activity.LoginByPhoneAct;
import com.elbevik.app.sst.account.view.activity.SettingAct;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reaching a part's screens the way the home page does (its ARouter service), and the widgets on them. */
public final class Screens {

    private Screens() {
    }

    /** The user refuses the permissions of a request once (not for good), as the system's dialog answers it. */
    public static void refuseOnce(Activity activity, int requestCode, String... permissions) {
        int[] refused = new int[permissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        for (String permission : permissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        activity.onRequestPermissionsResult(requestCode, permissions, refused);
        App.idle();
    }

    /** After a refusal the screen asks nothing again at once: no dialog is showing. */
    public static void assertNotAskedAgain() {
        AlertDialog askedAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(askedAgain == null || !askedAgain.isShowing());
    }

    /** A user's session: logged in through the app's login, with a screen to start others from. */
    public static Activity loginAs(String username, String password) {
        App.loginWithPassword(username, password);
        App.idle();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The part's service, as ARouter hands it to the home page. */
    public static <T> T service(Class<T> type) {
        return ARouter.getInstance().navigation(type);
    }

    /** The screen the app starts next, as the given class, once it has loaded. */
    public static <T extends Activity> T next(Class<T> type) {
        Activity activity = App.open(App.next());
        App.idle();
        return type.cast(activity);
    }

    /** Logs out from the settings, which the Me tab opens, so that the next test step can log in as another user. */
    public static void logOut(Activity from) {
        shadowOf(App.app()).grantPermissions(AppConstants.PHONE_STATE_PERMISSIONS);
        service(AccountService.class).openAccountList(from);
        SettingAct settings = next(SettingAct.class);
        App.click(settings, com.elbevik.app.sst.R.id.btn_setting_logout);
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                App.click(((DialogFragment) f).getDialog().findViewById(com.elbevik.app.sst.R.id.confirm_btn));
            }
        }
        // the logout starts the login screen once the server answered, however late: taken here, not by a later step
        for (Intent started = App.next(); started != null && !LoginByPhoneAct.class.getName().equals(started.getComponent().getClassName()); ) {
            started = App.next();
        }
        App.idle();
    }

    /** Turns the shown time picker's year wheel on by the given years and confirms. */
    public static void pickYears(int years) {
        pick(0, years);
    }

    /** Turns the shown picker's wheel (0 the first one shown) on by the given steps and confirms. */
    public static void pick(int wheel, int steps) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = all(dialog.getWindow().getDecorView());
        for (View v : views) {
            if (v instanceof NumberPicker && wheel-- == 0) {
                NumberPicker turned = (NumberPicker) v;
                int old = turned.getValue();
                turned.setValue(old + steps);
                try {
                    Field f = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
                    f.setAccessible(true);
                    ((NumberPicker.OnValueChangeListener) f.get(turned)).onValueChange(turned, old, old + steps);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
        }
        for (View v : views) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                App.click(v);
            }
        }
    }

    /** Taps the confirm button of the dialog on show (the app's prompt dialogs). */
    public static void confirm() {
        App.click(ShadowDialog.getLatestDialog().findViewById(com.elbevik.app.sst.R.id.confirm_btn));
    }

    /** The entries of the list dialog on show (the app's CommonFragmentDialog menus). */
    public static List<String> menu(FragmentActivity activity) {
        List<String> texts = new ArrayList<>();
        ListView list = menuList(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            texts.add(item instanceof DialogItemInfo ? ((DialogItemInfo) item).getText() : null);
        }
        return texts;
    }

    /** Taps the entry of that text in the list dialog on show. */
    public static void choose(FragmentActivity activity, String text) {
        int i = menu(activity).indexOf(text);
        if (i < 0) {
            throw new AssertionError("no menu entry " + text);
        }
        menuList(activity).performItemClick(null, i, i);
        App.idle();
    }

    /** The list of the topmost (last shown) list dialog. */
    private static ListView menuList(FragmentActivity activity) {
        ListView shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                ListView list = ((DialogFragment) f).getDialog().findViewById(com.elbevik.app.sst.R.id.dialog_list);
                shown = list != null ? list : shown;
            }
        }
        if (shown == null) {
            throw new AssertionError("no menu shown");
        }
        return shown;
    }

    /** Lays the list out and taps the view of that id in its row. */
    public static void clickRow(RecyclerView list, int position, int id) {
        App.click(row(list, position).findViewById(id));
    }

    /** The list's row as its adapter binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row of the list whose name (tv_name) shows this text, laid out as the list shows it. */
    public static View row(RecyclerView list, String name) {
        for (int tries = 0; tries < 20; tries++) {
            View row = list.getAdapter() == null ? null : shownRow(list, name);
            if (row != null) {
                return row;
            }
            App.idle();
        }
        throw new AssertionError("no row " + name);
    }

    private static View shownRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            android.widget.TextView text = holder == null ? null : holder.itemView.findViewById(com.elbevik.app.sst.R.id.tv_name);
            if (text != null && name.contentEquals(text.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    public static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
