/*
 * Gives Room access to the local customer table: read every row, clear the table and insert in
 * bulk, so the copy is replaced as a whole.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.evnono.erp.db.entity.Khjbxx;

import java.util.List;

@Dao
public interface KhjbxxDao {
    @Query("SELECT * FROM Khjbxx")
    List<Khjbxx> getAll();

    @Query("DELETE FROM Khjbxx")
    void deleteAll();

    /**
     * Conflicting ids abort the insert; id 0 lets Room assign a new one.
     */
    @Insert
    void insertAll(List<Khjbxx> list);
}
