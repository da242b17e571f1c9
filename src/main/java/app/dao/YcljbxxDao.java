package app.dao;

import com.evnono.erp.db.entity.Ycljbxx;

import java.util.List;

/**
 * Data access for Ycljbxx rows: lookup by name, bulk delete, bulk insert and full read.
 */
public interface YcljbxxDao {
    Ycljbxx findByName(String name);

    void  deleteAll();

    void insertAll(List<Ycljbxx> ycljbxxList);

    List<Ycljbxx> getAll();
}
