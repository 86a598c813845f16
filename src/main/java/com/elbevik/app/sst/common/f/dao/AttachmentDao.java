/*
 * Declares the Room queries on the attachment_info table: a batch insert that replaces rows on key
 * conflict, updates of single columns addressed by db_id, and lookup or removal of the rows that
 * share a group_id. Room builds the SQL binding for each method from its annotation.
 */
package com.elbevik.app.sst.common.f.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.upload.AttachmentInfo;

import java.util.List;

@Dao
public interface AttachmentDao {

    /**
     * Returns one row id per inserted item, in list order. An item whose key already exists
     * overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAttachments(List<AttachmentInfo> attachments);

    @Query("DELETE FROM attachment_info WHERE group_id = :groupId")
    void deleteByGroup(String groupId);

    /**
     * Changes at most the rows whose db_id matches. An unknown id updates nothing and raises no
     * error.
     */
    @Query("UPDATE attachment_info SET state = :state WHERE db_id = :dbId")
    void updateState(long dbId, int state);

    @Query("UPDATE attachment_info SET remote_id = :remoteId WHERE db_id = :dbId")
    void updateRemoteId(long dbId, String remoteId);

    @Query("UPDATE attachment_info SET path = :path WHERE db_id = :dbId")
    void updatePath(long dbId, String path);

    @Query("UPDATE attachment_info SET state = :state, url = :url, remote_id = :remoteId WHERE db_id = :dbId")
    void updateStateUrlRemote(long dbId, int state, String url, String remoteId);

    @Query("SELECT * FROM attachment_info WHERE group_id = :groupId")
    List<AttachmentInfo> findAttachmentsByGroup(String groupId);

    /**
     * Removes the rows of several groups in one statement, with one placeholder per id in the IN
     * list.
     */
    @Query("DELETE FROM attachment_info WHERE group_id IN (:groupIds)")
    void deleteByGroups(List<String> groupIds);
}
