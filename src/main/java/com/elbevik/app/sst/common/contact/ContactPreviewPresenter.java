/*
 * Builds the flat list for the selection preview screen and records what the user removes from it.
 * loadItems writes inner departments, then custom departments, then grades, classes and users.
 * Groups become type 1 items, users become type 2, and each of the last three sections gets a type
 * 3 separator when it is non-empty. An RxBus result on code 65 replaces the stored result and
 * rebuilds the list, and code 66 closes the preview. markRemoved unchecks and records entries, and
 * submitRemoval posts both removal lists on code 68.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;

import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.PreviewContract.PreviewActions;
import com.elbevik.app.sst.common.contact.PreviewContract.PreviewView;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.model.ContactPreviewRemove;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.MultipleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人预览页面的 Presenter
 */
public class ContactPreviewPresenter extends BaseListPresenter<PreviewView> implements PreviewActions {
    /**
     * The same list is returned by getPreviewItems and is rebuilt in place by loadItems.
     */
    private ArrayList<MultipleItem> previewItems;
    /**
     * Removal lists grow with every markRemoved call and are emptied only in destroyView.
     */
    private List<DepathGradeClassInfo> removeClassList;
    private List<ContactUser> removeUserList;
    private Context context;
    private ContactSelectResult selectResult;

    public ContactPreviewPresenter(PreviewView view, Context activity, ContactSelectResult selectResult) {
        super(view);

        this.previewItems = new ArrayList<>();
        this.removeClassList = new ArrayList<>();
        this.removeUserList = new ArrayList<>();
        this.context = activity;
        this.selectResult = selectResult;
    }

    @Override
    public void createView() {
        // Both handlers are owned by this presenter, so destroyView removes them with one
        // unregister call.
        RxBus.getInstance().subscribeLogged(this, 65, ThreadMode.MAIN, ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
            @Override
            public void accept(ContactSelectResult selectResult) throws Exception {
                ContactPreviewPresenter.this.selectResult = selectResult;
                loadItems();
            }
        });

        RxBus.getInstance().subscribeLogged(this, 66, ThreadMode.MAIN, ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
            @Override
            public void accept(ContactSelectResult selectResult) throws Exception {
                getView().finishPreview();
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();

        RxBus.getInstance().unregister(this);

        this.previewItems.clear();
        this.removeClassList.clear();
        this.removeUserList.clear();
    }

    @Override
    public void loadItems() {
        MultipleItem multipleItem;

        // With a null result the current items stay and the view is not refreshed.
        if (selectResult != null) {
            previewItems.clear();

            //显示内置部门
            for (DepathGradeClassInfo depathGradeClassInfo : selectResult.getInnerDepathList()) {
                multipleItem = new MultipleItem(1, depathGradeClassInfo);
                previewItems.add(multipleItem);
            }

            //显示自定义部门
            for (DepathGradeClassInfo depathGradeClassInfo : selectResult.getCusomDepathList()) {
                multipleItem = new MultipleItem(1, depathGradeClassInfo);
                previewItems.add(multipleItem);
            }

            //显示年级
            if (selectResult.getGradeList().size() > 0) {
                // A separator with empty text is added only when the section has entries, so empty
                // sections leave no gap.
                multipleItem = new MultipleItem(3, "");
                previewItems.add(multipleItem);
            }
            for (DepathGradeClassInfo depathGradeClassInfo : selectResult.getGradeList()) {
                multipleItem = new MultipleItem(1, depathGradeClassInfo);
                previewItems.add(multipleItem);
            }

            //显示班级
            if (selectResult.getClassDepathList().size() > 0) {
                multipleItem = new MultipleItem(3, "");
                previewItems.add(multipleItem);
            }
            for (DepathGradeClassInfo depathGradeClassInfo : selectResult.getClassDepathList()) {
                multipleItem = new MultipleItem(1, depathGradeClassInfo);
                previewItems.add(multipleItem);
            }

            //显示用户
            if (selectResult.getContactUserList().size() > 0) {
                multipleItem = new MultipleItem(3, "");
                previewItems.add(multipleItem);
            }
            for (ContactUser contactUser : selectResult.getContactUserList()) {
                multipleItem = new MultipleItem(2, contactUser);
                previewItems.add(multipleItem);
            }

            getView().refreshPreview();
        }
    }

    @Override
    public void submitRemoval() {
        ContactPreviewRemove contactPreviewRemove = new ContactPreviewRemove();
        contactPreviewRemove.setRemoveContactUserList(removeUserList);
        contactPreviewRemove.setRemoveDepathList(removeClassList);

        // The lists are not cleared after posting, so a second submit posts the earlier removals
        // again.
        RxBus.getInstance().postWithCode(68, contactPreviewRemove);
    }

    /**
     * 标记要删除的内容
     * @param depathGradeClassInfo 要删除的部门或班级
     * @param user 要删除的联系人
     */
    public void markRemoved(DepathGradeClassInfo depathGradeClassInfo, ContactUser user) {
        // Either argument may be null; a call can record a user, a group, or both.
        if (user != null) {
            removeUserList.add(user);
        }

        if (depathGradeClassInfo != null) {
            List<DepathGradeClassInfo> classInfoList = depathGradeClassInfo.getClassList();
            List<ContactUser> contactUserList;

            // For a node with child classes, each child and its users are unchecked; otherwise the
            // node's own users are unchecked.
            if (classInfoList.size() > 0) {
                for (DepathGradeClassInfo classInfo : classInfoList) {
                    classInfo.setChecked(false);
                    contactUserList = classInfo.getUserList();
                    if (contactUserList != null && contactUserList.size() > 0) {
                        for (ContactUser contactUser : contactUserList) {
                            contactUser.setChecked(false);
                        }
                    }
                }
            } else {
                contactUserList = depathGradeClassInfo.getUserList();
                if (contactUserList != null && contactUserList.size() > 0) {
                    for (ContactUser contactUser : contactUserList) {
                        contactUser.setChecked(false);
                    }
                }
            }

            // There is no duplicate check, so marking the same node twice records it twice.
            removeClassList.add(depathGradeClassInfo);
        }
    }

    public ContactSelectResult getSelectResult() {
        return selectResult;
    }

    @Override
    public boolean hasRemovals() {
        // True as soon as one user or one group has been marked.
        return removeUserList.size() > 0 || removeClassList.size() > 0;
    }

    public ArrayList<MultipleItem> getPreviewItems() {
        return previewItems;
    }
}
