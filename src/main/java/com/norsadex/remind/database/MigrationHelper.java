/*
 * Replaces the parent helper's drop-everything upgrade with a step-by-step migration, while
 * creation still goes through the inherited onCreate that builds all tables. onUpgrade walks from
 * the old version toward the new one, and each migrateStep call turns one version into the next.
 */
package com.norsadex.remind.database;

import android.content.Context;

import com.norsadex.remind.database.entity.DaoMaster;
import com.norsadex.remind.database.entity.NoteEntityDao;
import com.norsadex.remind.database.entity.ReminderEntityDao;
import com.norsadex.remind.database.entity.ThemeEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * @description: 升级数据库
 */
public class MigrationHelper extends DaoMaster.UpgradeOpenHelper {
    public MigrationHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // 逐级升级
        for (int i = oldVersion; i < newVersion; ) {
            // The loop advances only by the version migrateStep returns; for example, an upgrade
            // from 1 to 2 takes one step. A version with no case throws and stops the upgrade.
            i = migrateStep(db, i);
        }
    }

    private int migrateStep(Database db, int currentVersion) {
        switch (currentVersion) {
            case 1:
                // 一次版本升级
                // 删除记事本表，重建新表
                NoteEntityDao.dropTable(db, true);
                NoteEntityDao.createTable(db, true);
                ReminderEntityDao.createTable(db, true);
                ThemeEntityDao.createTable(db, true);
                currentVersion = 2;
                break;
            default:
                throw new RuntimeException();
        }
        return currentVersion;
    }

}
