/*
 * Shows a one-off reminder notification, run as a WorkManager worker, only when an image file
 * named pic_notify.png exists in the app's files directory. The constructor first creates the
 * "unfinish_notify" channel, which doWork later posts to. doWork builds a notification with that
 * image as its large icon and a tap action that opens ExportActivity. It then tries a
 * brand-specific launcher badge of 1 and posts the notification. Afterwards it deletes the image,
 * cancels all work tagged "tag_notify_unfinish" and logs an analytics event, so the image file
 * acts as the flag that allows the next post.
 */
package net.lorsalin.allamazing.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.AsyncQueryHandler
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.studio.pixel.colorart.R

import java.io.File

import net.lorsalin.allamazing.activity.ExportActivity
import net.lorsalin.allamazing.app.MyApplication

import v4.AnalyticsHelper

class NotificationTask(context: Context, workerParameters: WorkerParameters): Worker(context, workerParameters) {
    /**
     * Shared by the init block, which registers the channel, and by doWork, which posts the
     * notification.
     */
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    init {
        // Notification channels exist only from API 26. Registering the same id again with the
        // same values does nothing, so creating a new worker for each run is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel("unfinish_notify", "unfinish_notify", NotificationManager.IMPORTANCE_DEFAULT).apply {
                setShowBadge(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }
    override fun doWork(): Result {
        // The file is null when MyApplication.instance or its filesDir is null. The name matches
        // the one passed to deleteFile later, which also resolves against the app's files
        // directory.
        val file = MyApplication.instance?.filesDir?.toString()?.let {
            File(it + File.separator + "pic_notify.png")
        }
        file!!.let {
            // With no image there is nothing to show. Returning success rather than retry stops
            // WorkManager from rescheduling this run.
            if (!it.exists()) {
                return Result.success()
            }
            val path = it.absolutePath
            val context = applicationContext
            // The channel id must match the one registered in init. FLAG_IMMUTABLE is required for
            // PendingIntents on newer Android versions, and setNumber(1) supplies the badge count
            // on launchers that read it from the notification itself.
            val notification = NotificationCompat.Builder(context, "unfinish_notify")
                .setContentTitle(context.getString(R.string.unfinished_notify_title) )
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_notify)
                .setLargeIcon(BitmapFactory.decodeFile(path))
                .setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, ExportActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setNumber(1)
                .build()
            // Lowercased so it can be compared with the lowercase literals below. Brands not
            // listed skip this step and get only the standard notification.
            val brand = Build.BRAND.lowercase()
            // Launcher badge: any failure here is ignored and the notification is still shown
            run badge@{
                // The badge@ label lets each branch use return@badge to leave the whole block
                // early and still reach notify.
                when (brand) {
                    "xiaomi" -> {
                        // Xiaomi
                        try {
                            // Reads a field and calls a method that the standard Notification
                            // class does not declare. If either is absent, reflection throws and
                            // the empty catch swallows it.
                            val field = notification.javaClass.getDeclaredField("extraNotification")
                            val extraNotification = field[notification]
                            val method = extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.java)
                            method.invoke(extraNotification, 1)
                        } catch (e: Exception) {
                        }
                    }
                    "huawei", "honor" -> {
                        // Huawei
                        try {
                            // Becomes an empty string when the package has no launch intent or
                            // component. The next line then skips badging.
                            val launcherClassName: String = context.packageManager
                                .getLaunchIntentForPackage(context.packageName)?.component?.className ?: ""
                            if (TextUtils.isEmpty(launcherClassName)) return@badge
                            val bundle = Bundle()
                            bundle.putString("package", context.packageName)
                            bundle.putString("class", launcherClassName)
                            bundle.putInt("badgenumber", 1)
                            // Calling a content provider that is not installed throws, and the
                            // catch absorbs it.
                            context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
                        } catch (e: Exception) {
                        }
                    }
                    "samsung" -> {
                        // Samsung
                        try {
                            val launcherClassName: String = context.packageManager
                                .getLaunchIntentForPackage(context.packageName)?.component?.className ?: ""
                            if (TextUtils.isEmpty(launcherClassName)) return@badge
                            // A broadcast with no receiver is simply dropped, so this step costs
                            // nothing on launchers that ignore it.
                            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
                            intent.putExtra("badge_count", 1)
                            intent.putExtra("badge_count_package_name", context.packageName)
                            intent.putExtra("badge_count_class_name", launcherClassName)
                            context.sendBroadcast(intent)
                        } catch (e: Exception) {
                        }
                    }
                    "lenovo" -> {
                        // Lenovo
                        try {
                            val bundle = Bundle()
                            // An empty shortcut id list is sent together with the badge count.
                            val list = ArrayList<String>()
                            bundle.putStringArrayList("app_shortcut_custom_id", list)
                            bundle.putInt("app_badge_count", 1)
                            context.contentResolver.call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, bundle)
                        } catch (e: Exception) {
                        }
                    }
                    "htc" -> {
                        // Htc
                        try {
                            // Here the elvis operator leaves the badge block at once when no
                            // launcher component exists.
                            val launcherComponent: ComponentName = context.packageManager
                                .getLaunchIntentForPackage(context.packageName)?.component ?: return@badge
                            val intent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
                            // flattenToShortString yields "package/.Class" when the class lives
                            // inside the package, otherwise the fully qualified name.
                            intent.putExtra("com.htc.launcher.extra.COMPONENT", launcherComponent.flattenToShortString())
                            intent.putExtra("com.htc.launcher.extra.COUNT", 1)
                            context.sendBroadcast(intent)
                            // A second broadcast keyed only by the package name, sent in addition
                            // to the first.
                            val intent2 = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
                            intent2.putExtra("packagename", launcherComponent.packageName)
                            intent2.putExtra("count", 1)
                            context.sendBroadcast(intent2)
                        } catch (e: Exception) {
                        }
                    }
                    "sony" -> {
                        // Sony
                        try {
                            val launcherClassName: String = context.packageManager
                                .getLaunchIntentForPackage(context.packageName)?.component?.className ?: ""
                            if (TextUtils.isEmpty(launcherClassName)) return@badge
                            // The provider insert is tried first. The broadcast below runs only if
                            // creating the handler or starting the insert throws on this thread.
                            try {
                                val values = ContentValues()
                                values.put("badge_count", 1)
                                values.put("package_name", context.packageName)
                                values.put("activity_name", launcherClassName)
                                val cr: ContentResolver = context.contentResolver
                                object : AsyncQueryHandler(cr) {}.startInsert(0, null, Uri.parse("content://com.sonymobile.home.resourceprovider/badge"), values)
                            } catch (e: Exception) {
                                val intent = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
                                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true)
                                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName)
                                // Unlike the other branches, this count is passed as the string
                                // "1".
                                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "1")
                                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.packageName)
                                context.sendBroadcast(intent)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // The fixed id 1 means a later post replaces this notification instead of adding
            // another one.
            notificationManager.notify(1, notification)
            // Removing the image makes later runs return at the exists check until a new file is
            // written.
            MyApplication.instance?.deleteFile("pic_notify.png")
            MyApplication.instance?.let {
                // Cancels every queued or periodic job with this tag, so no further reminders fire
                // from earlier schedules.
                WorkManager.getInstance(it).cancelAllWorkByTag("tag_notify_unfinish")
            }
            val bundle = Bundle()
            // Tags the "notification" event so it can be told apart from other notification
            // sources.
            bundle.putString("mName", "push")
            AnalyticsHelper.firebaseAnalytics.logEvent("notification", bundle)
        }

        // Reached after posting. Together with the early return above, this worker never reports
        // retry.
        return Result.success()
    }
}
