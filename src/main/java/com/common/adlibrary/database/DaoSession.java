/*
 * Builds one session's AdClickDao and PunishDao from the master's config map. Each DAO gets a
 * cloned config, so the identity scope chosen here leaves the shared configs and other sessions
 * untouched.
 */
package com.common.adlibrary.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the AdClick and Punish DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final AdClickDao adClickDao;
    private final PunishDao punishDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clone before initIdentityScope, because the map belongs to DaoMaster and is reused for
        // every new session.
        DaoConfig adClickDaoConfig = daoConfigMap.get(AdClickDao.class).clone();
        adClickDaoConfig.initIdentityScope(type);
        DaoConfig punishDaoConfig = daoConfigMap.get(PunishDao.class).clone();
        punishDaoConfig.initIdentityScope(type);

        adClickDao = new AdClickDao(adClickDaoConfig, this);
        punishDao = new PunishDao(punishDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // methods find the matching DAO.
        registerDao(AdClick.class, adClickDao);
        registerDao(Punish.class, punishDao);
    }

    public AdClickDao getAdClickDao() {
        return adClickDao;
    }

    public PunishDao getPunishDao() {
        return punishDao;
    }
}
