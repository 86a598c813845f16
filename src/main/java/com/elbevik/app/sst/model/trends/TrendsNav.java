/*
 * Builds the list of "trends" menu entries shown for a user role. Each entry pairs a module id
 * with a title, a description, an icon resource id, a source tag and the Activity class to open.
 * Three public static SparseArrays are filled once in the static initializer and map module ids to
 * names, icons and default descriptions. getTrendsNavByRole reads these maps while it picks and
 * orders entries from the role code and the caller's visibility flags. The entries it returns are
 * plain mutable holders, read afterwards through the getters.
 */
package com.elbevik.app.sst.model.trends;

import android.util.SparseArray;

import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoFragmentAct;
import com.elbevik.app.sst.ui.activity.classroom.ClassroomAct;
import com.elbevik.app.sst.ui.activity.cyzz.CyzzHomeAct;
import com.elbevik.app.sst.ui.activity.cyzz.CyzzParentsAct;
import com.elbevik.app.sst.trends.view.activity.OriginalityAct;
import com.elbevik.app.sst.account.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 动态，菜单导航
 */
public class TrendsNav implements Serializable {
    /**
     * Module ids serve as keys into the three SparseArrays below and as each entry's module value.
     * The ids 0 to 12 are contiguous, while MODULE_NULL sits apart at 99.
     */
    public static final int MODULE_JQQD = 0;//敬请期待
    public static final int MODULE_DEKT = 1;//第二课堂
    public static final int MODULE_CYZZ_STUDENT = 2;//雏鹰争章/学生
    public static final int MODULE_GRDA_STUDENT = 3;//个人档案/学生
    public static final int MODULE_WDWD = 4;//我的档案
    public static final int MODULE_YCTD = 5;//原创天地
    public static final int MODULE_SGLL = 6;//硕果累累
    public static final int MODULE_BBZP = 7;//宝宝作品
    public static final int MODULE_GRDA_TEAHCER = 8;//个人档案/老师
    public static final int MODULE_CYZZ_TEACHER = 9;//雏鹰争章/老师
    public static final int MODULE_BJXC_TEACHER = 10;//班级相册/老师
    public static final int MODULE_BJXC_STUDENT = 11;//班级相册/学生
    public static final int MODULE_BBDW = 12;//棒棒的我

    /**
     * Marks placeholder entries with an empty title, zero icon and null class. It is never put
     * into the name, icon or description maps, so a lookup for it there returns null.
     */
    public static final int MODULE_NULL = 99;//空

    /**
     * These maps are public, static and mutable, so every caller shares them, and a put made
     * elsewhere changes what later calls to getTrendsNavByRole produce. Teacher and student
     * variants of one module (e.g. 2 and 9) share a name but can carry different descriptions.
     */
    public static SparseArray<String> MODULE_NAMES = new SparseArray<String>();
    public static SparseArray<Integer> MODULE_ICONS = new SparseArray<Integer>();
    public static SparseArray<String> MODULE_DESCS = new SparseArray<String>();

    private int module;//模块
    private String title;//标题
    private String desc;//描述
    private int icon;//图标资源
    /**
     * Source tag carried with the entry. getTrendsNavByRole sets it to "originally" or "fruitful"
     * on entries that open OriginalityAct, and to "" on all others.
     */
    private String comeFrom;
    /**
     * Activity class to open for the entry; getTrendsNavByRole leaves it null only on MODULE_NULL
     * placeholders.
     */
    private Class clazz;
    /**
     * Set independently of desc, so an entry can have showDesc true while its desc is empty, as
     * the head-teacher personal record entry does.
     */
    private boolean showDesc;

    /**
     * Stores all seven values as given, with no checks. Note that showDesc comes before clazz in
     * the parameter list, which differs from the field order.
     */
    public TrendsNav(int module, String title, String desc, int icon, String comeFrom, boolean showDesc, Class clazz) {
        this.module = module;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.comeFrom = comeFrom;
        this.showDesc = showDesc;
        this.clazz = clazz;
    }

