/*
 * Drives the home screen: loads the fast-message summary, advertisement actors, class selector and
 * sign state through HomeApi and shared helpers, keeps the latest results in fields, and tells the
 * view which parts to redraw. Every HomeApi request here uses one inner callback class that picks
 * its branch by an integer request code, so the code given at each call site decides how the
 * response is handled. createView registers bus events and fetches the Ezviz token, and
 * destroyView unregisters them and drops cached data. After an update call, the view reads cached
 * data back through getters such as getNoticeTexts and getLeaveList.
 */
package com.elbevik.app.sst.module.frame.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.contact.BadgeNumberTreeManager;
import com.elbevik.app.sst.common.contact.ClassSelectorHelper;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.listener.LoadListener;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ActorInfo;
import com.elbevik.app.sst.common.model.BadgeNumber;
import com.elbevik.app.sst.common.model.ClassSelectorBean;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.common.router.provider.AccountService;
import com.elbevik.app.sst.module.frame.api.HomeApi;
import com.elbevik.app.sst.module.frame.model.AppIndexPageFastMessage;
import com.elbevik.app.sst.module.frame.model.HomeLeave;
import com.elbevik.app.sst.module.frame.model.IndexPageLeave;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.frame.model.KaoqingObject;
import com.elbevik.app.sst.module.frame.model.Notice;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter extends BaseListPresenter<HomeContract.View2> implements HomeContract.Presenter {
    private Context context;
    private Account account;
    private HomeApi homeApi;
    /**
     * Set from the last class load. While it is false, each loadClassSelector shows a loading
     * indicator; once a load returns at least one grade, later loads run without the indicator.
     */
    private boolean hasClasses = false;
    private boolean showAd = true;// 只显示一次广告
    /**
     * Filled by initInteractionItems from the account's function codes and cleared in destroyView;
     * badge callbacks update its elements in place.
     */
    private ArrayList<InteractionItem> interactionItems = new ArrayList<>();
    /**
     * Latest fast-message response. It is null before the first successful load and after
     * destroyView, and in that case the getters return an empty list or null.
     */
    private AppIndexPageFastMessage fastMessage;
    private WinChooseClass chosenClass;
    private AccountService accountService;
    /**
     * When true, registerEvents skips the avatar-refresh subscription.
     */
    private boolean skipAvatarUpdate;

    public HomePresenter(HomeContract.View2 view, Context context, AccountService accountService, boolean skipAvatarUpdate) {
        super(view);
        this.context = context;
        this.homeApi = new HomeApi();
        // The account is loaded once at construction and used by every later request.
        this.account = AccountCache.loadAccount(context);
        this.skipAvatarUpdate = skipAvatarUpdate;
        this.accountService = accountService;
    }

    @Override
    public void createView() {
        registerEvents();
        homeApi.fetchEzvizAccessToken(context, TAG);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Removes every bus subscription that registerEvents made with this presenter as owner.
        RxBus.getInstance().unregister(this);
        interactionItems.clear();
        if (fastMessage != null) {
            fastMessage = null;
        }
    }

    /**
     * The same redraw sequence runs after both success and failure of the fast-message load, so
     * the notice, KaoQin and leave panels refresh even when fastMessage still holds its older
     * value.
     */
    private void refreshMainViews() {
        getView().updateNoticeUI();
        getView().updateKaoQinUI();
        getView().updateLeaveUI();
        getView().refreshComplete();
    }

    @Override
    public void loadClassSelector() {
        if (!hasClasses) {
            getView().showLoading(context.getString(R.string.load_data_start));
        }
        WinChooseGradeLoader winChooseGradeLoader = new WinChooseGradeLoader(context);
        // Grades load on an io thread and results arrive on the main thread, so both consumers can
        // touch the view directly.
        winChooseGradeLoader.loadGrades(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<WinChooseGrade>>() {
            @Override
            public void accept(List<WinChooseGrade> winChooseGrades) throws Exception {
                getView().hideLoading();
                hasClasses = winChooseGrades.size() > 0;
                // The current chosenClass is passed in so the selector can reflect the present
                // choice. An empty grade list still produces a dialog.
                ClassSelectorBean classSelectorBean = ClassSelectorHelper.getInstance().buildClassSelector(winChooseGrades, chosenClass, false);
                getView().showClassSelectDialog(classSelectorBean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoading();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            }
        });
    }

    @Override
    public void updateTeacherTitle() {
        // resolveChooseClass receives the current choice and the account, and its result replaces
        // chosenClass before the title is drawn.
        chosenClass = ClassSelectorHelper.getInstance().resolveChooseClass(chosenClass, account);
        getView().updateTeacherTitleUI(chosenClass);
    }

    @Override
    public void loadFastMessage(String userId, String chooseClassCode, String banzhurenClassCode, String school, String funcode) {
        // Request code 336 routes the response to the fast-message branch of ResponseCallback.
        homeApi.loadFastMessage(TAG, userId, chooseClassCode, banzhurenClassCode, school, funcode, new ResponseCallback<>(336));
    }

    @Override
    public void loadActorList() {
        // Request code 64 routes the response to processAdActors.
        homeApi.loadUserActiveList(TAG, account.getUserId(), account.getSchoolCode(), new ResponseCallback<>(64));
    }

    @Override
    public void handleSignAction(final int requestCode) {
        // Trace: handleSignAction(104) calls checkSign. If the server returns 0, the callback
        // calls handleSignAction(105), which calls addSign, and addSign's success shows the sign
        // UI. Any code other than 104 goes straight to addSign.
        if (requestCode == 104) {
            homeApi.checkSign(TAG, account.getUserId(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new ResponseCallback<Integer>(requestCode));
        } else {
            homeApi.addSign(TAG, account.getUserId(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    new ResponseCallback<String>(requestCode));
        }
    }

    /**
     * Shared callback for all HomeApi calls made here. requestCode picks the branch in onSuccess
     * and onError, and codes without a branch are ignored.
     */
    class ResponseCallback<T> extends RequestCallback<ApiResponse<T>> {
        int requestCode;

        public ResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String errCode, String message) {
            // Only the fast-message load reacts to errors: loading is hidden and the panels redraw
            // with the data already held.
            if (requestCode == 336) {
                getView().hideLoading();
                refreshMainViews();
            } else if (requestCode == 64) {
                // do nothing
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            if (requestCode == 336) {
                try {
                    // If the cast fails, fastMessage keeps its old value and the panels still
                    // redraw.
                    fastMessage = (AppIndexPageFastMessage) result.getValue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                refreshMainViews();
            } else if (requestCode == 64) {
                ArrayList<ActorInfo> avtiveActors = null;
                try {
                    // A failed cast leaves the list null, which processAdActors treats as no
                    // advertisement data.
                    avtiveActors = (ArrayList<ActorInfo>) result.getValue();
                } catch (Exception ex) {
                }

                processAdActors(avtiveActors);
            } else if (requestCode == 104) {
                Integer signStatus = null;
                try {
                    signStatus = (Integer) result.getValue();
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                // Only a non-null status of exactly 0 triggers the add step; any other value, or a
                // failed cast, ends the flow.
                if (signStatus != null && signStatus.intValue() == 0) {
                    handleSignAction(105);
                }
            } else if (requestCode == 105) {
                getView().showSignUI();
            }
        }
    }

    private void registerEvents() {
        // The avatar subscription is registered only when the constructor flag allows it; the
        // other three are always registered.
        if (!skipAvatarUpdate) {
            RxBus.getInstance().subscribeLogged(this, 1, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
                @Override
                public void accept(Boolean result) throws Exception {
                    // Only a true event refreshes the avatar; false is ignored.
                    if (result) {
                        getView().updateAvatar();
                    }
                }
            });
        }
        RxBus.getInstance().subscribeLogged(this, 99999, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // The event's boolean goes to the view as the network-connected state.
                getView().updateNetworkUI(result);
            }
        });
        RxBus.getInstance().subscribeLogged(this, 8194, ThreadMode.MAIN, Bundle.class, new ResultCallback2<Bundle>() {
            @Override
            public void accept(Bundle bundle) throws Exception {
                //加载红点信标
                refreshItemBadges();
                //加载通知和互动红点
                refreshNoticeBadges();
            }
        });
        RxBus.getInstance().subscribeLogged(this, 34, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                getView().updateStudentVipState();
            }
        });
    }

    @Override
    public void refreshItemBadges() {
        for (final InteractionItem item : interactionItems) {
            // The badge type is derived from the fixed group value 6 and the item's category.
            int type = BadgeNumber.getType(6, item.getCategory()).intValue();
            // Counts arrive asynchronously, one callback per item. Each callback writes the count
            // into its item and redraws only that item's row, which it finds by indexOf at
            // callback time.
            BadgeNumberTreeManager.getInstance().getBadgeCount(type, account.getUserId(), new ValueCallback<Integer>() {
                @Override
                public void accept(Integer result) {
                    // A null count leaves the item and its row unchanged.
                    if (result != null) {
                        try {
                            item.setNoReadCount(result);
                            getView().refreshItemAdapter(interactionItems.indexOf(item));
                        } catch (Exception ex) {
                            Log.d(TAG, Log.getStackTraceString(ex));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void refreshNoticeBadges() {
        // A single query is sent, with TYPE_SY_HD as the type and TYPE_SY_TZ as the user code, and
        // the result's count becomes the message tip number.
        List<BadgeNumberTreeManager.BadgeQuery> queryList = new ArrayList<>();
        BadgeNumberTreeManager.BadgeQuery query = new BadgeNumberTreeManager.BadgeQuery();
        query.setType(BadgeNumber.TYPE_SY_HD);
        query.setUserCode(BadgeNumber.TYPE_SY_TZ);
        queryList.add(query);
        BadgeNumberTreeManager.getInstance().getBadgeSummary(queryList, account.getUserId(), new ValueCallback<BadgeNumberTreeManager.BadgeCountResult>() {
            @Override
            public void accept(BadgeNumberTreeManager.BadgeCountResult result) {
                if (result != null) {
                    getView().updateMessageNoticeTipUI(result.getCount());
                }
            }
        });
    }

    @Override
    public void loadH5Url() {
        // The string delivered to onSuccess is used as the page URL. A non-empty value opens the
        // HTML5 page with token use on, and an empty one shows a toast.
        accountService.fetchAccountToken(account.getScholCode(), account.getUserId(), new LoadListener<String>() {
            @Override
            public void onStart() {
                getView().showLoading(context.getString(R.string.obtain_url_start), false);
            }

            @Override
            public void onFinish() {
                getView().hideLoading();
            }

            @Override
            public void onSuccess(String url) {
                if (!StringUtils.isEmpty(url)) {
                    getView().redirectToHtml5(true, "", url, false);
                } else {
                    getView().showToast(context.getString(R.string.obtain_url_empty));
                }
            }

            @Override
            public void onError(Throwable ex) {
                getView().hideLoading();
                getView().showToast(context.getString(R.string.obtain_url_error));
            }
        });
    }

    @Override
    public void initInteractionItems() {
        // Maps each supported ContentType's numeric value to its enum; account codes missing from
        // this map produce no item.
        SparseArray<ContentType> funcCodes = new SparseArray();
        funcCodes.put(ContentType.NOTICE.getValue(), ContentType.NOTICE);
        funcCodes.put(ContentType.KQ.getValue(), ContentType.KQ);
        funcCodes.put(ContentType.HOMEWORK.getValue(), ContentType.HOMEWORK);
        funcCodes.put(ContentType.FOOD.getValue(), ContentType.FOOD);
        funcCodes.put(ContentType.PLAN.getValue(), ContentType.PLAN);
        funcCodes.put(ContentType.LEAVE.getValue(), ContentType.LEAVE);
        funcCodes.put(ContentType.LEAVE_MANAGE.getValue(), ContentType.LEAVE_MANAGE);
        funcCodes.put(ContentType.OPEN_CLASS.getValue(), ContentType.OPEN_CLASS);
        funcCodes.put(ContentType.VISITOR_RECORD.getValue(), ContentType.VISITOR_RECORD);
        funcCodes.put(ContentType.DZBP.getValue(), ContentType.DZBP);
        funcCodes.put(ContentType.YDSH.getValue(),ContentType.YDSH);
        funcCodes.put(ContentType.KLXT_CRS.getValue(), ContentType.KLXT_CRS);
        funcCodes.put(ContentType.PATROL.getValue(), ContentType.PATROL);
        funcCodes.put(ContentType.THREECOMPETITIONS.getValue(), ContentType.THREECOMPETITIONS);
        funcCodes.put(ContentType.SAFETYREPORT.getValue(), ContentType.SAFETYREPORT);
        funcCodes.put(ContentType.CLASSASSESSMENT.getValue(), ContentType.CLASSASSESSMENT);
        funcCodes.put(ContentType.ELECTRONIC_CARD.getValue(), ContentType.ELECTRONIC_CARD);
        funcCodes.put(ContentType.OA_INTEREST_CLASS_SELECT.getValue(), ContentType.OA_INTEREST_CLASS_SELECT);
        // 个人激励卡
        funcCodes.put(ContentType.OA_INCENTIVE_CARD.getValue(), ContentType.OA_INCENTIVE_CARD);
        funcCodes.put(ContentType.APPLET_BOOK_READ.getValue(), ContentType.APPLET_BOOK_READ);
        funcCodes.put(ContentType.APPLET_MINI_APPRAISE.getValue(), ContentType.APPLET_MINI_APPRAISE);
        funcCodes.put(ContentType.APPLET_AD_CLASS_CARD_TEACHER.getValue(), ContentType.APPLET_AD_CLASS_CARD_TEACHER);
        funcCodes.put(ContentType.APPLET_AD_CLASS_CARD_STUDENT.getValue(), ContentType.APPLET_AD_CLASS_CARD_STUDENT);

        String[] mItemCodes = null;
        try {
            // A null function-code string makes split throw; the catch leaves mItemCodes null, so
            // no items are added.
            mItemCodes = account.getSchoolFunCode().split(",");
        } catch (Exception ex) {
            // do nothing
        }

        if (mItemCodes != null) {
            // Items follow the order of codes in the account string and are appended to whatever
            // the list already holds. For example, "5,x,5" adds two items for 5 if 5 is mapped,
            // and x parses to the fallback 0, which is kept only if 0 is mapped.
            for (String code : mItemCodes) {
                int mCode = StringUtils.toInt(code, 0);
                ContentType item = funcCodes.get(mCode);
                if (item != null) {
                    InteractionItem interactionItem = new InteractionItem();
                    interactionItem.setCategory(item.getValue());
                    interactionItem.setCategoryName(item.getNameValue());
                    interactionItem.setShowCount(false);
                    // The id is the parsed code, which equals the category because the map is
                    // keyed by getValue.
                    interactionItem.setId(Long.valueOf(mCode));
                    interactionItems.add(interactionItem);
                }
            }
        }

        // The adapter is refreshed even when no items were built; badges are requested only when
        // there is at least one item.
        getView().refreshAdapter();
        if (interactionItems.size() > 0) {
            refreshItemBadges();
        }

    }

    private void processAdActors(ArrayList<ActorInfo> adActors) {
        // 获取失败时没有广告数据
        if (adActors == null) {
            return;
        }
        ArrayList<ActorInfo> homeActors = new ArrayList<ActorInfo>();
        for (ActorInfo actor : adActors) {
            // Actors with position type 2 are replaced by copies whose icon URL has its first
            // "-b." turned into "."; for example, "a/pic-b.jpg" becomes "a/pic.jpg". The later
            // setIconUrl call overwrites the copied original, and an empty icon URL becomes "".
            // Other actors pass through unchanged.
            if (actor.getPositionType() == 2) {
                String newIconUrl = "";
                if (!TextUtils.isEmpty(actor.getIconUrl())) {
                    newIconUrl = actor.getIconUrl().replaceFirst("-b\\.", ".");
                }
                ActorInfo homeActor = new ActorInfo();
                homeActors.add(homeActor);
                homeActor.setIdentity(actor.getIdentity());
                homeActor.setIconUrl(actor.getIconUrl());
                homeActor.setUrl(actor.getUrl());
                homeActor.setKeep(actor.getKeep());
                homeActor.setId(actor.getId());
                homeActor.setKey(actor.getKey());
                homeActor.setPositionType(actor.getPositionType());
                homeActor.setClickType(actor.getClickType());
                homeActor.setIconUrl(newIconUrl);
            } else {
                homeActors.add(actor);
            }
        }


        // showAd is never set back to true, so the ad UI is shown at most once per presenter, and
        // an empty list does not use up that one showing.
        if (homeActors.size() > 0 && showAd) {
            showAd = false;
            getView().showAdUI(homeActors);
        }
    }

    /**
     * Returns the same list instance, not a copy, so the view and this presenter share it.
     */
    public ArrayList<InteractionItem> getInteractionItems() {
        return interactionItems;
    }

    public List<String> getNoticeTexts() {
        List<String> items = new ArrayList<>();
        List<Notice> notices = null;
        if (fastMessage != null) {
            notices = fastMessage.getNoteObject();
        }
        if (notices != null) {
            for (Notice notice : notices) {
                // Each notice becomes one line from the frame_home_new_notice_text format, filled
                // with the sender name and the notice content.
                items.add(context.getString(R.string.frame_home_new_notice_text, notice.getSendTrueName(), notice.getContext()));
            }
        }
        // Empty, never null, when nothing is loaded.
        return items;
    }

    public KaoqingObject getKaoqingObject() {
        return fastMessage != null ? fastMessage.getKaoqingObject() : null;
    }

    public List<HomeLeave> getLeaveList() {
        IndexPageLeave leave = getIndexLeave();
        // Null when there is no fast message or its leave list is empty.
        return leave != null ? leave.getLeaveInfo() : null;
    }

    public IndexPageLeave getIndexLeave() {
        List<IndexPageLeave> leaveObjects = null;
        if (fastMessage != null) {
            leaveObjects = fastMessage.getLeavelObject();
        }

        if (leaveObjects != null && leaveObjects.size() > 0) {
            // Only the first leave object is used; any others in the response are ignored.
            return leaveObjects.get(0);
        } else {
            return null;
        }
    }

    public List<HomeLeave> getKaoqingLeaveList() {
        IndexPageLeave leave = getKaoqingLeave();
        return leave != null ? leave.getLeaveInfo() : null;
    }

    /**
     * Same first-element rule as getIndexLeave, but reads the leave list nested inside the KaoQin
     * object.
     */
    public IndexPageLeave getKaoqingLeave() {
        KaoqingObject kaoqingItem = getKaoqingObject();
        if (kaoqingItem != null) {
            List<IndexPageLeave> leaveObjects = kaoqingItem.getLeaveList();
            if (leaveObjects != null && leaveObjects.size() > 0) {
                return leaveObjects.get(0);
            }
        }
        return null;
    }

    /**
     * Stores a chosen class that updateTeacherTitle and loadClassSelector then read.
     */
    public void setChosenClass(WinChooseClass chosenClass) {
        this.chosenClass = chosenClass;
    }

    public WinChooseClass getChosenClass() {
        return chosenClass;
    }

    public Account getAccount() {
        return account;
    }
}
