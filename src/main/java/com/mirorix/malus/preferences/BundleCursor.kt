package com.mirorix.malus.preferences

import android.database.MatrixCursor
import android.os.Bundle

/**
 * A cursor without rows whose extras carry a query's answer (key "query_result").
 */
class BundleCursor(private val bundle: Bundle) : MatrixCursor(arrayOf()) {
    override fun getExtras(): Bundle = bundle
}
