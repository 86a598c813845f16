package com.sytatia.botlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * MessageManager is a helper class, manage message content
 * <p>
 * <p>（MessageManager（消息管理器）是一个辅助类，管理各内容体）<br>
 */
public class MessageManager {

    /**
     * Application context
     * <p>
     * <p>（应用上下文）</p>
     */
    private Context context;
    /**
     * Working path
     * <p>
     * <p>（工作路径）</p>
     */
    private String workingPath;
    /**
     * GSON
     * <p>
     * <p>（gson类）</p>
     */
    private Gson gson;
    /**
     * Database helper
     * <p>
     * <p>（数据库助手）</p>
     */
    private MessageDatabaseHelper databaseHelper;
    /**
     * Message table name in database
     * <p>
     * <p>（数据库中的消息表名）</p>
     */
    private final static String TableName = "message";

    /**
     * MessageManager instance
     * <p>
     * <p>（MessageManager类实例）</p>
     *
     * @param context  Session context
     *                 <p>
     *                 <p>（会话上下文）</p>
     * @param project  Project ID
     *                 <p>
     *                 <p>（项目ID）</p>
     * @param location Area code, can be empty
     *                 <p>
     *                 <p>（区域代码，可以为空）</p>
     */
    public MessageManager(Context context, String project, String location) {
        this.gson = new Gson();
        this.context = context;
        // One folder per project and location pair, with a trailing slash so file names can be
        // appended directly. For example, project "p1" with location "cn" gives "p1_cn/", an empty
        // location gives "p1_/", and a null location gives "p1_null/".
        this.workingPath = project + "_" + location + "/";
        File path = new File(this.context.getFilesDir(), this.workingPath);
        if (path.exists() || !path.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            path.mkdir();
        }
        // Uses the same project_location key as the folder, for example "p1_cn.db", so each pair
        // keeps its own message history.
        String dbName = project + "_" + location + ".db";
        this.databaseHelper = new MessageDatabaseHelper(this.context, dbName);
    }

    /**
     * Get visitor ID
     * <p>
     * <p>（取得用户ID）</p>
     *
     * @return visitor ID
     * <p>
     * <p>（用户ID）</p>
     */
    public String getVisitorId() {
        // Returns only the first line of the "id" file. Returns null when the file does not exist
        // or any read fails.
        String visitorId;
        try {
            File f = new File(this.context.getFilesDir(), this.workingPath + "id");
            if (f.exists()) {
                InputStream in = new FileInputStream(f);
                Reader reader = new InputStreamReader(in);
                BufferedReader bufferedReader = new BufferedReader(reader);
                visitorId = bufferedReader.readLine();
                bufferedReader.close();
                reader.close();
                in.close();
            } else
                visitorId = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            visitorId = null;
        }
        return visitorId;
    }

