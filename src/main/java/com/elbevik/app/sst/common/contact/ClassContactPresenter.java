/*
 * Drives the class list of one grade or department node, `classInfo`, on the contact selection
 * screen, keeping each class's checked flag in step with the selection. `loadClassList` takes the
 * node's own class list as the working list. An RxBus `ContactSelectResult` on code 65 is mapped
 * onto the class flags by `applySelection`, and one on code 66 only refreshes the view. Local
 * changes through `setAllChecked` and `updateClassUsers` write the list back into the node,
 * recompute the node's flag and post the node on code 57. `subscribeEvents` must be called on its
 * own to receive events, and `destroyView` unregisters them.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;

import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.ContactSelectContract2.ContactSelectContractEmpty;
import com.elbevik.app.sst.common.contact.ContactSelectContract2.ClassContactView;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.MetaData;
import com.elbevik.app.sst.common.model.SchoolDepathAndClassInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClassContactPresenter extends BaseListPresenter<ClassContactView> implements ContactSelectContractEmpty {
    private Context context;
    /**
     * Parent node whose children are listed here. Its checked flag is kept as "every class
     * checked", and the node itself is what gets posted on code 57.
     */
    private DepathGradeClassInfo classInfo;
    /**
     * When the node has a class list, this is the same list object, so checking an entry here also
     * changes the node's children.
     */
    private List<DepathGradeClassInfo> classList;
    private ContactSelectResult selectResult;

    public ClassContactPresenter(ClassContactView view, Context context, DepathGradeClassInfo classInfo, ContactSelectResult selectResult) {
        super(view);

        this.classList = new ArrayList<>();
        this.context = context;
        this.classInfo = classInfo;
        this.selectResult = selectResult;
    }

    @Override
    public void createView() {
        // Only loads the list; events arrive only after a separate call to subscribeEvents.
        loadClassList();
    }

    @Override
    public void destroyView() {
        super.destroyView();

        RxBus.getInstance().unregister(this);
    }

    /**
     * Both handlers are registered with this presenter as owner, which is what lets destroyView
     * remove them with a single unregister call.
     */
    public void subscribeEvents() {
        RxBus.getInstance().subscribeLogged(this, 66, ThreadMode.MAIN, ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
            @Override
            public void accept(ContactSelectResult selectResult) throws Exception {
                getView().refreshList();
            }
        });

        RxBus.getInstance().subscribeLogged(this, 65, ThreadMode.MAIN, ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
            @Override
            public void accept(ContactSelectResult selectResult) throws Exception {
                // The field is replaced before applySelection, so getSelectResult returns the
                // latest snapshot from then on.
                ClassContactPresenter.this.selectResult = selectResult;

                getView().showSelectionChanged();
                applySelection(selectResult);
                getView().showSelectResult(selectResult);
            }
        });
    }

    public void loadClassList() {
        // With no class list on the node, a fresh empty list is used; it is attached to the node
        // only once setAllChecked or updateClassUsers calls setClassList.
        classList = classInfo.getClassList() != null ? classInfo.getClassList() : new ArrayList<DepathGradeClassInfo>();

        if (classList != null && !classInfo.isChecked()) {
            Set<DepathGradeClassInfo> classSet = null;
            if (classSet != null) {
                for (DepathGradeClassInfo depathGradeClassInfo : classList) {
                    for (DepathGradeClassInfo classOfSet : classSet) {
                        if (depathGradeClassInfo.getType() == classOfSet.getType() && depathGradeClassInfo.getCode().equals(classOfSet.getCode())) {
                            depathGradeClassInfo.setType(SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS);
                            depathGradeClassInfo.setChecked(classOfSet.isChecked());
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects the selected class codes and grade codes, then either checks every class (the whole
     * grade is selected) or checks each class by code membership. With a null result nothing is
     * changed and the view is not refreshed.
     */
    public void applySelection(ContactSelectResult selectResult) {
        int checkedGradeNum = 0;
        List<String> gradeCodeList = new ArrayList<>();
        List<String> classCodeList = new ArrayList<>();

        if (selectResult != null) {
            HashSet<MetaData> classSet = selectResult.getClassList();
            HashSet<DepathGradeClassInfo> gradeSet = selectResult.getGradeList();

            if (classSet != null) {
                for (MetaData metaData : classSet) {
                    classCodeList.add(metaData.getCode());
                }
            }

            if (gradeSet != null) {
                for (DepathGradeClassInfo depathGradeClassInfo : gradeSet) {
                    gradeCodeList.add(depathGradeClassInfo.getCode());
                }
            }

            // Selecting the grade itself outranks the per-class codes: each class is checked even
            // if its own code is absent from the class set.
            if (gradeCodeList.contains(classInfo.getCode())) {
                for (DepathGradeClassInfo depathGradeClassInfo : classList) {
                    depathGradeClassInfo.setChecked(true);
                }

                classInfo.setChecked(true);
            } else {
                for (DepathGradeClassInfo depathGradeClassInfo : classList) {
                    depathGradeClassInfo.setChecked(classCodeList.contains(depathGradeClassInfo.getCode()));

                    if (depathGradeClassInfo.isChecked()) {
                        checkedGradeNum += 1;
                    }
                }

                // The node is checked only when at least one class is checked and all are. For
                // example, 3 classes with 2 selected gives 2 != 3, so the node is unchecked; an
                // empty list gives 0, so it is also unchecked.
                classInfo.setChecked(checkedGradeNum > 0 && checkedGradeNum == classList.size());
            }

            getView().refreshView();
        }
    }

    public List<DepathGradeClassInfo> getClassList() {
        return classList;
    }

    /**
     * Checks or unchecks every class and the node together, attaches the working list to the node,
     * then posts the node.
     */
    public void setAllChecked(boolean isChecked) {
        for (DepathGradeClassInfo depathGradeClassInfo : classList) {
            depathGradeClassInfo.setChecked(isChecked);
        }

        classInfo.setChecked(isChecked);
        classInfo.setClassList(classList);

        notifyClassChanged();
    }

    /**
     * Copies the user list of the class whose code matches the argument into the working list,
     * stopping at the first match. The node's flag is then recomputed from the class flags.
     */
    public void updateClassUsers(DepathGradeClassInfo classInfo) {
        for (DepathGradeClassInfo depathGradeClassInfo : classList) {
            if (classInfo.getCode().equals(depathGradeClassInfo.getCode())) {
                depathGradeClassInfo.setUserList(classInfo.getUserList());
                break;
            }
        }

        this.classInfo.setClassList(classList);
        // isAllChecked is true for an empty list, so a node with no classes ends up checked here,
        // while applySelection leaves it unchecked.
        this.classInfo.setChecked(isAllChecked());

        notifyClassChanged();
    }

    /**
     * Marks the node as coming from the class channel before posting it on code 57.
     */
    private void notifyClassChanged() {
        classInfo.setChannel(SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS);

        RxBus.getInstance().postWithCode(57, classInfo);
    }

    /**
     * Returns false at the first unchecked class, and true when the list is empty.
     */
    public boolean isAllChecked() {
        for (DepathGradeClassInfo depathGradeClassInfo : classList) {
            if (!depathGradeClassInfo.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public DepathGradeClassInfo getClassInfo() {
        return classInfo;
    }

    public ContactSelectResult getSelectResult() {
        return selectResult;
    }
}
