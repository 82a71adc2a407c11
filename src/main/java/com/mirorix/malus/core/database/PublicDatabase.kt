package com.mirorix.malus.core.database

import app.context.AppContext

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import androidx.room.Room
import androidx.room.RoomDatabase

internal abstract class PublicDatabase : RoomDatabase() {
    abstract fun configDao(): ConfigValue.ConfigValueAccessor

    companion object {
        /**
         * Built once, on the first dao() call; Kotlin's lazy is synchronized by default, so
         * concurrent callers share one instance.
         */
        private val instance = lazy { buildDatabase() }

        private fun getDatabase() = instance.value

        // Runs each task handed to the database executor in its own coroutine.
        private fun dispatchToCoroutine(runnable: Runnable) {
            // Each task gets its own coroutine, so tasks may run concurrently and in any order.
            GlobalScope.launch {
                runnable.run()
            }
        }

        private fun buildDatabase() = Room.databaseBuilder(AppContext.appContext, PublicDatabase::class.java, "config.db").allowMainThreadQueries().fallbackToDestructiveMigration(true).fallbackToDestructiveMigrationOnDowngrade(true).setQueryExecutor {
            dispatchToCoroutine(it)
        }.build()

        fun dao() = getDatabase().configDao()
    }
}
