/*
 * Gives Room access to the local department table: every row, the ordering-store subset, and clear
 * plus bulk insert for replacing the copy.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.evnono.erp.db.entity.Jgsz;

import java.util.List;

@Dao
public interface JgszDao {
    @Query("SELECT * FROM Jgsz")
    List<Jgsz> getAll();

    /**
     * 订货门店
     */
    @Query("SELECT * FROM Jgsz WHERE sfjm = '1'")
    List<Jgsz> queryDhmdList();

    @Query("DELETE FROM Jgsz")
    void deleteAll();

    @Insert
    void insertAll(List<Jgsz> list);
}