    static {
        // Runs once when the class initializes, before any constructor or static method can run,
        // so getTrendsNavByRole always sees filled maps. Every id from 0 to 12 gets exactly one
        // name, one icon and one description.
        MODULE_NAMES.put(MODULE_JQQD, "敬请期待");
        MODULE_NAMES.put(MODULE_DEKT, "第二课堂");
        MODULE_NAMES.put(MODULE_CYZZ_STUDENT, "雏鹰争章");
        MODULE_NAMES.put(MODULE_CYZZ_TEACHER, "雏鹰争章");
        MODULE_NAMES.put(MODULE_GRDA_STUDENT, "个人档案");
        MODULE_NAMES.put(MODULE_GRDA_TEAHCER, "个人档案");
        MODULE_NAMES.put(MODULE_WDWD, "我的档案");
        MODULE_NAMES.put(MODULE_YCTD, "原创天地");
        MODULE_NAMES.put(MODULE_SGLL, "硕果累累");
        MODULE_NAMES.put(MODULE_BBZP, "宝宝作品");
        MODULE_NAMES.put(MODULE_BJXC_TEACHER, "班级相册");
        MODULE_NAMES.put(MODULE_BJXC_STUDENT, "班级相册");
        MODULE_NAMES.put(MODULE_BBDW, "棒棒的我");

        // drawable resource ids
        MODULE_ICONS.put(MODULE_JQQD, 2130837857);
        // Teacher and student variants of CYZZ, GRDA and BJXC each share one icon id. WDWD reuses
        // the GRDA icon, and BBDW reuses the BBZP icon.
        MODULE_ICONS.put(MODULE_DEKT, 2130837855);
        MODULE_ICONS.put(MODULE_CYZZ_STUDENT, 2130837853);
        MODULE_ICONS.put(MODULE_CYZZ_TEACHER, 2130837853);
        MODULE_ICONS.put(MODULE_GRDA_STUDENT, 2130837856);
        MODULE_ICONS.put(MODULE_GRDA_TEAHCER, 2130837856);
        MODULE_ICONS.put(MODULE_WDWD, 2130837856);
        MODULE_ICONS.put(MODULE_YCTD, 2130837858);
        MODULE_ICONS.put(MODULE_SGLL, 2130837859);
        MODULE_ICONS.put(MODULE_BBZP, 2130837860);
        MODULE_ICONS.put(MODULE_BJXC_TEACHER, 2130837854);
        MODULE_ICONS.put(MODULE_BJXC_STUDENT, 2130837854);
        MODULE_ICONS.put(MODULE_BBDW, 2130837860);

        MODULE_DESCS.put(MODULE_JQQD, "");
        // Default texts start with a count of 0. The head-teacher branch swaps them for text from
        // trendsDescList when that list holds the matching index.
        MODULE_DESCS.put(MODULE_DEKT, "0位同学上传了内容");
        MODULE_DESCS.put(MODULE_CYZZ_STUDENT, "雏鹰争章的描述");
        MODULE_DESCS.put(MODULE_CYZZ_TEACHER, "0位同学等待审核");
        MODULE_DESCS.put(MODULE_GRDA_STUDENT, "个人档案的描述");
        MODULE_DESCS.put(MODULE_GRDA_TEAHCER, "个人档案的描述");
        MODULE_DESCS.put(MODULE_WDWD, "我的档案的描述");
        MODULE_DESCS.put(MODULE_YCTD, "原创天地的描述");
        MODULE_DESCS.put(MODULE_SGLL, "硕果累累的描述");
        MODULE_DESCS.put(MODULE_BBZP, "宝宝作品的描述");
        MODULE_DESCS.put(MODULE_BJXC_TEACHER, "班级相册的描述");
        MODULE_DESCS.put(MODULE_BJXC_STUDENT, "班级相册的描述");
        MODULE_DESCS.put(MODULE_BBDW, "棒棒的我的描述");
    }

