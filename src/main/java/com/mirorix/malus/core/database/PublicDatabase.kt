package com.mirorix.malus.core.database

import app.context.AppContext

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import y7.a0_2
import y7.r_2

internal abstract class PublicDatabase : a0_2() {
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

        private fun buildDatabase() = r_2.a(AppContext.getAppContext(), PublicDatabase::class.java, "config.db").c().e().f().h {
            dispatchToCoroutine(it)
        }.d()

        fun dao() = getDatabase().configDao()
    }
}
