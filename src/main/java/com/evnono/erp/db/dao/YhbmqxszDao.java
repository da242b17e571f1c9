/*
 * Gives Room access to the local user-department permission table: distinct lookups of one user's
 * department numbers and user names, plus clear and bulk insert.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.evnono.erp.db.entity.Yhbmqxsz;

import java.util.List;

@Dao
public interface YhbmqxszDao {
    @Query("SELECT * FROM Yhbmqxsz")
    List<Yhbmqxsz> getAll();

    /**
     * 用户有权限的部门编号
     */
    @Query("SELECT DISTINCT bmbh FROM Yhbmqxsz WHERE yhbh = :yhbh")
    List<String> queryBmbhList(String yhbh);

    @Query("SELECT DISTINCT yhmc FROM Yhbmqxsz WHERE yhbh = :yhbh")
    List<String> queryYhmcList(String yhbh);

    @Query("DELETE FROM Yhbmqxsz")
    void deleteAll();

    @Insert
    void insertAll(List<Yhbmqxsz> list);
}
