package com.sytatia.botlib;

import java.util.Date;

/**
 * Message is a message in chatting, a helper class
 * <p>
 * <p>（Message是一条聊天消息，辅助类）<br>
 */
@SuppressWarnings("unused")
public class Message {

    /**
     * Message's direction type - send to server
     * <p>
     * <p>（消息的方向类型 - 发往服务器）</p>
     */
    public static final int DirectionSend = 0;
    /**
     * Message's direction type - receive from server
     * <p>
     * <p>（消息的方向类型 - 收自服务器）</p>
     */
    public static final int DirectionRecv = 1;

    /**
     * Message's direction
     *
     * <p>（消息的方向）<br>
     */
    protected int direction;

    /**
     * Message's send time
     *
     * <p>（消息的发送时间）<br>
     */
    protected Date sendTime;

    /**
     * Message's content type
     *
     * <p>（消息体的类型）<br>
     */
    protected int contentType;
    /**
     * Message's content type - null
     * <p>
     * <p>（消息的类型 - 空）</p>
     */
    public static final int ContentTypeNull = 0;
    /**
     * Message's content type - text
     * <p>
     * <p>（消息的类型 - 文本）</p>
     */
    public static final int ContentTypeText = 1;
    /**
     * Message's content type - menu
     * <p>
     * <p>（消息的类型 - 菜单）</p>
     */
    public static final int ContentTypeMenu = 2;
    /**
     * Message's content type - image
     * <p>
     * <p>（消息的类型 - 图片）</p>
     */
    public static final int ContentTypeImage = 3;
    /**
     * Message's content type - rich text
     * <p>
     * <p>（消息的类型 - 富文本）</p>
     */
    public static final int ContentTypeRichText = 4;
    /**
     * Message's content type - audio
     * <p>
     * <p>（消息的类型 - 音频）</p>
     */
    public static final int ContentTypeAudio = 5;
    /**
     * Message's content type - video
     * <p>
     * <p>（消息的类型 - 视频）</p>
     */
    public static final int ContentTypeVideo = 6;
    /**
     * Message's content type - tip
     * <p>
     * <p>（消息的类型 - 提示）</p>
     */
    public static final int ContentTypeTip = 7;
    /**
     * Message's content type - workorder
     * <p>
     * <p>（消息的类型 - 工单）</p>
     */
    public static final int ContentTypeWorkorder = 8;
    /**
     * Message's content type - evaluate
     * <p>
     * <p>（消息的类型 - 评价）</p>
     */
    public static final int ContentTypeEvaluate = 9;
    /**
     * Message's content
     *
     * <p>（消息的内容体）<br>
     */
    protected MessageContent content;

    /**
     * Message's feedback ID
     *
     * <p>（消息反馈ID）<br>
     */
    protected String feedbackId;
    /**
     * Message's feedback result
     *
     * <p>（消息反馈结果）<br>
     */
    protected Boolean feedbackResult;

    /**
     * Message's ID in data table
     * <p>
     * <p>（消息在数据表中的ID）</p>
     */
    protected long id;

    /**
     * Initialize an outgoing message
     * <p>
     * <p>（建立一条出向的消息）</p>
     *
     * @param direction   the direction of message
     * @param contentType the type of content
     * @param content     the instance of content
     */
    public Message(int direction, int contentType, MessageContent content) {
        // Creates a message stamped with the current time. The id stays 0 until
        // MessageManager.appendMessage sets it to the row ID returned by the insert. The direction
        // is not checked against DirectionSend or DirectionRecv.
        this.direction = direction;
        // contentType is stored as a plain integer in the database's contentType column. The
        // ContentType* constants must keep their numbers, or rows already stored will decode as a
        // different type.
        this.contentType = contentType;
        this.content = content;
        this.sendTime = new Date();
    }

