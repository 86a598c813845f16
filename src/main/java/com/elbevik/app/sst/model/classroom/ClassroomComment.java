/*
 * Carries one comment on a classroom as a plain serializable bean with six string fields and their
 * accessors; unlike Classroom it has no table annotations. Each getter returns exactly what the
 * matching setter last stored, and every field stays null until set.
 */
package com.elbevik.app.sst.model.classroom;

import java.io.Serializable;

/**
 * 课堂——评论实体
 *
 */
public class ClassroomComment implements Serializable{
        private static final long serialVersionUID = 4449699626341244373L;

        private String commonId;

        private String commonName;

        private String commonIcon;

        /**
         * A plain string that is null until set; nothing here links it to another comment object.
         */
        private String replyName;

        private String commonContent;

        /**
         * The date is a plain string, so any ordering or formatting of comments has to happen
         * outside this class.
         */
        private String commonDate;

        public String getCommonId() {
                return commonId;
        }

        public void setCommonId(String commonId) {
                this.commonId = commonId;
        }

        public String getCommonName() {
                return commonName;
        }

        public void setCommonName(String commonName) {
                this.commonName = commonName;
        }

        public String getCommonIcon() {
                return commonIcon;
        }

        public void setCommonIcon(String commonIcon) {
                this.commonIcon = commonIcon;
        }

        public String getReplyName() {
                return replyName;
        }

        public void setReplyName(String replyName) {
                this.replyName = replyName;
        }

        public String getCommonContent() {
                return commonContent;
        }

        public void setCommonContent(String commonContent) {
                this.commonContent = commonContent;
        }

        public String getCommonDate() {
                return commonDate;
        }

        public void setCommonDate(String commonDate) {
                this.commonDate = commonDate;
        }
}
