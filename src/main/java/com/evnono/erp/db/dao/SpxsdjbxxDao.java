/*
 * Stores sales-outbound drafts locally. Headers for one login number come newest id first, and
 * lines refer to their header's local id in jbid. The id returned by insert must go into every
 * line's jbid before insertItems. Changing lines means deleteItems and then insertItems. Deleting
 * a header does not remove its lines, so deleteItems must also be called.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.evnono.erp.db.entity.Spxsdjbxx;
import com.evnono.erp.db.entity.Spxsdmxxx;

import java.util.List;

/**
 * 本地保存的销售出库单（表头和明细）
 */
@Dao
public interface SpxsdjbxxDao {
    @Query("SELECT * FROM Spxsdjbxx WHERE dlbh = :dlbh ORDER BY id DESC")
    List<Spxsdjbxx> queryByDlbh(String dlbh);

    @Insert
    long insert(Spxsdjbxx spxsdjbxx);

    @Update
    void update(Spxsdjbxx spxsdjbxx);

    @Delete
    void delete(Spxsdjbxx spxsdjbxx);

    /**
     * Lines of one header; empty when there are none.
     */
    @Query("SELECT * FROM Spxsdmxxx WHERE jbid = :jbid")
    List<Spxsdmxxx> queryItems(int jbid);

    @Insert
    void insertItems(List<Spxsdmxxx> items);

    @Query("DELETE FROM Spxsdmxxx WHERE jbid = :jbid")
    void deleteItems(int jbid);
}