    /**
     * Set visitor ID
     * <p>
     * <p>（设置用户ID）</p>
     *
     * @param visitorId visitor ID
     *                  <p>
     *                  <p>（用户ID）</p>
     */
    public void setVisitorId(String visitorId) {
        // Replaces the whole "id" file. getVisitorId reads back only the text up to the first line
        // break.
        File f = new File(this.context.getFilesDir(), this.workingPath + "id");
        try {
            OutputStream out = new FileOutputStream(f);
            Writer writer = new OutputStreamWriter(out);
            writer.write(visitorId);
            writer.close();
            out.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Append message to history list in database
     * <p>
     * <p>（向数据库中的历史消息列表中追加消息）</p>
     *
     * @param message message content instance
     *                <p>
     *                <p>（消息内容类的实例）</p>
     */
    public synchronized void appendMessage(Message message) {
        // Each call opens and closes the database itself. synchronized keeps concurrent writes
        // through this instance from overlapping.
        ContentValues values = new ContentValues();
        values.put("sendTime", message.sendTime.getTime());
        values.put("direction", message.direction);
        values.put("contentType", message.contentType);
        // The stored text is decoded later by DecodeMessageContent according to contentType, so
        // the content object must match the type written on the line before.
        values.put("contentData", this.EncodeMessageContent(message.content));
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        // The message keeps the new row ID, which removeMessage(Message) and getMessageList paging
        // rely on. SQLiteDatabase.insert returns -1 if the row could not be inserted.
        message.id = db.insert(TableName, null, values);
        db.close();
    }

    /**
     * Remove a message in history list by ID
     * <p>
     * <p>（根据ID移除历史消息列表中的消息）</p>
     *
     * @param message the message instance to be removed
     *                <p>
     *                <p>（待移除的消息）</p>
     */
    public synchronized void removeMessage(Message message) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        // Matches on id alone; every other field of the message is ignored.
        db.delete(TableName, "id=?", new String[]{Long.toString(message.id)});
        db.close();
    }

    /**
     * Remove messages in history list by send time
     * <p>
     * <p>（清除指定时间以前的历史消息列表）</p>
     *
     * @param date date instance
     *             <p>
     *             <p>（日期实例）</p>
     */
    public synchronized void removeMessage(Date date) {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        // A strict less-than on epoch milliseconds: a message sent exactly at date is kept.
        db.delete(TableName, "sendTime<?", new String[]{Long.toString(date.getTime())});
        db.close();
    }

    /**
     * Remove messages all in history list
     * <p>
     * <p>（清除全部历史消息列表）</p>
     */
    public synchronized void removeAllMessages() {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        // A null where-clause deletes every row.
        db.delete(TableName, null, null);
        db.close();
    }

    /**
     * Get messages list at page in history list
     * <p>
     * <p>（取得历史消息列表中分页消息列表）</p>
     *
     * @param lastMessageId last message ID
     *                      <p>
     *                      <p>（最后一条消息ID）</p>
     * @param resultCount   result count
     *                      <p>
     *                      <p>（返回数量）</p>
     * @return messages list
     * <p>
     * <p>（历史消息列表）</p>
     */
    public ArrayList<Message> getMessageList(int lastMessageId, int resultCount) {
        ArrayList<Message> messageList = new ArrayList<>();
        String[] columns = new String[]{
            "id", "sendTime", "direction", "contentType", "contentData"
        };
        // Passing 0 or less starts from the newest message. For older pages, pass the smallest id
        // of the previous page. With ids 1..50 and resultCount 20: lastMessageId 0 gives 31..50,
        // then 31 gives 11..30.
        String queryCondition = lastMessageId > 0 ? "id<?" : null;
        String[] queryParams = lastMessageId > 0 ? new String[]{
            Integer.toString(lastMessageId)
        } : null;
        // A resultCount of 0 or less means no limit.
        String resultLimit = resultCount > 0 ? Integer.toString(resultCount) : null;
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        // The query sorts newest first so the limit keeps the latest rows. The reverse at the end
        // returns each page oldest first.
        Cursor cursor = db.query(TableName, columns, queryCondition, queryParams, null, null, "id DESC", resultLimit);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Date sendTime = new Date(cursor.getLong(1));
            int direction = cursor.getInt(2);
            int contentType = cursor.getInt(3);
            MessageContent content = this.DecodeMessageContent(contentType, cursor.getString(4));
            messageList.add(new Message(id, sendTime, direction, contentType, content));
        }
        cursor.close();
        db.close();
        Collections.reverse(messageList);
        return messageList;
    }

    /**
     * Encode message content to string
     * <p>
     * <p>（把消息内容编码成字符串）</p>
     *
     * @param content message’s content instance
     *                <p>
     *                <p>（消息内容类的实例）</p>
     * @return encoded string
     * <p>
     * <p>（已编码的字符串）</p>
     */
    public String EncodeMessageContent(MessageContent content) {
        return this.gson.toJson(content);
    }

