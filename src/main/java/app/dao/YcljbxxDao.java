/*
 * Room data-access interface for the Ycljbxx table that can look up one row by yclmc, read every
 * row, clear the table, or insert a list of rows.
 */
package app.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.evnono.erp.db.entity.Ycljbxx;

import java.util.List;

@Dao
public interface YcljbxxDao {
    @Query("SELECT * FROM Ycljbxx WHERE yclmc = :name LIMIT 1")
    Ycljbxx findByName(String name);

    @Query("DELETE FROM Ycljbxx")
    void  deleteAll();

    @Insert
    void insertAll(List<Ycljbxx> ycljbxxList);

    @Query("SELECT * FROM Ycljbxx")
    List<Ycljbxx> getAll();
}
