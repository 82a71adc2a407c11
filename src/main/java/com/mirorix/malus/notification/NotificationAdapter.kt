/*
 * Shows notifications as RecyclerView rows, each with its title and creation date. Binding reads
 * rows by position from the list that update last stored, so the rows stay in step with that list
 * only after the RecyclerView is told about the swap.
 */
package com.mirorix.malus.notification

import android.content.Context
import android.net.Uri
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import browser.CustomTabsHelper
import com.mirorix.malus.R

/**
 * Rows of notifications: the text and its date; a tap opens the notification's link. update only
 * replaces the list, the caller announces the change.
 */
class NotificationAdapter(private val context: Context) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    private var notifications: List<Notification> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleLabel: AppCompatTextView = view.findViewById(R.id.notificationTitleLabel)
        val dateLabel: AppCompatTextView = view.findViewById(R.id.notificationDateLabel)
    }

    fun update(list: List<Notification>) {
        notifications = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position must lie within the list last passed to update.
        val notification = notifications[position]
        holder.titleLabel.text = notification.title
        // Only the date is shown, in the date style of the context's locale and settings.
        holder.dateLabel.text = DateFormat.getDateFormat(context).format(notification.createdAt)
        // The listener is set again on every bind, so a recycled row opens its current
        // notification's link. An empty link makes the tap do nothing.
        holder.itemView.setOnClickListener {
            if (notification.link.isNotEmpty()) {
                CustomTabsHelper.instance.open(context, Uri.parse(notification.link))
            }
        }
    }

    override fun getItemCount(): Int = notifications.size
}
