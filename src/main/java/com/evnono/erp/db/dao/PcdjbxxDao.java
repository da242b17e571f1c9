/*
 * Stores stock-count drafts locally. Headers are listed per login number, newest id first, and
 * each line points to its header through jbid. insert returns the new row id, which the caller
 * must put into each line's jbid before insertItems. Replacing lines means deleteItems and then
 * insertItems. Deleting a header leaves its lines, so deleteItems has to be called for them.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.evnono.erp.db.entity.Pcdjbxx;
import com.evnono.erp.db.entity.Pcdmxxx;

import java.util.List;

/**
 * 本地保存的部门盘点单（表头和明细）
 */
@Dao
public interface PcdjbxxDao {
    @Query("SELECT * FROM Pcdjbxx WHERE dlbh = :dlbh ORDER BY id DESC")
    List<Pcdjbxx> queryByDlbh(String dlbh);

    @Insert
    long insert(Pcdjbxx pcdjbxx);

    @Update
    void update(Pcdjbxx pcdjbxx);

    @Delete
    void delete(Pcdjbxx pcdjbxx);

    /**
     * Returns an empty list when no line has this jbid.
     */
    @Query("SELECT * FROM Pcdmxxx WHERE jbid = :jbid")
    List<Pcdmxxx> queryItems(int jbid);

    @Insert
    void insertItems(List<Pcdmxxx> items);

    @Query("DELETE FROM Pcdmxxx WHERE jbid = :jbid")
    void deleteItems(int jbid);
}
