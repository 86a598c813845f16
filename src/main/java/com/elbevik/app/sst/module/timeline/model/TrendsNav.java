/*
 * Builds the grid of module entries for a user's role. Three static tables map each module id to a
 * name, an icon resource and a default description, and getTrendsNavByRole reads them to create
 * TrendsNav entries, each holding the activity class it opens. The teacher role gets the
 * personal-record entry plus the entries its flags switch on. The parent role gets three fixed
 * entries, the flagged ones, and MODULE_NULL placeholders that bring the count to a multiple of
 * three. Any other roleId gets an empty list, and because the class implements Serializable, every
 * field type must be serializable as well.
 */
package com.elbevik.app.sst.module.timeline.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoFragmentAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.sst.trends.view.activity.OriginalityAct;
import com.elbevik.app.sst.account.view.activity.PersonalInfoOfTeacherAct;
import com.elbevik.app.sst.account.view.activity.PersonalProfileFragmentAct;
import com.elbevik.app.sst.module.secondclassroom.view.activity.ClassroomAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendsNav implements Serializable{
    /**
     * The ids 0 to 16 are each used once and 99 marks an empty slot; they are keys into the tables
     * below, not grid positions, so a new module needs a fresh id and an entry in each table.
     */
    public static final int MODULE_JQQD = 0; // 敬请期待
    public static final int MODULE_DEKT = 1; // 第二课堂
    public static final int MODULE_CYZZ_STUDENT = 2;// 雏鹰争章(家长端)
    /**
     * A module shown to both teachers and parents has two ids, e.g. 2 for the parent side and 9
     * for the teacher side, and both ids map to the same name and icon.
     */
    public static final int MODULE_CYZZ_TEACHER = 9;// 雏鹰争章(老师端)
    public static final int MODULE_GRDA_STUDENT = 3; // 个人档案（家长端、老师端）
    public static final int MODULE_GRDA_TEAHCER = 8; // 个人档案（家长端、老师端）
    public static final int MODULE_WDWD = 4; // 我的档案
    public static final int MODULE_WDZP = 12; // 我的作品
    public static final int MODULE_YCTD = 5;// 原创天地
    public static final int MODULE_SGLL = 6; // 硕果累累
    public static final int MODULE_BBZP = 7; // 宝贝作品
    public static final int MODULE_BJXC_STUDENT = 11;//班级相册(家长端)
    public static final int MODULE_BJXC_TEACHER = 10;//班级相册(老师端)

    public static final int MODULE_CZDA = 13; // 成长档案
    public static final int MODULE_WDCZDA = 14; // 我的成长档案
    public static final int MODULE_WDCZDA_CLOSE = 15; // 我的成长档案
    public static final int MODULE_CGHJ = 16; //成果汇聚

    public static final int MODULE_NULL = 99; // 无功能模块
    /**
     * Filled once in the static block; SparseArray.get returns null for a key with no entry and
     * SparseIntArray.get returns 0, so every module id used below needs an entry in MODULE_NAMES
     * and MODULE_ICONS.
     */
    public static SparseArray<String> MODULE_NAMES;
    public static SparseIntArray MODULE_ICONS;
    public static SparseArray<String> MODULE_DESCS;

    private int module;// 模块
    private String title;// 模块名称
    private String desc;// 模块描述
    private int icon; // 模块图标
    /**
     * The parent entries MODULE_YCTD and MODULE_SGLL both point at OriginalityAct and carry
     * "originally" and "fruitful" here; every other entry gets an empty string.
     */
    private String comeFrom;
    /**
     * Null for the MODULE_NULL padding entries, so code that starts the activity must check it
     * first.
     */
    private Class clazz; // 跳转到的类
    /**
     * Teacher entries set this to true except the class album; parent entries set it to false
     * except the class album.
     */
    private boolean showDesc; // 是否展示描述信息

    static {
        // Runs once at class load, so the tables are full before any call to getTrendsNavByRole.
        MODULE_NAMES = new SparseArray<String>();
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
        MODULE_NAMES.put(MODULE_WDZP, "我的作品");
        MODULE_NAMES.put(MODULE_CZDA, "成长档案");
        MODULE_NAMES.put(MODULE_WDCZDA, "我的成长档案");
        // MODULE_WDCZDA_CLOSE gets the same name as MODULE_NULL, and below the same icon.
        MODULE_NAMES.put(MODULE_WDCZDA_CLOSE, "建设中");
        MODULE_NAMES.put(MODULE_CGHJ, "成果汇聚");
        MODULE_NAMES.put(MODULE_NULL, "建设中");

        MODULE_ICONS = new SparseIntArray();
        MODULE_ICONS.put(MODULE_JQQD, R.drawable.icon_space_more);
        MODULE_ICONS.put(MODULE_DEKT, R.drawable.icon_space_classroom);
        MODULE_ICONS.put(MODULE_CYZZ_STUDENT, R.drawable.icon_space_badge);
        MODULE_ICONS.put(MODULE_CYZZ_TEACHER, R.drawable.icon_space_badge);

        MODULE_ICONS.put(MODULE_GRDA_STUDENT, R.drawable.icon_space_files);
        MODULE_ICONS.put(MODULE_GRDA_TEAHCER, R.drawable.icon_space_files);
        MODULE_ICONS.put(MODULE_WDWD, R.drawable.icon_space_files);
        MODULE_ICONS.put(MODULE_YCTD, R.drawable.icon_space_original);
        MODULE_ICONS.put(MODULE_SGLL, R.drawable.icon_space_star_month);

        MODULE_ICONS.put(MODULE_BBZP, R.drawable.icon_space_works);
        MODULE_ICONS.put(MODULE_BJXC_TEACHER, R.drawable.icon_space_class);
        MODULE_ICONS.put(MODULE_BJXC_STUDENT, R.drawable.icon_space_class);
        MODULE_ICONS.put(MODULE_WDZP, R.drawable.icon_space_works);
        MODULE_ICONS.put(MODULE_CZDA, R.drawable.icon_space_czda);
        MODULE_ICONS.put(MODULE_WDCZDA, R.drawable.icon_space_czda);
        MODULE_ICONS.put(MODULE_WDCZDA_CLOSE, R.drawable.icon_space_more);
        MODULE_ICONS.put(MODULE_CGHJ, R.drawable.icon_space_czda);
        MODULE_ICONS.put(MODULE_NULL, R.drawable.icon_space_more);

        MODULE_DESCS = new SparseArray<String>();
        // MODULE_DESCS has no entry for MODULE_WDCZDA_CLOSE or MODULE_NULL, so get returns null
        // for them; the padding entries pass an empty string instead.
        MODULE_DESCS.put(MODULE_JQQD, "");
        // For the teacher role, this text and the MODULE_CYZZ_TEACHER text are only fallbacks,
        // used when funcDescs has too few items.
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
        MODULE_DESCS.put(MODULE_WDZP, "我的作品描述");
        MODULE_DESCS.put(MODULE_CZDA, "成长档案");
        MODULE_DESCS.put(MODULE_WDCZDA, "我的成长档案");
        MODULE_DESCS.put(MODULE_CGHJ, "成果汇聚的描述");
    }



    /**
     * No argument is checked, so title or desc can be null when a table has no entry for the
     * module.
     */
    public TrendsNav(int module, String title, String desc, int icon,
                     String comeFrom, boolean isShowDesc, Class clazz) {
        this.module = module;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.comeFrom = comeFrom;
        this.showDesc = isShowDesc;
        this.clazz = clazz;
    }

    /**
     * funcDescs is read only for role 2 and only when isShowDeKt or isShowCYZZService is set, so
     * it must be non-null then; item 0 holds the CYZZ text and item 1 the DEKT text. The list's
     * order is the order of the adds below.
     */
    public static List<TrendsNav> getTrendsNavByRole(int roleId, boolean isShowClassAlbum,boolean isShowDeKt,
                                                     boolean isShowCYZZService, boolean isShowGRDAService,
                                                     boolean isShowCZDAService, List<String> funcDescs,
                                                     boolean isYouErClass) {
        List<TrendsNav> trendsNavs = new ArrayList<TrendsNav>();
        switch (roleId) {

            case 2://老师
                    // Always the teacher's first entry: its description is empty, yet showDesc is
                    // true.
                    trendsNavs.add(new TrendsNav(MODULE_GRDA_TEAHCER, MODULE_NAMES.get(MODULE_GRDA_TEAHCER),
                            "", MODULE_ICONS.get(MODULE_GRDA_TEAHCER),
                            "", true, PersonalInfoOfTeacherAct.class));

                if (isShowDeKt)
                {
                    String trendsDesc = "";
                    // Item 1 is read only when the list has at least two items. With a single
                    // item, e.g. ["x"], the DEKT entry falls back to the default text while the
                    // CYZZ entry below still gets "x".
                    if(funcDescs.size() > 1)
                    {
                        trendsDesc = funcDescs.get(1);
                    }
                    else {
                        trendsDesc = MODULE_DESCS.get(MODULE_DEKT);
                    }
                    trendsNavs.add(new TrendsNav(MODULE_DEKT, MODULE_NAMES.get(MODULE_DEKT),
                            trendsDesc, MODULE_ICONS.get(MODULE_DEKT),
                            "", true, ClassroomAct.class));
                }

                if (isShowCYZZService) {
                    String trendsDesc = "";
                    if(funcDescs.size() > 0)
                    {
                        trendsDesc = funcDescs.get(0);
                    }
                    else {
                        trendsDesc = MODULE_DESCS.get(MODULE_CYZZ_TEACHER);
                    }
                    trendsNavs.add(new TrendsNav(MODULE_CYZZ_TEACHER, MODULE_NAMES.get(MODULE_CYZZ_TEACHER),
                            trendsDesc, MODULE_ICONS.get(MODULE_CYZZ_TEACHER),
                            "", true, XiaoXueCyzzHomeAct.class));
                }

                if(isShowClassAlbum)
                {
                    if(isYouErClass){
                        trendsNavs.add(new TrendsNav(MODULE_BJXC_TEACHER, MODULE_NAMES.get(MODULE_BJXC_TEACHER),
                                "", MODULE_ICONS.get(MODULE_BJXC_TEACHER),
                                "", false, ClassPhotoFragmentAct.class));
                    } else {
                        trendsNavs.add(new TrendsNav(MODULE_BJXC_TEACHER, MODULE_NAMES.get(MODULE_BJXC_TEACHER),
                                "", MODULE_ICONS.get(MODULE_BJXC_TEACHER),
                                "", false, ClassPhotoFragmentAct.class));
                    }


                }

                break;
            case 4://家长
                // These three parent entries are always added, so the list has 3 to 6 real entries
                // before padding.
                trendsNavs.add(new TrendsNav(MODULE_WDWD, MODULE_NAMES.get(MODULE_WDWD),
                        MODULE_DESCS.get(MODULE_WDWD), MODULE_ICONS.get(MODULE_WDWD),
                        "", false, PersonalProfileFragmentAct.class));
                trendsNavs.add(new TrendsNav(MODULE_YCTD, MODULE_NAMES.get(MODULE_YCTD), MODULE_DESCS.get(MODULE_YCTD),
                        MODULE_ICONS.get(MODULE_YCTD), "originally", false, OriginalityAct.class));
                trendsNavs.add(new TrendsNav(MODULE_SGLL, MODULE_NAMES.get(MODULE_SGLL), MODULE_DESCS.get(MODULE_SGLL),
                        MODULE_ICONS.get(MODULE_SGLL), "fruitful", false, OriginalityAct.class));
                if (isShowDeKt) {
                    trendsNavs.add(new TrendsNav(MODULE_DEKT, MODULE_NAMES.get(MODULE_DEKT),
                            MODULE_DESCS.get(MODULE_DEKT), MODULE_ICONS.get(MODULE_DEKT),
                            "", false, ClassroomAct.class));
                }
                if (isShowCYZZService) {
                    trendsNavs.add(new TrendsNav(MODULE_CYZZ_STUDENT, MODULE_NAMES.get(MODULE_CYZZ_STUDENT),
                            MODULE_DESCS.get(MODULE_CYZZ_STUDENT), MODULE_ICONS.get(MODULE_CYZZ_STUDENT),
                            "", false, XiaoXueCyzzParentsAct.class));
                }
                if (isShowClassAlbum) {
                    if(isYouErClass){
                        trendsNavs.add(new TrendsNav(MODULE_BJXC_STUDENT, MODULE_NAMES.get(MODULE_BJXC_STUDENT), MODULE_DESCS.get(MODULE_BJXC_STUDENT),
                                MODULE_ICONS.get(MODULE_BJXC_STUDENT), "", true, ClassPhotoFragmentAct.class));
                    } else {
                        trendsNavs.add(new TrendsNav(MODULE_BJXC_STUDENT, MODULE_NAMES.get(MODULE_BJXC_STUDENT), MODULE_DESCS.get(MODULE_BJXC_STUDENT),
                                MODULE_ICONS.get(MODULE_BJXC_STUDENT), "", true, ClassPhotoFragmentAct.class));
                    }
                }

                // 补齐空位，使条目数为3的倍数
                int unfill = 0;
                // Pads to the next multiple of three: 4 entries give 4 % 3 = 1, so unfill = 2 and
                // the list ends at 6; 5 entries give one placeholder, and 3 or 6 give none.
                if(trendsNavs.size() % 3 == 0){
                    unfill = 0;
                }else{
                    unfill = 3 - trendsNavs.size() % 3;
                }

                if (unfill != 0) {
                    for (int i = 0; i < unfill; i++) {
                        // Placeholders carry an empty description and a null class.
                        trendsNavs.add(new TrendsNav(MODULE_NULL, MODULE_NAMES.get(MODULE_NULL),
                                "", MODULE_ICONS.get(MODULE_NULL), "", false, null));
                    }
                }
                break;
        }
        // Only the parent list is padded; the teacher list keeps its own count of 1 to 4 entries,
        // and any other roleId returns the empty list.
        return trendsNavs;
    }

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
