/*
 * Gives Room access to the local supplier table: read every row, clear the table and insert in
 * bulk, so the copy can be replaced as a whole.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.evnono.erp.db.entity.Gysjbxx;

import java.util.List;

@Dao
public interface GysjbxxDao {
    @Query("SELECT * FROM Gysjbxx")
    List<Gysjbxx> getAll();

    @Query("DELETE FROM Gysjbxx")
    void deleteAll();

    @Insert
    void insertAll(List<Gysjbxx> list);
}
