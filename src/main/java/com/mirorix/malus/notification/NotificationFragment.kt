/*
 * Shows a list of server notifications on a screen with a back-navigating toolbar. onViewCreated
 * first wires the toolbar and installs an empty NotificationAdapter, then fetchData starts a
 * coroutine tied to the view lifecycle. That coroutine awaits fetchNotifications on the IO
 * dispatcher and branches on the Result. A code 0 response with non-null data records the fetch
 * time in AppSettings and passes the list to showNotifications, which fills the adapter. Server
 * errors and failures become toasts, and the progress bar is hidden once the response is handled.
 */
package com.mirorix.malus.notification

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.R
import app.context.AppContext
import app.network.NetworkClient
import app.network.Result
import app.settings.AppSettings
import com.mirorix.malus.plugin.misc.ApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import timber.log.Timber

class NotificationFragment : Fragment(R.layout.fragment_notification) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: showNotifications casts the list's adapter to NotificationAdapter, so
        // setupViews must install it before any data arrives.
        setupViews()
        fetchData()
    }

    private fun setupViews() {
        requireView().findViewById<Toolbar>(R.id.backupToolbar)
            .setNavigationIcon(R.drawable.toolbar_back_arraw)
        requireView().findViewById<Toolbar>(R.id.backupToolbar).setNavigationOnClickListener {
            this.findNavController().navigateUp()
        }
        requireView().findViewById<Toolbar>(R.id.backupToolbar)
            .setTitle(R.string.notification_center_title)

        val notificationListView: RecyclerView =
            requireView().findViewById(R.id.notificationListView)
        notificationListView.layoutManager = LinearLayoutManager(requireContext())
        val notificationItemDecoration =
            NotificationItemDecoration(requireContext())
        requireView().findViewById<RecyclerView>(R.id.notificationListView)
            .addItemDecoration(notificationItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.notificationListView).adapter =
            NotificationAdapter(requireContext())
    }

    private fun fetchData() {
        // Using the view lifecycle scope cancels the request when the view is destroyed, rather
        // than when the fragment itself goes away.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = fetchNotifications()
            when (result) {
                is Result.Success -> {
                    val apiData = result.value
                    // Only code 0 counts as success; any other code goes to the error branch even
                    // if the data field is present.
                    if (apiData.code == 0) {
                        val notifications = apiData.data
                        // A success code with null data returns early, hiding the progress bar
                        // first.
                        if (notifications == null) {
                            Timber.d("API: fetchNotifications succeeded with data being nil")
                            requireView().findViewById<ContentLoadingProgressBar>(R.id.notificationProgressBar).visibility = View.GONE
                            return@launch
                        }
                        // The timestamp is stored only after a successful fetch with data, and it
                        // is stored even when the list is empty.
                        AppSettings.notificationTimestamp = System.currentTimeMillis()
                        showNotifications(notifications)
                    } else {
                        val serverError = apiData.toException()
                        // toException may return null, and then the error is dropped without a log
                        // or a toast.
                        if (serverError != null) {
                            Timber.e(serverError)
                            Toast.makeText(requireContext(), "$serverError", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                is Result.Failure -> {
                    // This covers network and JSON decoding errors alike, because
                    // fetchNotifications turns every Throwable into Failure.
                    val error = result.exception
                    Timber.e(error)
                    Toast.makeText(
                        requireContext(),
                        R.string.fetch_notification_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Hide progress bar
            requireView().findViewById<ContentLoadingProgressBar>(R.id.notificationProgressBar).visibility =
                View.GONE
        }
    }

    private fun showNotifications(list: List<Notification>) {
        // An empty list leaves the adapter untouched and only shows a tip.
        if (list.isEmpty()) {
            Toast.makeText(requireContext(), R.string.notification_empty_tips, Toast.LENGTH_SHORT)
                .show()
            return
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.notificationListView)
        val notificationAdapter = recyclerView.adapter as NotificationAdapter
        notificationAdapter.update(list)
        // The insert range starts at 0 on the premise that the adapter was empty before update;
        // for example, a list of 3 reports positions 0 to 2 as new.
        notificationAdapter.notifyItemRangeInserted(0, list.size)
    }

    /**
     * This runs on the IO dispatcher. Any throw, including a decode error, is returned as Failure
     * instead of escaping the coroutine.
     */
    private suspend fun fetchNotifications(): Result<ApiData<List<Notification>>> = withContext(Dispatchers.IO) {
        // The request body is the JSON object {"type":"android"}.
        val param = buildJsonObject {
            put("type", "android")
        }
        try {
            val response = NetworkClient.postToServer("api/getNotifications", param)
            // The response text is parsed as an ApiData envelope whose data field is a list of
            // Notification.
            val data = AppContext.json.decodeFromString(
                ApiData.serializer(ListSerializer(Notification.serializer())),
                response
            )
            return@withContext Result.Success(data)
        } catch (th: Throwable) {
            return@withContext Result.Failure(th)
        }
    }


    companion object {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
