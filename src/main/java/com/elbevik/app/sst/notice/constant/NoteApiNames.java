package com.elbevik.app.sst.notice.constant;

/**
 * Description  公告接口名称常量
 */
public class NoteApiNames {
    /**
     * 发表公告
     */
    public static final String sendNoteApi = "SendNote";
    /**
     * 用户发出和收到的公告
     */
    public static final String userSendAndReceivedNoteListApi = "GetUserSendAndRecivedNoteList";

    /**
     * 用户公告类别列表
     */
    public static final String userNoteGroupListApi = "GetUserNoteGroupList";

    /**
     * 类别公告获取
     */
    public static final String groupNoteListApi = "GetGroupNoteList";

    /**
     * 公告用户查看情况
     */
    public static final String noteGroupUserListApi = "GetNoteGroupUserList";

    /**
     * 消息回执
     */
    public static final String addUserNoteViewApi = "AddUserNoteView";
    /**
     * 移除用户分组
     */
    public static final String removeUserGroupApi = "RemoveUserGroup";
    /**
     * 获取公告所有信息
     */
    public static final String noteInfoApi = "GetNoteInfo";

    /**
     * 必读回执
     */
    public static final String addNoteUserMustSignTxApi = "AddNoteUserMustSignTx";

    /**
     * 公告回执的状态
     */
    public static final String addNoteViewStateApi = "AddNoteViewState";
}
