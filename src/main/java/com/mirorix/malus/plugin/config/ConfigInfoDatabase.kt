/*
 * Hands out the three DAOs of one lazily built Room database stored as "game.db", so callers never
 * hold the database instance themselves. The first DAO request builds the database. From then on
 * every request reuses it. Schema upgrades and downgrades drop and recreate the stored data
 * instead of migrating it. Queries are allowed on the main thread.
 */
package com.mirorix.malus.plugin.config

import app.context.AppContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The database holding cached ad config, game info and supported apps.
 */
abstract class ConfigInfoDatabase : RoomDatabase() {
    abstract val gameExtraDao: GameExtra.GameExtraDao
    abstract val gameInfoDao: GameInfo.GameInfoDao
    abstract val supportAppDao: SupportApp.SupportAppDao

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first requests still build only
         * one database.
         */
        private val instanceLazy = lazy { buildDatabase() }

        private fun buildDatabase() : ConfigInfoDatabase {
            return Room.databaseBuilder(
                AppContext.appContext,
                ConfigInfoDatabase::class.java,
                "game.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration(true)
                .fallbackToDestructiveMigrationOnDowngrade(true)
                // each submitted task runs in a coroutine on GlobalScope
                .setQueryExecutor {
                        r -> GlobalScope.launch { r.run() } }
                .build()
        }

        private fun instance() = instanceLazy.value

        /**
         * Any of these accessors may be the call that triggers the build.
         */
        fun gameExtraDao(): GameExtra.GameExtraDao {
            return instance().gameExtraDao
        }

        fun gameInfoDao(): GameInfo.GameInfoDao {
            return instance().gameInfoDao
        }

        fun supportAppDao(): SupportApp.SupportAppDao {
            return instance().supportAppDao
        }
    }
}