    /**
     * Decode message content from string
     * <p>
     * <p>（从字符串中解码消息内容）</p>
     *
     * @param contentType the content type of message
     *                    <p>
     *                    <p>（消息的内容类型）</p>
     * @param content     content JSON string
     *                    <p>
     *                    <p>（消息的内容JSON字符串）</p>
     * @return message’s content instance
     * <p>
     * <p>（消息内容类的实例）</p>
     */
    private MessageContent DecodeMessageContent(int contentType, String content) {
        MessageContent messageContent = null;
        // Any contentType without a case below, including ContentTypeNull, yields null content.
        switch (contentType) {
            case Message.ContentTypeText:
                messageContent = this.gson.fromJson(content, MessageContentText.class);
                break;
            case Message.ContentTypeMenu:
                messageContent = this.gson.fromJson(content, MessageContentMenu.class);
                break;
            case Message.ContentTypeImage:
                messageContent = this.gson.fromJson(content, MessageContentImage.class);
                break;
            case Message.ContentTypeRichText:
                messageContent = this.gson.fromJson(content, MessageContentRichText.class);
                break;
            case Message.ContentTypeAudio:
                messageContent = this.gson.fromJson(content, MessageContentAudio.class);
                break;
            case Message.ContentTypeTip:
                messageContent = this.gson.fromJson(content, MessageContentTip.class);
                break;
            case Message.ContentTypeWorkorder:
                messageContent = this.gson.fromJson(content, MessageContentWorkorder.class);
                break;
            case Message.ContentTypeEvaluate:
                messageContent = this.gson.fromJson(content, MessageContentEvaluate.class);
                break;
        }
        return messageContent;
    }

    /**
     * Get message data (image's, audio's, etc) from local storage
     * <p>
     * <p>（从本地存储中取得消息的资源数据（图片，音频等））</p>
     *
     * @param filename filename in local storage
     *                 <p>
     *                 <p>（在本地存储中的文件名）</p>
     * @return file path in storage, you can use ‘FileInputStream’ or ‘Uri.fromFile’ to access the file
     * <p>
     * <p>（Storage中文件路径，可以使用‘FileInputStream’或‘Uri.fromFile’访问文件）</p>
     */
    public String getMessageData(String filename) {
        String result = null;
        // The returned path is relative to context.getFilesDir(), not absolute. It is null when
        // the file does not exist.
        String path = this.workingPath + filename;
        File f = new File(context.getFilesDir(), path);
        if (f.exists()) {
            result = path;
        }
        return result;
    }

    /**
     * Set message data (image's, audio's, etc) to local storage
     * <p>
     * <p>（把消息的资源数据（图片，音频等）保存进本地存储中）</p>
     *
     * @param filename filename in local storage
     *                 <p>
     *                 <p>（在本地存储中的文件名）</p>
     * @param in       stream from remote
     *                 <p>
     *                 <p>（从远程获取的数据流）</p>
     * @return file path in storage, you can use ‘FileInputStream’ or ‘Uri.fromFile’ to access the file
     * <p>
     * <p>（Storage中文件路径，可以使用‘FileInputStream’或‘Uri.fromFile’访问文件）</p>
     */
    public String setMessageData(String filename, InputStream in) {
        // Overwrites any existing file with this name and returns the same relative path, or null
        // on failure.
        String path = this.workingPath + filename;
        File f = new File(context.getFilesDir(), path);
        try {
            OutputStream out = new FileOutputStream(f);
            int buffSize = 4096;
            byte[] buff = new byte[buffSize];
            int size;
            // Copies in 4096-byte chunks. The caller keeps ownership of in, which is not closed
            // here.
            while ((size = in.read(buff)) > 0) {
                out.write(buff, 0, size);
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * Set message data (image's, audio's, etc) to local storage
     * <p>
     * <p>（把消息的资源数据（图片，音频等）保存进本地存储中）</p>
     *
     * @param filename filename in local storage
     *                 <p>
     *                 <p>（在本地存储中的文件名）</p>
     * @param file     file from remote
     *                 <p>
     *                 <p>（从远程获取的数据文件）</p>
     * @return file path in storage, you can use ‘FileInputStream’ or ‘Uri.fromFile’ to access the file
     * <p>
     * <p>（Storage中文件路径，可以使用‘FileInputStream’或‘Uri.fromFile’访问文件）</p>
     */
    public String setMessageData(String filename, File file) {
        String path = this.workingPath + filename;
        File f = new File(context.getFilesDir(), path);
        // Moves the file instead of copying it, so after a successful rename the source no longer
        // exists at its old path.
        file.renameTo(f);
        return path;
    }
}
