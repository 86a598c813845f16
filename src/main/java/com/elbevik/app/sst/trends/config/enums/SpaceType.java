/*
 * Lists six space types, each carrying a Chinese display name, an integer code from 1 to 6 and a
 * drawable icon. The icons come from the common module's R class, not this module's. Codes follow
 * declaration order, so GRDA is 1 and CYZZ is 6. No lookup from a code back to its constant is
 * provided here, so a caller holding only an int has to scan values() itself.
 */
package com.elbevik.app.sst.trends.config.enums;

import com.elbevik.app.sst.common.R;

/**
 * Constants:空间类型:个人档案(1),个人空间(2),原创天地(3),硕果累累(4),第二课堂(5),雏鹰争章(6)
 */
public enum SpaceType {
    GRDA {
        @Override
        public String getName() {
            return "个人档案";
        }

        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public int getIcon() {
            return R.drawable.frame_mine_grda;
        }
    },
    GRKJ {
        @Override
        public String getName() {
            return "个人空间";
        }

        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public int getIcon() {
            return R.drawable.frame_mine_grkj;
        }
    },
    YCTT {
        @Override
        public String getName() {
            return "原创天地";
        }

        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public int getIcon() {
            return R.drawable.frame_mine_yctd;
        }
    },
    SGLL {
        @Override
        public String getName() {
            return "硕果累累";
        }

        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public int getIcon() {
            return R.drawable.frame_mine_sgll;
        }
    },
    DEKT {
        @Override
        public String getName() {
            return "第二课堂";
        }

        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public int getIcon() {
            return R.drawable.frame_mine_dekt;
        }
    },
    CYZZ {
        @Override
        public String getName() {
            return "雏鹰争章";
        }

        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public int getIcon() {
            return R.drawable.frame_mine_cyzz;
        }
    };
    ;

    public abstract String getName();

    public abstract int getValue();

    /**
     * The icon is a resource id kept apart from the getValue code, unlike OriginalType, where the
     * drawable id itself serves as the value.
     */
    public abstract int getIcon();
}
