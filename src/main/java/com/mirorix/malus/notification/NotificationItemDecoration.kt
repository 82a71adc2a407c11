package com.mirorix.malus.notification

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A divider between the notification rows.
 */
class NotificationItemDecoration(context: Context) :
    DividerItemDecoration(context, VERTICAL)
