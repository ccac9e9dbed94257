/*
 * Holds one ContactDao per session, built from the session's own clone of the master's config so
 * that each session can carry its own identity scope. registerDao lets the base session's generic
 * entity calls find the DAO for Contact.
 */
package com.hx.tubanqinzi.entity.db.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactDaoConfig;

    private final ContactDao contactDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity-scope cache apart from the shared config map and
        // from other sessions.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        contactDao = new ContactDao(contactDaoConfig, this);

        registerDao(Contact.class, contactDao);
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

}
