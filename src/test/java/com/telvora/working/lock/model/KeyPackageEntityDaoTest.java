package com.telvora.working.lock.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.greendao.database.Database;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyPackageEntityDaoTest {

    /** A downloaded key is stored, read back whole by a new session (as after a restart), then deleted. */
    @Test
    public void keyPackageSurvivesASessionAndIsDeleted() {
        Database db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "keys-test.db").getWritableDb();
        KeyPackageEntity entity = new KeyPackageEntity();
        entity.setCommunityId("3");
        entity.setCommunityName("幸福小区");
        entity.setKey("0A1B2C");
        entity.setKey_id("17");
        entity.setMobile("13800000000");
        entity.setType(20);
        entity.setKeytime(1900000000L);
        entity.setValidityPeriod("2030-03-17 11:33");
        new DaoMaster(db).newSession().getKeyPackageEntityDao().insertOrReplace(entity);

        KeyPackageEntityDao dao = new DaoMaster(db).newSession().getKeyPackageEntityDao();
        List<KeyPackageEntity> loaded = dao.loadAll();
        assertEquals(1, loaded.size());
        KeyPackageEntity read = loaded.get(0);
        assertEquals("3|幸福小区|0A1B2C|17|13800000000|20|1900000000|2030-03-17 11:33",
                read.getCommunityId() + "|" + read.getCommunityName() + "|" + read.getKey() + "|" + read.getKey_id() + "|"
                        + read.getMobile() + "|" + read.getType() + "|" + read.getKeytime() + "|" + read.getValidityPeriod());

        dao.delete(read);
        assertTrue(dao.loadAll().isEmpty());
    }
}
