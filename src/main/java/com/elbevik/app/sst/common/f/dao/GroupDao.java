/*
 * Declares the Room queries on the group_info table: an insert that replaces on conflict,
 * per-column updates and a delete addressed by db_id, and counts and lookups filtered by
 * user_code. findGroup, findGroupsByUser and countActiveGroups skip rows whose state is 5.
 */
package com.elbevik.app.sst.common.f.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.sst.common.upload.GroupInfo;

import java.util.List;

@Dao
public interface GroupDao {

    /**
     * Returns the row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertGroup(GroupInfo groupInfo);

    @Query("DELETE FROM group_info WHERE db_id = :dbId")
    void deleteGroup(long dbId);

    @Query("UPDATE group_info SET state = :state WHERE db_id = :dbId")
    void updateGroupState(long dbId, int state);

    @Query("UPDATE group_info SET cover = :cover WHERE db_id = :dbId")
    void updateCover(long dbId, String cover);

    /**
     * Sets cover and compressed in one statement, so the two columns change together.
     */
    @Query("UPDATE group_info SET cover = :cover, compressed = :compressed WHERE db_id = :dbId")
    void updateCoverAndCompressed(long dbId, String cover, int compressed);

    @Query("UPDATE group_info SET compressed = :compressed WHERE db_id = :dbId")
    void updateCompressed(long dbId, int compressed);

    /**
     * Counts the rows that match both db_id and userCode, so a row owned by another user counts as
     * 0.
     */
    @Query("SELECT count(*) FROM group_info WHERE db_id = :dbId AND user_code = :userCode")
    int countGroup(long dbId, String userCode);

    /**
     * growId is compared with LIKE, so % and _ in it act as wildcards. The method returns one
     * GroupInfo: null when no row matches, and the first row Room reads when several do.
     */
    @Query("SELECT * FROM group_info WHERE user_code = :userCode AND state != 5 AND group_id LIKE :growId")
    GroupInfo findGroup(String userCode, String growId);

    @Query("SELECT * FROM group_info WHERE user_code = :userCode AND state != 5")
    List<GroupInfo> findGroupsByUser(String userCode);

    @Query("SELECT count(*) FROM group_info WHERE user_code = :userCode AND state != 5")
    long countActiveGroups(String userCode);

    /**
     * Unlike the other user lookups, this one does not exclude state 5, so passing 5 returns
     * exactly those rows.
     */
    @Query("SELECT * FROM group_info WHERE user_code = :userCode AND state = :state")
    List<GroupInfo> findGroupsByUserAndState(String userCode, int state);
}
