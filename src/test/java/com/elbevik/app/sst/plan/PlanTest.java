/*
 * Drives the plan screens end to end under Robolectric. Each test logs in through the app's own
 * login screens, asks the plan service for the recipe list or the week plan list, then taps
 * through the publish, detail and delete screens as a user would, checking list counts, shown
 * texts and toasts. Screens.next opens whatever the app started last, so each step must follow the
 * order of screens the app itself takes. The expected counts assume the data the server starts
 * with: no recipes and one week plan.
 */
package com.elbevik.app.sst.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.router.provider.PlanService;
import com.elbevik.app.sst.plan.view.activity.RecipeDetailAct;
import com.elbevik.app.sst.plan.view.activity.RecipeListAct;
import com.elbevik.app.sst.plan.view.activity.RecipePublishAct;
import com.elbevik.app.sst.plan.view.activity.WeekPlanDetailAct;
import com.elbevik.app.sst.plan.view.activity.WeekPlanListAct;
import com.elbevik.app.sst.plan.view.activity.WeekPlanPublishAct;
import com.elbevik.app.sst.testing.App;
import com.elbevik.app.sst.testing.Screens;

import campus.server.CampusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Week plans and recipes, as the home page opens them through /plan/service. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /**
     * Started before and stopped after every test, so each test runs against a server of its own.
     */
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
    public void aTeacherPublishesARecipeReadsItAndDeletesIt() {
        // openPlan brings up the recipe list. loginAs answers a blank activity to start it from,
        // once the login has run.
        Screens.service(PlanService.class).openPlan(Screens.loginAs("lilaoshi", "Li123456"));
        RecipeListAct list = Screens.next(RecipeListAct.class);
        App.click(list, R.id.btn_head_right);
        RecipePublishAct publish = Screens.next(RecipePublishAct.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("周一食谱");
        ((EditText) publish.findViewById(R.id.et_content)).setText("米饭、青菜、鸡蛋汤");
        App.click(publish, R.id.btn_head_right);
        // A sent recipe closes the publish screen, and isFinishing is true as soon as finish has
        // been called.
        assertTrue(publish.isFinishing());

        // Runs the main looper for about a second, in ten 100 ms steps with short sleeps, so the
        // list can reload from the server before it is counted.
        App.idle();
        RecyclerView recipes = list.findViewById(R.id.recyclerview);
        assertEquals(1, recipes.getAdapter().getItemCount());
        // clickRow binds a fresh holder for position 0 and taps its layout_content. It does not
        // use the row laid out in the list.
        Screens.clickRow(recipes, 0, R.id.layout_content);
        RecipeDetailAct detail = Screens.next(RecipeDetailAct.class);
        assertEquals("周一食谱", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("米饭、青菜、鸡蛋汤", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
        App.click(detail, R.id.btn_head_right);
        // Deleting asks first, and confirm taps confirm_btn on the latest dialog.
        Screens.confirm();
        assertTrue(detail.isFinishing());
        App.idle();
        // Back on the list after the detail screen closed, the one recipe is gone.
        assertEquals(0, recipes.getAdapter().getItemCount());
    }

    @Test
    public void aRecipeWithoutTitleIsNotSent() {
        Screens.service(PlanService.class).openPlan(Screens.loginAs("lilaoshi", "Li123456"));
        App.click(Screens.next(RecipeListAct.class), R.id.btn_head_right);
        RecipePublishAct publish = Screens.next(RecipePublishAct.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("米饭");
        App.click(publish, R.id.btn_head_right);
        // lastToast reads the toast's tv_loading_tip view when there is one, and otherwise the
        // plain toast text.
        assertEquals(publish.getString(R.string.input_title_error), App.lastToast());
        // The screen stays open because nothing was sent.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aTeacherPublishesAWeekPlanReadsItAndDeletesIt() {
        Screens.service(PlanService.class).openPlanList(Screens.loginAs("lilaoshi", "Li123456"));
        WeekPlanListAct list = Screens.next(WeekPlanListAct.class);
        RecyclerView plans = list.findViewById(R.id.recyclerview);
        // One plan is listed before publishing, from the server's starting data.
        assertEquals(1, plans.getAdapter().getItemCount());
        App.click(list, R.id.btn_head_right);
        WeekPlanPublishAct publish = Screens.next(WeekPlanPublishAct.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("第十一周计划");
        ((EditText) publish.findViewById(R.id.et_content)).setText("周二体检");
        App.click(publish, R.id.btn_head_right);
        assertTrue(publish.isFinishing());

        App.idle();
        // The new plan plus the one already there. Row 0 is then expected to be the new plan.
        assertEquals(2, plans.getAdapter().getItemCount());
        Screens.clickRow(plans, 0, R.id.layout_content);
        WeekPlanDetailAct detail = Screens.next(WeekPlanDetailAct.class);
        assertEquals("第十一周计划", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        App.click(detail, R.id.btn_head_right);
        Screens.confirm();
        assertTrue(detail.isFinishing());
        App.idle();
        // Deleting it leaves only the starting plan.
        assertEquals(1, plans.getAdapter().getItemCount());
    }

    @Test
    public void aWeekPlanWithoutContentIsNotSent() {
        Screens.service(PlanService.class).openPlanList(Screens.loginAs("lilaoshi", "Li123456"));
        App.click(Screens.next(WeekPlanListAct.class), R.id.btn_head_right);
        WeekPlanPublishAct publish = Screens.next(WeekPlanPublishAct.class);
        // Both fields are empty here, and the expected toast is the content error.
        App.click(publish, R.id.btn_head_right);
        assertEquals(publish.getString(R.string.input_content_error), App.lastToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aParentReadsTheClassWeekPlan() {
        // A parent account opens the same list and sees the one plan it holds.
        Screens.service(PlanService.class).openPlanList(Screens.loginAs("13900000001", "Chen1234"));
        WeekPlanListAct list = Screens.next(WeekPlanListAct.class);
        RecyclerView plans = list.findViewById(R.id.recyclerview);
        assertEquals(1, plans.getAdapter().getItemCount());
        Screens.clickRow(plans, 0, R.id.layout_content);
        WeekPlanDetailAct detail = Screens.next(WeekPlanDetailAct.class);
        assertEquals("周一升旗，周三春游", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
    }
}
