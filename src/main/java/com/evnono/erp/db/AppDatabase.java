/*
 * Provides a single Room database over the local tables. These hold reference data copied from the
 * server (users, departments, user-department permissions, suppliers, customers, Ycljbxx) and
 * draft documents with their line tables for purchase receipts, sales outbound and stock counts.
 * getInstance builds the database once on the application context, and Room implements each DAO
 * accessor. DateTime columns pass through Converters. The schema is version 1 with no migration
 * given, so changing an entity also needs a version change and a migration or fallback, or Room
 * fails when it opens the file.
 */
package com.evnono.erp.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.evnono.erp.application.App;
import com.evnono.erp.db.dao.CzryjbqkDao;
import com.evnono.erp.db.dao.GysjbxxDao;
import com.evnono.erp.db.dao.JgszDao;
import com.evnono.erp.db.dao.KhjbxxDao;
import com.evnono.erp.db.dao.PcdjbxxDao;
import com.evnono.erp.db.dao.ShrkdjbxxDao;
import com.evnono.erp.db.dao.SpxsdjbxxDao;
import com.evnono.erp.db.dao.YhbmqxszDao;
import com.evnono.erp.db.entity.Czryjbqk;
import com.evnono.erp.db.entity.Gysjbxx;
import com.evnono.erp.db.entity.Jgsz;
import com.evnono.erp.db.entity.Khjbxx;
import com.evnono.erp.db.entity.Pcdjbxx;
import com.evnono.erp.db.entity.Pcdmxxx;
import com.evnono.erp.db.entity.Shrkdjbxx;
import com.evnono.erp.db.entity.Shrkdmxxx;
import com.evnono.erp.db.entity.Spxsdjbxx;
import com.evnono.erp.db.entity.Spxsdmxxx;
import com.evnono.erp.db.entity.Ycljbxx;
import com.evnono.erp.db.entity.Yhbmqxsz;

import app.dao.YcljbxxDao;

/**
 * 本地数据库：从服务器复制的基础资料和未上传的单据
 */
@Database(entities = {Czryjbqk.class, Jgsz.class, Yhbmqxsz.class, Gysjbxx.class, Khjbxx.class, Ycljbxx.class,
        Shrkdjbxx.class, Shrkdmxxx.class, Spxsdjbxx.class, Spxsdmxxx.class, Pcdjbxx.class, Pcdmxxx.class},
        version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Shared by every caller for the life of the process; nothing here closes it.
    private static AppDatabase instance;

    // synchronized so two threads cannot both see null and build two instances; erp.db is the file
    // name on the device.
    public static synchronized AppDatabase getInstance() {
        if (instance == null)
            instance = Room.databaseBuilder(App.getContext(), AppDatabase.class, "erp.db").build();
        return instance;
    }

    public abstract CzryjbqkDao czryjbqkDao();

    public abstract JgszDao jgszDao();

    public abstract YhbmqxszDao yhbmqxszDao();

    public abstract GysjbxxDao gysjbxxDao();

    public abstract KhjbxxDao khjbxxDao();

    public abstract YcljbxxDao ycljbxxDao();

    public abstract ShrkdjbxxDao shrkdjbxxDao();

    public abstract SpxsdjbxxDao spxsdjbxxDao();

    public abstract PcdjbxxDao pcdjbxxDao();
}
