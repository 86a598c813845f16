/*
 * Drives a contact picker that shows a school's grades (with their classes), internal groups and
 * custom groups as a two-level tree, and turns the checked nodes and users into a
 * ContactSelectResult. selectContact fetches the structure, and DataLoadCallback hands it to
 * bindContactData, which builds the root nodes in items and pre-checks them from the prior result.
 * Bus events subscribed in registerEvents change check flags in the tree and in the shared static
 * userMap, on the executor. loadContacts then walks the tree plus userMap in buildSelectResult and
 * delivers the result to the view, the bus and an optional listener. createView seeds userMap from
 * the prior result, and destroyView clears every list.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.listener.ItemSelectListener;
import com.elbevik.app.sst.common.model.ContactLevelOne;
import com.elbevik.app.sst.common.model.ContactPreviewRemove;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.MetaData;
import com.elbevik.app.sst.common.model.SchoolDepathAndClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the contact selection view and loader of its result; raw-type warnings are
 * suppressed because ContactLevelOne roots are read without a type argument.
 */
@SuppressWarnings("rawtypes")
public class ContactSelectPresenter extends BaseListPresenter<ContactSelectContract.ContactSelectView>
        implements ContactSelectContract.ContactLoader {
    /**
     * Used only for string resources: root titles and the loading message.
     */
    private Context context;

    private ServerApi contactApi;

    // item选中数据源
    public static HashMap<String, ContactUser> userMap = new HashMap<String, ContactUser>();

    /**
     * Root list: one ContactLevelOne per non-empty contact type, each holding its
     * DepathGradeClassInfo nodes as sub-items.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<MultiItemEntity>();

    private List<String> lastCheckedCodes = new ArrayList<String>();
    /**
     * Scratch list filled by collectCheckedUserCodes from an incoming node and read by
     * updateClassInfo to decide each user's flag.
     */
    private List<String> checkedUserCodes = new ArrayList<String>();
    /**
     * gradeCodes, classCodes and innerAndCustomCodes are rebuilt by loadCheckedCodes from
     * selectResult and used by bindContactData to pre-check nodes.
     */
    private List<String> gradeCodes = new ArrayList<String>();
    private List<String> classCodes = new ArrayList<String>();
    private List<String> innerAndCustomCodes = new ArrayList<String>();
    private List<String> unusedCodes = new ArrayList<String>();
    /**
     * Prior selection passed in, possibly null. buildSelectResult overwrites its fields in place,
     * or creates one when it is null, so getSelectResult returns the latest build.
     */
    private ContactSelectResult selectResult;

    public ContactSelectPresenter(ContactSelectContract.ContactSelectView injectView,
                                  Context context, ContactSelectResult selectResult) {
        super(injectView);
        this.context = context;
        contactApi = ServerApi.getInstance();
        // selectResult may be null; createView and loadCheckedCodes both check for that.
        this.selectResult = selectResult;
    }

    @Override
    public void createView() {
        // Seeds the shared userMap with users from an earlier selection so buildSelectResult can
        // still report those that are checked. When a user code appears twice, the last entry
        // wins.
        if (selectResult != null) {
            for (ContactUser mData : selectResult.getContactUserList()) {
                userMap.put(mData.getUserCode(), mData);
            }
        }
    }


    /**
     * 销毁view
     */
    @Override
    public void destroyView() {
        // Unregisters every bus subscription made in registerEvents and empties all lists,
        // including the static userMap, so a later presenter does not start with this screen's
        // picks.
        super.destroyView();
        RxBus.getInstance().unregister(this);
        items.clear();
        lastCheckedCodes.clear();
        checkedUserCodes.clear();
        gradeCodes.clear();
        innerAndCustomCodes.clear();
        unusedCodes.clear();
        classCodes.clear();
        userMap.clear();
    }

    /**
     * 获取校内架构目录
     */
    @Override
    public void selectContact(String schoolCode, String accountId, String userCode) {
        // Results go to DataLoadCallback, which skips its UI work whenever the view already has a
        // selection.
        contactApi.getSchoolDeptAndClassInfo(
                TAG, schoolCode, accountId, userCode,
                new DataLoadCallback<SchoolDepathAndClassInfo>());
    }

    /**
     * Each subscription runs on the main thread. The three that change selection (codes 64, 57 and
     * 68) hand their work to the executor, either directly or through updateClassInfo and
     * handlePreviewRemove. They then call showProgress, which fires as soon as the task is queued,
     * not when it finishes.
     */
    public void registerEvents() {
        RxBus.getInstance().subscribeLogged(
                this,
                64,
                ThreadMode.MAIN,
                ContactUser.class,
                new ResultCallback2<ContactUser>() {
                    @Override
                    public void accept(final ContactUser o) throws Exception {
                        // Class-type users are found through the grade tree. Any other type is
                        // found under the root of its own type. Runs on the executor, as every
                        // other change to the tree and userMap does, so loadContacts never reads
                        // them while they change.
                        executor.execute(new LoadingHelper.Task<Void>() {
                            @Override
                            protected Void doInBackground() {
                                if (o.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS) {
                                    updateUserInGrades(o);
                                } else {
                                    updateUserInSubItems(o);
                                }
                                return null;
                            }
                        });
                        getView().showProgress();
                    }
                });

        RxBus.getInstance().subscribeLogged(
                this, 57, ThreadMode.MAIN,
                DepathGradeClassInfo.class, new ResultCallback2<DepathGradeClassInfo>() {
                    @Override
                    public void accept(DepathGradeClassInfo o) throws Exception {
                        // cancelRemoved is false here, so an unchecked node has its class and user
                        // flags recomputed instead of cleared.
                        updateClassInfo(o, false);
                        getView().showProgress();
                    }
                });

        RxBus.getInstance().subscribeLogged(this, 68, ThreadMode.MAIN,
                ContactPreviewRemove.class, new ResultCallback2<ContactPreviewRemove>() {
                    @Override
                    public void accept(ContactPreviewRemove o) throws Exception {
                        handlePreviewRemove(o);
                        getView().showProgress();
                    }
                });

        RxBus.getInstance().subscribeLogged(this, 66, ThreadMode.MAIN,
                ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
                    @Override
                    public void accept(ContactSelectResult o) throws Exception {
                        // Only hides progress; the payload is ignored.
                        getView().hideProgress();
                    }
                });

        RxBus.getInstance().subscribeLogged(this, 65, ThreadMode.MAIN,
                ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
                    @Override
                    public void accept(ContactSelectResult o) throws Exception {
                        // 65 is also the code loadContacts posts its built result with.
                        getView().showSelectResult(o);
                    }
                });
    }

    /**
     * Drops from userMap every user of o that is in the map but now unchecked. Membership is
     * checked against a snapshot of the keys taken before any removal.
     */
    private void removeUnselectedUsers(final DepathGradeClassInfo o) {
        List<String> selecteds = new ArrayList<String>();
        for (Map.Entry<String, ContactUser> node : userMap.entrySet()) {
            selecteds.add(node.getKey());
        }

        // A grade's users live in its classes, so each class is pruned; any other node is pruned
        // directly.
        if (o.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE) {
            List<DepathGradeClassInfo> classList = o.getClassList();
            if (classList != null) {
                for (DepathGradeClassInfo classInfo : classList) {
                    removeUnselectedUsersFrom(classInfo, selecteds);
                }
            }
        } else {
            removeUnselectedUsersFrom(o, selecteds);
        }
    }

    /**
     * A null user list is skipped, and a user that is in the map but still checked is kept.
     */
    private void removeUnselectedUsersFrom(DepathGradeClassInfo o, List<String> selecteds) {
        List<ContactUser> userList = o.getUserList();
        if (userList != null) {
            for (ContactUser contactUser : userList) {
                if (selecteds.contains(contactUser.getUserCode()) && !contactUser.isChecked()) {
                    userMap.remove(contactUser.getUserCode());
                }
            }
        }
    }

    /**
     * 更新班级选中数据
     */
    public void updateClassInfo(final DepathGradeClassInfo o, final boolean cancelRemoved) {
        // Applies an incoming grade or group node to the matching node in the tree, on the
        // executor; null input does nothing. When cancelRemoved is true or the incoming node is
        // checked, its flag is pushed down to every class and user. Otherwise class and user flags
        // are rebuilt from the users checked in o, and the parent flag is derived from them.
        // Afterwards userMap loses o's now-unchecked users.
        if (o != null) {
            executor.execute(new LoadingHelper.Task<Void>() {

                @Override
                protected Void doInBackground() {
                    // Maps each root's contact type to its sub-items. A later root with the same
                    // type would replace an earlier one, and only the list for o's type is
                    // searched.
                    HashMap<Integer, List<DepathGradeClassInfo>> rootNodeMap
                            = new HashMap<Integer, List<DepathGradeClassInfo>>();
                    for (int i = 0; i < items.size(); i++) {
                        MultiItemEntity entity = items.get(i);
                        if (entity instanceof ContactLevelOne) {
                            ContactLevelOne rootNode = (ContactLevelOne) entity;
                            rootNodeMap.put(rootNode.getContactType(), rootNode.getSubItems());
                        }
                    }
                    List<DepathGradeClassInfo> nodeList = rootNodeMap.get(o.getType());
                    if (nodeList != null) {
                        // Collected from o's users as they arrived, before the matching node takes
                        // o's lists; the per-user branch below resets each user's flag from these
                        // codes.
                        collectCheckedUserCodes(o);
                        for (DepathGradeClassInfo node : nodeList) {
                            if (o.getType() == node.getType() && node.getCode().equals(o.getCode())) {
                                node.setChecked(o.isChecked());
                                node.setClassList(o.getClassList());
                                node.setUserList(o.getUserList());

                                // A checked node or a cancel-removal cascades its flag down; only
                                // an unchecked partial update needs the per-user recount.
                                if (cancelRemoved || node.isChecked()) {
                                    setChildrenChecked(node);
                                } else {
                                    // The class list must be non-null, since size() is called on
                                    // it. An empty list marks a group node, whose own users are
                                    // checked instead.
                                    List<DepathGradeClassInfo> classList = node.getClassList();
                                    if (classList.size() > 0) {
                                        int classCount = 0;// 已选中的班级数
                                        for (DepathGradeClassInfo classInfo : classList) {
                                            List<ContactUser> userList = classInfo.getUserList();
                                            if (userList != null && userList.size() > 0) {
                                                // 该班级下每个用户都遍历
                                                int users = 0;
                                                for (ContactUser contactUser : userList) {
                                                    // With a CONTACT_TYPE_CLASS channel, the class flag
                                                    // is taken as given and its users follow it.
                                                    // Otherwise users follow checkedUserCodes and the
                                                    // class flag is derived from them below.
                                                    if (o.getChannel() == SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS) {
                                                        // 直接更新该通讯录联系人
                                                        contactUser.setChecked(classInfo.isChecked());
                                                    } else {
                                                        contactUser.setChecked(checkedUserCodes.contains(contactUser.getUserCode()));
                                                    }
                                                    if (contactUser.isChecked()) {
                                                        users++;
                                                    }
                                                }

                                                if (o.getChannel() != SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS) {
                                                    // A class is checked only when its checked users
                                                    // equal totalUserCount: 3 checked of 3 marks it, 2
                                                    // of 3 clears it. A class with a null or empty user
                                                    // list keeps its flag.
                                                    classInfo.setChecked(users == classInfo.getTotalUserCount());
                                                }
                                            }

                                            if (classInfo.isChecked()) {
                                                classCount++;
                                            }
                                        }

                                        // Worked case: classes A (3 of 3 users checked) and B (1
                                        // of 2) on a non-class channel give A checked and B
                                        // unchecked. That is classCount 1 of 2, so the grade stays
                                        // unchecked.
                                        node.setChecked(classList.size() > 0 && classCount == classList.size());

                                        // This changes the caller's object, so o carries the new
                                        // channel afterwards.
                                        o.setChannel(1);
                                    } else {
                                        List<ContactUser> userList = node.getUserList();
                                        if (userList != null && userList.size() > 0) {
                                            int users = 0;
                                            for (ContactUser contactUser : userList) {
                                                contactUser.setChecked(checkedUserCodes.contains(contactUser.getUserCode()));
                                                if (contactUser.isChecked()) {
                                                    users++;
                                                }
                                            }
                                            // A group whose totalUserCount is 0 is never marked: 4
                                            // of 4 checked marks it, 3 of 4 does not. A null or
                                            // empty user list leaves the flag as copied from o.
                                            node.setChecked(node.getTotalUserCount() > 0 && users == node.getTotalUserCount());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Runs even when no root or node matched, so userMap is still pruned of o's
                    // unchecked users.
                    removeUnselectedUsers(o);

                    return null;
                }
            });
        }
    }

    /**
     * Copies o's flag to every class and to each class's users. When there are no classes, it
     * copies the flag to o's own users. classList must not be null.
     */
    private void setChildrenChecked(DepathGradeClassInfo o) {
        List<DepathGradeClassInfo> classList = o.getClassList();
        if (classList.size() > 0) {
            for (DepathGradeClassInfo classInfo : classList) {
                classInfo.setChecked(o.isChecked());
                List<ContactUser> userList = classInfo.getUserList();
                if (userList != null) {
                    for (ContactUser contactUser : userList) {
                        contactUser.setChecked(o.isChecked());
                    }
                }
            }
        } else {
            List<ContactUser> userList = o.getUserList();
            if (userList != null) {
                for (ContactUser contactUser : userList) {
                    contactUser.setChecked(o.isChecked());
                }
            }
        }
    }

    /**
     * Fills checkedUserCodes with the codes of o's checked users. These are read from its classes
     * when it has any, and from its own user list otherwise; classList must not be null.
     */
    private void collectCheckedUserCodes(DepathGradeClassInfo o) {
        lastCheckedCodes.clear();
        checkedUserCodes.clear();
        List<DepathGradeClassInfo> classList = o.getClassList();
        if (classList.size() > 0) {// 成员列表
            for (DepathGradeClassInfo classInfo : classList) {
                List<ContactUser> userList = classInfo.getUserList();
                if (userList != null) {
                    for (ContactUser contactUser : userList) {
                        if (contactUser.isChecked()) {
                            checkedUserCodes.add(contactUser.getUserCode());
                        }
                    }
                }
            }
        } else {// 组节点 成员列表
            List<ContactUser> userList = o.getUserList();
            if (userList != null) {
                for (ContactUser contactUser : userList) {
                    if (contactUser.isChecked()) {
                        checkedUserCodes.add(contactUser.getUserCode());
                    }
                }
            }
        }
    }

    /**
     * 移除预览选中
     */
    private void handlePreviewRemove(final ContactPreviewRemove o) {
        // Runs on the executor, and a null event does nothing. Removed users are routed the same
        // way as bus user events. Removed class nodes are updated inside their grade here. Grade
        // and group nodes go through updateClassInfo with cancelRemoved true, which queues a
        // further task and cascades each node's flag to all of its children.
        executor.execute(new LoadingHelper.Task<Void>() {

            @Override
            protected Void doInBackground() {
                if (o != null) {
                    List<ContactUser> removeContactUserList = o.getRemoveContactUserList();
                    List<DepathGradeClassInfo> removeDepathList = o.getRemoveDepathList();
                    if (removeContactUserList != null) {
                        for (ContactUser contactUser : removeContactUserList) {
                            if (contactUser.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS) {
                                updateUserInGrades(contactUser);
                            } else {
                                updateUserInSubItems(contactUser);
                            }
                        }
                    }

                    if (removeDepathList != null) {
                        for (DepathGradeClassInfo depathGradeClassInfo : removeDepathList) {
                            if (depathGradeClassInfo.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS) {
                                updateClassInGrade(depathGradeClassInfo);
                            } else {
                                updateClassInfo(depathGradeClassInfo, true);
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * Finds the class with o's type and code in each grade and copies o's flag and lists onto it.
     * Each of its users then goes through setUserChecked so userMap matches the users' flags. The
     * break ends the search in one grade only; later grades are still scanned. Every grade's class
     * list must be non-null.
     */
    private void updateClassInGrade(DepathGradeClassInfo o) {
        HashMap<Integer, List<DepathGradeClassInfo>> rootNodeMap
                = new HashMap<Integer, List<DepathGradeClassInfo>>();
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity entity = items.get(i);
            if (entity instanceof ContactLevelOne) {
                ContactLevelOne rootNode = (ContactLevelOne) entity;
                rootNodeMap.put(rootNode.getContactType(), rootNode.getSubItems());
            }
        }
        List<DepathGradeClassInfo> nodeList = rootNodeMap.get(SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE);
        if (nodeList != null) {
            for (DepathGradeClassInfo node : nodeList) {
                List<DepathGradeClassInfo> classList = node.getClassList();
                for (DepathGradeClassInfo classInfo : classList) {
                    if (classInfo.getType() == o.getType() && classInfo.getCode().equals(o.getCode())) {
                        classInfo.setChecked(o.isChecked());
                        classInfo.setClassList(o.getClassList());
                        classInfo.setUserList(o.getUserList());
                        List<ContactUser> userList = classInfo.getUserList();
                        if (userList != null) {
                            for (ContactUser contactUser : userList) {
                                // Each user is passed against its own class, so its flag stays as
                                // is; only userMap changes, plus the class flag for a search user.
                                setUserChecked(contactUser, classInfo);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies a class-type user to each class whose code equals o.getCode(o), in every grade.
     * setUserChecked runs before the class flag is counted, so a class it has just completed
     * counts toward totalCount. Grades with an empty class list are skipped.
     */
    private void updateUserInGrades(ContactUser o) {
        HashMap<Integer, List<DepathGradeClassInfo>> rootNodeMap
                = new HashMap<Integer, List<DepathGradeClassInfo>>();
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity entity = items.get(i);
            if (entity instanceof ContactLevelOne) {
                ContactLevelOne rootNode = (ContactLevelOne) entity;
                rootNodeMap.put(rootNode.getContactType(), rootNode.getSubItems());
            }
        }
        List<DepathGradeClassInfo> nodeList = rootNodeMap.get(SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE);
        if (nodeList != null) {
            for (DepathGradeClassInfo node : nodeList) {
                List<DepathGradeClassInfo> classList = node.getClassList();
                if (classList.size() > 0) {
                    int totalCount = 0;
                    for (DepathGradeClassInfo classInfo : classList) {
                        if (classInfo.getCode().equals(o.getCode(o))) {
                            setUserChecked(o, classInfo);
                        }
                        if (classInfo.isChecked()) {
                            totalCount++;
                        }
                    }
                    // Only a search user being checked can mark the grade, and this never clears
                    // it: 4 of 4 classes checked marks it, while 3 of 4 leaves it unchecked.
                    if (o.isSearchUser() && o.isChecked() && !node.isChecked()) {
                        node.setChecked(classList.size() > 0 && totalCount == classList.size());
                    }
                }
            }
        }
    }

    /**
     * Looks for the user's own node among the roots of the user's type, matching type and code. It
     * applies the user there through setUserChecked and stops at the first match.
     */
    private void updateUserInSubItems(ContactUser o) {
        HashMap<Integer, List<DepathGradeClassInfo>> rootNodeMap
                = new HashMap<Integer, List<DepathGradeClassInfo>>();
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity entity = items.get(i);
            if (entity instanceof ContactLevelOne) {
                ContactLevelOne rootNode = (ContactLevelOne) entity;
                rootNodeMap.put(rootNode.getContactType(), rootNode.getSubItems());
            }
        }
        List<DepathGradeClassInfo> nodeList = rootNodeMap.get(o.getType());
        if (nodeList != null) {
            for (DepathGradeClassInfo node : nodeList) {
                String userCode = "";
                // If getCode throws, the trace is printed and userCode stays empty for the
                // comparison below.
                try {
                    userCode = o.getCode(o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (node.getType() == o.getType(o)
                        && userCode.equals(node.getCode())) {
                    if (node.getCode().equals(o.getCode(o))) {
                        setUserChecked(o, node);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets the matching user's flag in node from o and mirrors it in userMap. A newly checked user
     * is added only if its code is absent, so an existing entry is kept; an unchecked one is
     * removed. Checked users in node are counted for the parent rule below. The user list must be
     * non-null; when it is empty, o itself is put into or removed from userMap instead.
     */
    private void setUserChecked(ContactUser o, DepathGradeClassInfo node) {
        List<ContactUser> userList = node.getUserList();
        int userCount = 0;
        if (userList.size() > 0) {
            for (ContactUser user : userList) {
                if (user.getUserCode().equals(o.getUserCode())) {
                    user.setChecked(o.isChecked());
                    if (user.isChecked() && !userMap.containsKey(user.getUserCode())) {
                        userMap.put(user.getUserCode(), user);
                    } else if (!user.isChecked()) {
                        userMap.remove(user.getUserCode());
                    }
                }
                if (user.isChecked()) {
                    userCount++;
                }
            }
        } else {
            if (o.isChecked() && !userMap.containsKey(o.getUserCode())) {
                userMap.put(o.getUserCode(), o);
            } else if (!o.isChecked()) {
                userMap.remove(o.getUserCode());
            }
        }

        // A search user being checked marks node only when all counted users are checked. For
        // example, a total of 3 with 2 already checked plus this one gives 3 and marks it. With an
        // empty list userCount stays 0, so the node is not marked.
        if (o.isSearchUser() && o.isChecked() && !node.isChecked()) {
            node.setChecked(userCount > 0 && userCount == node.getTotalUserCount());
        }
    }

    /**
     * Rebuilds the code lists that bindContactData uses to pre-check nodes. Inner and custom codes
     * share one list, so a code from either set checks a node of both types. When selectResult is
     * set, its class list must be non-null because it is iterated without a check; the other three
     * may be null.
     */
    private void loadCheckedCodes() {
        gradeCodes.clear();
        innerAndCustomCodes.clear();
        classCodes.clear();
        if (selectResult != null) {
            HashSet<MetaData> customList = selectResult.getCustomList();
            HashSet<MetaData> innerList = selectResult.getInnerList();
            HashSet<DepathGradeClassInfo> gradeList = selectResult.getGradeList();
            HashSet<MetaData> classList = selectResult.getClassList();
            if (customList != null) {
                for (MetaData customNode : customList) {
                    innerAndCustomCodes.add(customNode.getCode());
                }
            }

            if (innerList != null) {
                for (MetaData innerNode : innerList) {
                    innerAndCustomCodes.add(innerNode.getCode());
                }
            }

            if (gradeList != null) {
                for (DepathGradeClassInfo gradeNode : gradeList) {
                    gradeCodes.add(gradeNode.getCode());
                }
            }

            for (MetaData metaData : classList) {
                classCodes.add(metaData.getCode());
            }
        }
    }

    /**
     * Tags and pre-checks the fetched tree, then appends a root for each non-empty type in the
     * order grades, inner groups, custom groups. Types are assigned here from the list each node
     * arrived in, and the type lookups elsewhere in this class rely on them. Null lists from the
     * server count as empty. items is not cleared first, so each call appends more roots.
     */
    private void bindContactData(SchoolDepathAndClassInfo o) {
        loadCheckedCodes();
        List<DepathGradeClassInfo> classList = o.getClassList();
        List<DepathGradeClassInfo> schoolDepthList = o.getSchoolDepthList();
        List<DepathGradeClassInfo> userDepthList = o.getUserDepthList();
        if (classList == null) {
            classList = new ArrayList<DepathGradeClassInfo>();
        }
        if (schoolDepthList == null) {
            schoolDepthList = new ArrayList<DepathGradeClassInfo>();
        }
        if (userDepthList == null) {
            userDepthList = new ArrayList<DepathGradeClassInfo>();
        }

        for (DepathGradeClassInfo gradeInfo : classList) {
            gradeInfo.setType(SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE);
            // Only grades and classes are pre-checked from whole-node codes; users are not touched
            // here.
            gradeInfo.setChecked(gradeCodes.contains(gradeInfo.getCode()));
            if (gradeInfo.getClassList() != null) {
                for (DepathGradeClassInfo classInfo : gradeInfo.getClassList()) {
                    classInfo.setType(SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS);
                    classInfo.setChecked(classCodes.contains(classInfo.getCode()));
                }
            }
        }

        for (DepathGradeClassInfo inner : schoolDepthList) {
            inner.setType(SchoolDepathAndClassInfo.CONTACT_TYPE_INNER);
            inner.setChecked(innerAndCustomCodes.contains(inner.getCode()));
        }

        for (DepathGradeClassInfo custom : userDepthList) {
            custom.setType(SchoolDepathAndClassInfo.CONTACT_TYPE_CUSTOM);
            custom.setChecked(innerAndCustomCodes.contains(custom.getCode()));
        }

        ContactLevelOne<DepathGradeClassInfo> gradeNode =
                new ContactLevelOne<DepathGradeClassInfo>(context.getString(R.string.common_contact_class),
                        SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE);
        ContactLevelOne<DepathGradeClassInfo> innerNode =
                new ContactLevelOne<DepathGradeClassInfo>(
                        context.getString(R.string.account_grademgmt_inner_contacts),
                        SchoolDepathAndClassInfo.CONTACT_TYPE_INNER);
        ContactLevelOne<DepathGradeClassInfo> customNode =
                new ContactLevelOne<DepathGradeClassInfo>(context.getString(R.string.common_contact_custom),
                        SchoolDepathAndClassInfo.CONTACT_TYPE_CUSTOM);
        if (classList.size() > 0) {
            gradeNode.setSubItems(classList);
            items.add(gradeNode);
        }
        if (schoolDepthList.size() > 0) {
            innerNode.setSubItems(schoolDepthList);
            items.add(innerNode);
        }
        if (userDepthList.size() > 0) {
            customNode.setSubItems(userDepthList);
            items.add(customNode);
        }
        // Called here, as on the error and empty-result paths of DataLoadCallback.
        getView().showProgress();
    }

    /**
     * Every callback does nothing while the view reports a selection.
     */
    class DataLoadCallback<T> extends RequestCallback<ApiResponse<T>> {
        @Override
        public void onStart() {
            if (!getView().hasSelection()) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorno, String strMsg, String url) {
            if (!getView().hasSelection()) {
                getView().hideLoading();
                getView().showProgress();
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ApiResponse<T> entity) {
            if (!getView().hasSelection()) {
                getView().hideLoading();
                SchoolDepathAndClassInfo o = null;
                try {
                    // The cast assumes T is SchoolDepathAndClassInfo. A failed cast is logged and
                    // handled like an empty response.
                    o = (SchoolDepathAndClassInfo) entity.getValue();
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
                if (o != null) {
                    bindContactData(o);
                } else {
                    getView().showProgress();
                }
            }
        }
    }

    @Override
    public synchronized void loadContacts(final ItemSelectListener<ContactSelectResult> listener) {
        executor.execute(new LoadingHelper.Task<ContactSelectResult>() {

            @Override
            protected ContactSelectResult doInBackground() {
                return buildSelectResult();
            }

            @Override
            protected void onPostExecute(ContactSelectResult result) {
                getView().showSelectResult(result);
                RxBus.getInstance().postWithCode(65, result);
                if (listener != null)
                    listener.onItemSelected(result, 65);
            }
        });
    }

    @NonNull
    private synchronized ContactSelectResult buildSelectResult() {
        HashSet<MetaData> innerSet = new HashSet<>();
        HashSet<MetaData> customSet = new HashSet<>();
        HashSet<MetaData> classSet = new HashSet<>();
        HashSet<MetaData> userSet = new HashSet<>();
        HashSet<DepathGradeClassInfo> innerDepathList = new HashSet<>();
        HashSet<DepathGradeClassInfo> customDepathList = new HashSet<>();
        HashSet<DepathGradeClassInfo> gradeList = new HashSet<>();
        HashSet<DepathGradeClassInfo> classDepathList = new HashSet<>();
        HashSet<ContactUser> contactUserList = new HashSet<>();
        int gradeCount = 0;
        int userCount = 0;
        for (int i = 0; i < items.size(); i++) {
            MultiItemEntity entity = items.get(i);
            if (entity instanceof ContactLevelOne) {
                ContactLevelOne rootNode = (ContactLevelOne) entity;
                List<DepathGradeClassInfo> nodeList = rootNode.getSubItems();
                for (DepathGradeClassInfo o : nodeList) {
                    if (o.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_GRADE) {
                        if (o.isChecked()) {
                            // Worked case: a checked grade with checked classes of 30 and 25 users
                            // gives gradeCount 1, two classes in classSet, none in classDepathList
                            // and userCount 55. The grade adds no users of its own.
                            gradeCount++;
                            gradeList.add(o);
                        }
                        // Grade nodes need non-null class lists, and unchecked classes need
                        // non-null user lists, as both are iterated without checks.
                        for (DepathGradeClassInfo classInfo : o.getClassList()) {
                            if (classInfo.isChecked()) {
                                classSet.add(new MetaData(classInfo.getCode(), classInfo.getName()));
                                if (!o.isChecked()) {
                                    // classDepathList holds only classes picked without their
                                    // whole grade.
                                    classDepathList.add(classInfo);
                                }
                                userCount += classInfo.getTotalUserCount();
                            } else {
                                for (ContactUser contactUser : classInfo.getUserList()) {
                                    if (contactUser.isChecked()) {
                                        userSet.add(new MetaData(contactUser.getUserCode(), contactUser.getTrueName(), contactUser.getMailNumber()));
                                        contactUserList.add(contactUser);
                                        userCount += 1;
                                    }
                                }
                            }
                        }
                    } else if (o.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_INNER
                            || o.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_CUSTOM) {
                        if (o.isChecked()) {
                            MetaData metaData = new MetaData(o.getCode(), o.getName());
                            if (o.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_INNER) {
                                innerSet.add(metaData);
                                innerDepathList.add(o);
                            } else if (o.getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_CUSTOM) {
                                customSet.add(metaData);
                                customDepathList.add(o);
                            }
                            userCount += o.getTotalUserCount();
                        } else {
                            // Unchecked groups need a non-null user list.
                            for (ContactUser contactUser : o.getUserList()) {
                                if (contactUser.isChecked()) {
                                    userSet.add(new MetaData(contactUser.getUserCode(), contactUser.getTrueName(), contactUser.getMailNumber()));
                                    contactUserList.add(contactUser);
                                    userCount += 1;
                                }
                            }
                        }
                    }
                }
            }
        }

        // This removes entries from the static userMap, so after a build it keeps only users this
        // walk did not collect.
        for (ContactUser contactUser : contactUserList) {
            if (userMap.containsKey(contactUser.getUserCode())) {
                userMap.remove(contactUser.getUserCode());
            }
        }

        for (Map.Entry<String, ContactUser> entry : userMap.entrySet()) {
            ContactUser contactUser = entry.getValue();
            if (contactUser.isChecked()) {
                userSet.add(new MetaData(contactUser.getUserCode(), contactUser.getTrueName(), contactUser.getMailNumber()));
                contactUserList.add(contactUser);
                userCount += 1;
            }
        }
        // Groups are inner plus custom picks; grades and classes are counted separately.
        int groupCount = innerSet.size() + customSet.size();
        if (selectResult == null) {
            selectResult = new ContactSelectResult();
        }
        selectResult.setGradeCount(gradeCount);
        selectResult.setClassCount(classSet.size());
        selectResult.setGroupCount(groupCount);
        selectResult.setUserCount(userCount);
        selectResult.setInnerList(innerSet);
        selectResult.setCustomList(customSet);
        selectResult.setClassList(classSet);
        selectResult.setUserList(userSet);
        selectResult.setInnerDepathList(innerDepathList);
        selectResult.setCusomDepathList(customDepathList);
        selectResult.setGradeList(gradeList);
        selectResult.setClassDepathList(classDepathList);
        selectResult.setContactUserList(contactUserList);
        return selectResult;
    }

    /**
     * Returns the instance buildSelectResult fills: the latest build, or the constructor argument
     * if no build has run.
     */
    public ContactSelectResult getSelectResult() {
        return this.selectResult;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are seen by every method here.
     */
    public ArrayList<MultiItemEntity> getItems() {
        return items;
    }
}
