package com.valtetor.dm78.gen;

import com.valtetor.dm78.data.cache.CacheEntry;
import com.valtetor.dm78.bean.SearchHistory;

import java.util.Map;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Session holding all DAOs.
 */
public class DaoSession extends c_2 {

    private final org.greenrobot.greendao.b.a searchHistoryScope;
    private final org.greenrobot.greendao.b.a modelCacheScope;

    private final SearchHistoryDao searchHistoryDao;
    private final ModelCacheDao modelCacheDao;

    public DaoSession(org.greenrobot.greendao.a.a db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, org.greenrobot.greendao.b.a>
            map) {
        super(db);

        // A DAO class not registered in the DaoMaster constructor makes map.get return null, so
        // this line throws.
        searchHistoryScope = map.get(SearchHistoryDao.class).a();
        searchHistoryScope.a(type);

        modelCacheScope = map.get(ModelCacheDao.class).a();
        modelCacheScope.a(type);

        searchHistoryDao = new SearchHistoryDao(searchHistoryScope, this);
        modelCacheDao = new ModelCacheDao(modelCacheScope, this);

        // Ties each entity class to its DAO. Entities of any other class have no DAO in this
        // session.
        a(SearchHistory.class, searchHistoryDao);
        a(CacheEntry.class, modelCacheDao);
    }

    public ModelCacheDao getModelCacheDao() {
        return modelCacheDao;
    }

}
