package com.mirorix.malus.plugin.config

import app.context.AppContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import y7.a0_2
import y7.r_2

/**
 * The database holding cached ad config, game info and supported apps.
 */
abstract class ConfigInfoDatabase : a0_2() {
    abstract val adConfigDao: GameExtra.GameExtraDao
    abstract val gameInfoDao: GameInfo.GameInfoDao
    abstract val supportAppDao: SupportApp.AppListHolder

    companion object {
        /**
         * Built on first DAO access, not at class load; the default lazy is synchronized, so
         * concurrent callers share one database instance.
         */
        private val instanceLazy = lazy { buildDatabase() }

        private fun buildDatabase() : ConfigInfoDatabase {
            return r_2.a(
                AppContext.appContext,
                ConfigInfoDatabase::class.java,
                "game.db")
                .c()
                .e()
                .f()
                // each submitted task runs in a coroutine on GlobalScope
                .h {
                        r -> GlobalScope.launch { r.run() } }
                .d()
        }

        private fun instance() = instanceLazy.value

        /**
         * Each DAO accessor goes through the shared instance, so the first call to any of them
         * opens game.db.
         */
        fun adConfigDao(): GameExtra.GameExtraDao {
            return instance().adConfigDao
        }

        fun gameInfoDao(): GameInfo.GameInfoDao {
            return instance().gameInfoDao
        }

        fun supportAppDao(): SupportApp.AppListHolder {
            return instance().supportAppDao
        }
    }
}
