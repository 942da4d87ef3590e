/*
 * Builds one session over a database from the config map that DaoMaster registered, giving each
 * DAO its own copy of the config with an identity scope of the requested type. Entity classes are
 * mapped to their DAOs, so generic session calls route SearchHistory and CacheEntry to the right
 * DAO.
 */
package com.valtetor.dm78.gen;

import com.valtetor.dm78.data.cache.CacheEntry;
import com.valtetor.dm78.bean.SearchHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchHistoryScope;
    private final DaoConfig modelCacheScope;

    private final SearchHistoryDao searchHistoryDao;
    private final ModelCacheDao modelCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            map) {
        super(db);

        // Cloning keeps the identity cache per session; if DaoMaster never registered this DAO
        // class, map.get returns null and the clone call throws.
        searchHistoryScope = map.get(SearchHistoryDao.class).clone();
        searchHistoryScope.initIdentityScope(type);

        modelCacheScope = map.get(ModelCacheDao.class).clone();
        modelCacheScope.initIdentityScope(type);

        searchHistoryDao = new SearchHistoryDao(searchHistoryScope, this);
        modelCacheDao = new ModelCacheDao(modelCacheScope, this);

        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(CacheEntry.class, modelCacheDao);
    }

    public ModelCacheDao getModelCacheDao() {
        return modelCacheDao;
    }

}
