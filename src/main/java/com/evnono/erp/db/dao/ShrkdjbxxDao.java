/*
 * Stores purchase-receipt drafts locally, with headers per login number ordered newest id first.
 * Lines are tied to a header by the header's local id in jbid, so the id returned by insert must
 * be set on each line before insertItems. Lines are replaced by calling deleteItems and then
 * insertItems. delete removes only the header row, so its lines need their own deleteItems.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;

import java.util.List;

/**
 * 本地保存的采购入库单（表头和明细）
 */
@Dao
public interface ShrkdjbxxDao {
    @Query("SELECT * FROM Shrkdjbxx WHERE dlbh = :dlbh ORDER BY id DESC")
    List<Shrkdjbxx> queryByDlbh(String dlbh);

    @Insert
    long insert(Shrkdjbxx shrkdjbxx);

    @Update
    void update(Shrkdjbxx shrkdjbxx);

    @Delete
    void delete(Shrkdjbxx shrkdjbxx);

    /**
     * Lines of one header; empty when there are none.
     */
    @Query("SELECT * FROM Shrkdmxxx WHERE jbid = :jbid")
    List<Shrkdmxxx> queryItems(int jbid);

    @Insert
    void insertItems(List<Shrkdmxxx> items);

    @Query("DELETE FROM Shrkdmxxx WHERE jbid = :jbid")
    void deleteItems(int jbid);
}
