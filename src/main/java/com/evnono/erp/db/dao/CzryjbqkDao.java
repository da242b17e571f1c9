/*
 * Gives Room access to the local user table: read every row, clear the table and insert in bulk,
 * which together replace the whole local copy.
 */
package com.evnono.erp.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.evnono.erp.db.entity.Czryjbqk;

import java.util.List;

@Dao
public interface CzryjbqkDao {
    @Query("SELECT * FROM Czryjbqk")
    List<Czryjbqk> getAll();

    @Query("DELETE FROM Czryjbqk")
    void deleteAll();

    @Insert
    void insertAll(List<Czryjbqk> list);
}
