/*
 * Builds one session over a database. For each of the three DAOs it clones the shared config from
 * DaoMaster, gives the clone its own identity scope, creates the DAO with it and registers the DAO
 * under its entity class. The getters return these same DAO instances for the whole life of the
 * session.
 */
package com.telvora.working.lock.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The session of the three DAOs, in the form greenDAO 3.2.2 generates.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gPRSEntityDaoConfig;
    private final DaoConfig keyPackageEntityDaoConfig;
    private final DaoConfig temporaryKeyPackageEntityDaoConfig;

    private final GPRSEntityDao gPRSEntityDao;
    private final KeyPackageEntityDao keyPackageEntityDao;
    private final TemporaryKeyPackageEntityDao temporaryKeyPackageEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set next belongs to this session alone. The
        // map must already hold this DAO class, which DaoMaster's constructor registers.
        gPRSEntityDaoConfig = daoConfigMap.get(GPRSEntityDao.class).clone();
        gPRSEntityDaoConfig.initIdentityScope(type);

        keyPackageEntityDaoConfig = daoConfigMap.get(KeyPackageEntityDao.class).clone();
        keyPackageEntityDaoConfig.initIdentityScope(type);

        temporaryKeyPackageEntityDaoConfig = daoConfigMap.get(TemporaryKeyPackageEntityDao.class).clone();
        temporaryKeyPackageEntityDaoConfig.initIdentityScope(type);

        gPRSEntityDao = new GPRSEntityDao(gPRSEntityDaoConfig, this);
        keyPackageEntityDao = new KeyPackageEntityDao(keyPackageEntityDaoConfig, this);
        temporaryKeyPackageEntityDao = new TemporaryKeyPackageEntityDao(temporaryKeyPackageEntityDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic methods can find the right
        // DAO when given an entity.
        registerDao(GPRSEntity.class, gPRSEntityDao);
        registerDao(KeyPackageEntity.class, keyPackageEntityDao);
        registerDao(TemporaryKeyPackageEntity.class, temporaryKeyPackageEntityDao);
    }

    public GPRSEntityDao getGPRSEntityDao() {
        return gPRSEntityDao;
    }

    public KeyPackageEntityDao getKeyPackageEntityDao() {
        return keyPackageEntityDao;
    }

    public TemporaryKeyPackageEntityDao getTemporaryKeyPackageEntityDao() {
        return temporaryKeyPackageEntityDao;
    }

}