    /**
     * Initialize a message
     * <p>
     * <p>（建立一条消息）</p>
     *
     * @param id          the unique ID in data table
     * @param sendTime    send time
     * @param direction   the direction of message
     * @param contentType the type of content
     * @param content     the instance of content
     */
    public Message(long id, Date sendTime, int direction, int contentType, MessageContent content) {
        // Rebuilds a message read back from the database, keeping its stored id and time. The Date
        // is kept by reference, so later changes to the caller's Date object also change this
        // message's send time.
        this.id = id;
        this.sendTime = sendTime;
        this.direction = direction;
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * Get direction of message
     * <p>
     * <p>（取得消息的方向）</p>
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Set direction of message
     * <p>
     * <p>（设置消息的方向）</p>
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Get send time of message
     *
     * <p>（取得消息的发送时间）<br>
     */
    public Date getSendTime() {
        return sendTime;
    }

    /**
     * Set send time of message
     *
     * <p>（设置消息的发送时间）<br>
     */
    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Get content type of message
     * <p>
     * <p>（取得消息的内容类型）</p>
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * Set content type of message
     * <p>
     * <p>（设置消息的内容类型）</p>
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Get content of message
     *
     * <p>（取得消息的内容）<br>
     */
    public MessageContent getContent() {
        return content;
    }

    /**
     * Set content of message
     *
     * <p>（设置消息的内容）<br>
     */
    public void setContent(MessageContent content) {
        this.content = content;
    }

    /**
     * Get feedback ID of message
     * <p>
     * <p>（取得消息的反馈ID）</p>
     */
    public String getFeedbackId() {
        return feedbackId;
    }

    /**
     * Set feedback ID of message
     * <p>
     * <p>（设置消息的反馈ID）</p>
     */
    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    /**
     * Get feedback result of message
     * <p>
     * <p>（取得消息的反馈结果）</p>
     */
    public Boolean getFeedbackResult() {
        // Stays null until a result is set, so callers must check for null before unboxing to
        // boolean.
        return feedbackResult;
    }

    /**
     * Set feedback result of message
     * <p>
     * <p>（设置消息的反馈结果）</p>
     */
    public void setFeedbackResult(Boolean feedbackResult) {
        this.feedbackResult = feedbackResult;
    }

    /**
     * Convert content type of message
     * <p>
     * <p>（转换消息的内容类型）</p>
     *
     * @param contentType the content type of message, get from content type definition
     *                    <p>
     *                    <p>（消息的内容类型，取自内容类型定义）</p>
     * @return the string of message’s content type
     * <p>
     * <p>（消息内容类型对应的字符串）</p>
     */
    public static String contentTypeToString(int contentType) {
        // Returns null for ContentTypeNull and for any value outside 1..9; for example 3 gives
        // "IMAGE". For 1..9 this is the exact inverse of contentTypeFromString, and the two
        // switches must be changed together.
        String contentTypeText = null;
        switch (contentType) {
            case ContentTypeText:
                contentTypeText = "TEXT";
                break;
            case ContentTypeMenu:
                contentTypeText = "MENU";
                break;
            case ContentTypeImage:
                contentTypeText = "IMAGE";
                break;
            case ContentTypeRichText:
                contentTypeText = "RICH_TEXT";
                break;
            case ContentTypeAudio:
                contentTypeText = "AUDIO";
                break;
            case ContentTypeVideo:
                contentTypeText = "VIDEO";
                break;
            case ContentTypeTip:
                contentTypeText = "TIP";
                break;
            case ContentTypeWorkorder:
                contentTypeText = "WORKORDER";
                break;
            case ContentTypeEvaluate:
                contentTypeText = "EVALUATE";
                break;
        }
        return contentTypeText;
    }

    /**
     * Convert content type of message
     * <p>
     * <p>（转换消息的内容类型）</p>
     *
     * @param contentTypeText the string of message’s content type
     *                        <p>
     *                        <p>（消息内容类型对应的字符串）</p>
     * @return the content type of message, same as Message.ContentTypeXXXX definition
     * <p>
     * <p>（消息的内容类型，等价于Message.ContentTypeXXXX定义）</p>
     */
    public static int contentTypeFromString(String contentTypeText) {
        // Falls back to ContentTypeNull (0) for null or any unknown string. Matching is
        // case-sensitive, so "text" also gives 0 while "TEXT" gives 1.
        int contentType = ContentTypeNull;
        // A switch on a null String throws NullPointerException, so null is filtered out here and
        // keeps the ContentTypeNull default.
        if (contentTypeText != null)
            switch (contentTypeText) {
                case "TEXT":
                    contentType = ContentTypeText;
                    break;
                case "MENU":
                    contentType = ContentTypeMenu;
                    break;
                case "IMAGE":
                    contentType = ContentTypeImage;
                    break;
                case "RICH_TEXT":
                    contentType = ContentTypeRichText;
                    break;
                case "AUDIO":
                    contentType = ContentTypeAudio;
                    break;
                case "VIDEO":
                    contentType = ContentTypeVideo;
                    break;
                case "TIP":
                    contentType = ContentTypeTip;
                    break;
                case "WORKORDER":
                    contentType = ContentTypeWorkorder;
                    break;
                case "EVALUATE":
                    contentType = ContentTypeEvaluate;
                    break;
            }
        return contentType;
    }
}