    /**
     * Returns a new list on each call. Role 0, and any role code outside 1 to 4, yields an empty
     * list because the switch has no default. Sizes per role: role 1 gives 1 or 2 entries, role 2
     * gives 1 to 4, role 3 always gives 3, and role 4 always gives 6. trendsDescList is read only
     * in role 2, and only when both grant flags are true and the matching show flag is set.
     */
    public static List<TrendsNav> getTrendsNavByRole(int role, boolean isTeacherShowAlbum, boolean grantFirstClassroom, boolean grantFirstCyzz, boolean isShowClassroom, boolean isShowCyzz, List<String> trendsDescList){
        List<TrendsNav> trendsNavs = new ArrayList<>();
        switch (role) {
            case 0://游客
                break;
            case 1://老师
                // Teacher entries pass "" as the description instead of the map's default text,
                // and set showDesc to false.
                trendsNavs.add(new TrendsNav(MODULE_GRDA_TEAHCER, MODULE_NAMES.get(MODULE_GRDA_TEAHCER), "", MODULE_ICONS.get(MODULE_GRDA_TEAHCER), "", false, PersonalInfoOfTeacherAct.class));
                if (isTeacherShowAlbum) {
                    trendsNavs.add(new TrendsNav(MODULE_BJXC_TEACHER, MODULE_NAMES.get(MODULE_BJXC_TEACHER), "", MODULE_ICONS.get(MODULE_BJXC_TEACHER), "", false, ClassPhotoFragmentAct.class));
                }
                break;
            case 2://班主任老师
                // Both grants must be true for DEKT or CYZZ to appear. If either grant is false,
                // isShowClassroom and isShowCyzz are ignored and the list starts with the personal
                // record entry.
                if (grantFirstClassroom && grantFirstCyzz) {
                    if (isShowClassroom) {
                        String desc2 = MODULE_DESCS.get(MODULE_DEKT);
                        // Index 1 feeds DEKT and index 0 feeds CYZZ. For example, a one-element
                        // list ["x"] gives CYZZ the text "x" and leaves DEKT at its default
                        // "0位同学上传了内容".
                        if (trendsDescList.size() > 1) {
                            desc2 = trendsDescList.get(1);
                        }
                        trendsNavs.add(new TrendsNav(MODULE_DEKT, MODULE_NAMES.get(MODULE_DEKT), desc2, MODULE_ICONS.get(MODULE_DEKT), "", true, ClassroomAct.class));
                    }
                    if (isShowCyzz) {
                        String desc = MODULE_DESCS.get(MODULE_CYZZ_TEACHER);
                        if (trendsDescList.size() > 0) {
                            desc = trendsDescList.get(0);
                        }
                        trendsNavs.add(new TrendsNav(MODULE_CYZZ_TEACHER, MODULE_NAMES.get(MODULE_CYZZ_TEACHER), desc, MODULE_ICONS.get(MODULE_CYZZ_TEACHER), "", true, CyzzHomeAct.class));
                    }
                }
                // Unlike role 1, this personal record entry sets showDesc to true while its desc
                // stays "".
                trendsNavs.add(new TrendsNav(MODULE_GRDA_TEAHCER, MODULE_NAMES.get(MODULE_GRDA_TEAHCER), "", MODULE_ICONS.get(MODULE_GRDA_TEAHCER), "", true, PersonalInfoOfTeacherAct.class));
                if (isTeacherShowAlbum) {
                    trendsNavs.add(new TrendsNav(MODULE_BJXC_TEACHER, MODULE_NAMES.get(MODULE_BJXC_TEACHER), "", MODULE_ICONS.get(MODULE_BJXC_TEACHER), "", false, ClassPhotoFragmentAct.class));
                }
                break;
            case 3://学生
                // Students get exactly these three entries, in this order, each with its map
                // default description.
                trendsNavs.add(new TrendsNav(MODULE_WDWD, MODULE_NAMES.get(MODULE_WDWD), MODULE_DESCS.get(MODULE_WDWD), MODULE_ICONS.get(MODULE_WDWD), "", false, PersonalProfileFragmentAct.class));
                trendsNavs.add(new TrendsNav(MODULE_BBDW, MODULE_NAMES.get(MODULE_BBDW), MODULE_DESCS.get(MODULE_BBDW), MODULE_ICONS.get(MODULE_BBDW), "originally", false, OriginalityAct.class));
                trendsNavs.add(new TrendsNav(MODULE_BJXC_STUDENT, MODULE_NAMES.get(MODULE_BJXC_STUDENT), MODULE_DESCS.get(MODULE_BJXC_STUDENT), MODULE_ICONS.get(MODULE_BJXC_STUDENT), "", true, ClassPhotoFragmentAct.class));
                break;
            case 4://家长
                trendsNavs.add(new TrendsNav(MODULE_WDWD, MODULE_NAMES.get(MODULE_WDWD), MODULE_DESCS.get(MODULE_WDWD), MODULE_ICONS.get(MODULE_WDWD), "", false, PersonalProfileFragmentAct.class));
                // YCTD and SGLL both open OriginalityAct. They differ in module, title,
                // description, icon and comeFrom ("originally" versus "fruitful").
                trendsNavs.add(new TrendsNav(MODULE_YCTD, MODULE_NAMES.get(MODULE_YCTD), MODULE_DESCS.get(MODULE_YCTD), MODULE_ICONS.get(MODULE_YCTD), "originally", false, OriginalityAct.class));
                trendsNavs.add(new TrendsNav(MODULE_SGLL, MODULE_NAMES.get(MODULE_SGLL), MODULE_DESCS.get(MODULE_SGLL), MODULE_ICONS.get(MODULE_SGLL), "fruitful", false, OriginalityAct.class));
                // For parents the show flags act alone; the grant flags used in role 2 play no
                // part here.
                if (isShowClassroom) {
                    trendsNavs.add(new TrendsNav(MODULE_DEKT, MODULE_NAMES.get(MODULE_DEKT), MODULE_DESCS.get(MODULE_DEKT), MODULE_ICONS.get(MODULE_DEKT), "", false, ClassroomAct.class));
                }
                if (isShowCyzz) {
                    trendsNavs.add(new TrendsNav(MODULE_CYZZ_STUDENT, MODULE_NAMES.get(MODULE_CYZZ_STUDENT), MODULE_DESCS.get(MODULE_CYZZ_STUDENT), MODULE_ICONS.get(MODULE_CYZZ_STUDENT), "", false, CyzzParentsAct.class));
                }
                trendsNavs.add(new TrendsNav(MODULE_BJXC_STUDENT, MODULE_NAMES.get(MODULE_BJXC_STUDENT), MODULE_DESCS.get(MODULE_BJXC_STUDENT), MODULE_ICONS.get(MODULE_BJXC_STUDENT), "", true, ClassPhotoFragmentAct.class));
                // One MODULE_NULL placeholder is appended for each hidden module, which keeps the
                // parent list at six entries. With both flags false, the list is WDWD, YCTD, SGLL,
                // BJXC and then two placeholders, so placeholders go at the end rather than into
                // the hidden modules' slots.
                if (!isShowClassroom) {
                    trendsNavs.add(new TrendsNav(MODULE_NULL, "", "", 0, "", false, null));
                }
                if (!isShowCyzz) {
                    trendsNavs.add(new TrendsNav(MODULE_NULL, "", "", 0, "", false, null));
                }
                break;
        }
        return trendsNavs;
    }

    /**
     * The accessors below read and write this entry's fields directly, with no validation. A
     * setter changes only this entry, never the static maps.
     */
    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * Returns null for the MODULE_NULL placeholders built by getTrendsNavByRole.
     */
    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }
}
