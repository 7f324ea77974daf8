/*
 * A WorkManager worker that posts a reminder notification using an image left in the app's files
 * directory. Construction makes sure the "unfinish_notify" channel exists. doWork returns success
 * without posting when pic_notify.png is missing; otherwise it builds the notification with that
 * image as the large icon, tries a launcher badge count of 1 for some device brands, posts it
 * under id 1, deletes the image, cancels work tagged "tag_notify_unfinish" and logs an analytics
 * event. Because the image is deleted after posting, a later run posts nothing unless the file is
 * written again.
 */
package com.studio.pixel.colorart.push

import Connected.name_2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.widget.AnalyticsHolder
import androidx.core.app.NotificationCompat
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.studio.pixel.colorart.R
import com.studio.pixel.colorart.activity.ExportActivity
import com.studio.pixel.colorart.app.MyApplication

import java.io.File
import java.util.Locale

class NotificationTask constructor(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    val notificationManager: NotificationManager

    init {
        // Runs on every worker construction; creating a channel whose id already exists does not
        // add a second one, so repeated runs do no harm.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("unfinish_notify", "unfinish_notify", NotificationManager.IMPORTANCE_DEFAULT)
            channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
        }
    }


    override fun doWork(): ListenableWorker.Result {
        val path = File(name_2.bean(StringBuilder().append(MyApplication.contextHolder.context.filesDir.toString()), File.separator, "pic_notify.png"))
        // With no image there is nothing to show, and returning success keeps WorkManager from
        // retrying this run.
        if (path.exists() == false) {
            return ListenableWorker.Result.Success()
        }
        val imagePath = path.absolutePath

        val mBuilder = NotificationCompat.Builder(applicationContext, "unfinish_notify")
        mBuilder.encoding()
        mBuilder.setContentTitle(applicationContext.getString(R.string.SHARE_TITLE_1))
        val millis = System.currentTimeMillis()
        val notification = mBuilder.studio
        notification.`when` = millis

        notification.icon = R.drawable.ic_notification_fg_24px

        // LargeIcon
        var bitmapIcon = BitmapFactory.decodeFile(imagePath)
        // Below API 27 the large icon is scaled down to the compat maximum size; from API 27 the
        // decoded bitmap is used as it is. A failed decode leaves it null.
        if (bitmapIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            val res = mBuilder.mContext.resources
            val largeIconWidth = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width)
            val largeIconHeight = res.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height)

            // If the bitmap is too big, scale it down
            if ((bitmapIcon.width > largeIconWidth || bitmapIcon.height > largeIconHeight)) {
                // Taking the smaller ratio keeps the aspect ratio, and max(1, ...) avoids dividing
                // by zero. For example, a 400x200 bitmap with a 128x128 limit gives min(0.32,
                // 0.64) = 0.32 and scales to 128x64.
                val scaleFactor = kotlin.math.min(largeIconWidth.toDouble() / kotlin.math.max(1, bitmapIcon.width).toDouble(),
                        largeIconHeight.toDouble() / kotlin.math.max(1, bitmapIcon.height).toDouble())
                bitmapIcon = Bitmap.createScaledBitmap(bitmapIcon, kotlin.math.ceil(bitmapIcon.width * scaleFactor).toInt(), kotlin.math.ceil(bitmapIcon.height * scaleFactor).toInt(), true)
            }
        }
        mBuilder.icon = bitmapIcon
        // Tapping the notification opens ExportActivity.
        mBuilder.schemas = PendingIntent.getActivity(applicationContext, 0, Intent(applicationContext, ExportActivity::class.java), 0)
        mBuilder.theme = 1

        val notify = mBuilder.build()
        // Lowercased so that brand matching ignores case. Each branch sets a badge count of 1
        // through that launcher's broadcast or content provider; one branch instead uses
        // reflection on the built notification, which is why notify is built before this block.
        val manufacturer = Build.BRAND.toLowerCase(Locale.getDefault())
        // Launcher badges are best-effort; failures are ignored
        try {
            when (manufacturer) {
                "samsung" -> {
                    val className = AnalyticsHolder.viewpager(applicationContext)
                    if (!TextUtils.isEmpty(className)) {
                        val intent_samsumg = Intent("android.intent.action.BADGE_COUNT_UPDATE")
                        intent_samsumg.putExtra("badge_count", 1)
                        intent_samsumg.putExtra("badge_count_package_name", applicationContext.packageName)
                        intent_samsumg.putExtra("badge_count_class_name", className)
                        applicationContext.sendBroadcast(intent_samsumg)
                    }
                }
                "huawei", "honor" -> {
                    val className = AnalyticsHolder.viewpager(applicationContext)
                    if (!TextUtils.isEmpty(className)) {
                        val bundle = Bundle()
                        bundle.putString("package", applicationContext.packageName)
                        bundle.putString("class", className)
                        bundle.putInt("badgenumber", 1)
                        applicationContext
                                .getContentResolver()
                                .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
                    }
                }
                "xiaomi" -> {
                    val miuiNotification = notify.javaClass.getDeclaredField("extraNotification").get(notify)
                    miuiNotification.javaClass.getDeclaredMethod("setMessageCount", Integer.TYPE).invoke(miuiNotification, 1)
                }
                "lenovo" -> {
                    val xbundle = Bundle()
                    xbundle.putStringArrayList("app_shortcut_custom_id", ArrayList())
                    xbundle.putInt("app_badge_count", 1)
                    applicationContext
                            .getContentResolver()
                            .call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, xbundle)
                }
                "htc" -> {
                    val launchReference = AnalyticsHolder.realm(applicationContext)
                    if (launchReference != null) {
                        val intent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
                        intent.putExtra("com.htc.launcher.extra.COMPONENT", launchReference.flattenToShortString()) //  标识App的组件名
                        intent.putExtra("com.htc.launcher.extra.COUNT", 1) //计数
                        applicationContext.sendBroadcast(intent)

                        val intent_update = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
                        intent_update.putExtra("packagename", launchReference.packageName)
                        intent_update.putExtra("count", 1)
                        applicationContext.sendBroadcast(intent_update)
                    }
                }
            }
        } catch (e1: Exception) {
        }
        // Handled outside the shared try: the content-provider insert is tried first, and if it
        // throws, the badge broadcast is sent instead, with each failure swallowed on its own.
        if (manufacturer == "sony") {
            val loader = AnalyticsHolder.viewpager(applicationContext)
            if (!TextUtils.isEmpty(loader)) {
                try {
                    val contentValues = ContentValues()
                    contentValues.put("badge_count", 1)
                    contentValues.put("package_name", applicationContext.packageName)
                    contentValues.put("activity_name", loader)
                    g3.xml_2(applicationContext.getContentResolver()).startInsert(0, null,
                            Uri.parse("content://com.sonymobile.home.resourceprovider/badge"), contentValues)
                } catch (e: Exception) {
                    try {
                        val localIntent = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
                        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true)
                        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", loader)
                        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", 1.toString())
                        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", applicationContext.packageName)
                        applicationContext.sendBroadcast(localIntent)
                    } catch (ex: Exception) {
                    }

                }
            }
        }


        // The fixed id 1 means a newer post replaces the earlier notification instead of adding
        // another.
        notificationManager.notify(1, notify)

        // Deleting the image makes the next run exit early at the existence check.
        MyApplication.contextHolder.context.deleteFile("pic_notify.png")

        // Drops the remaining tagged work once a notification has gone out.
        cancelNotifyWork()

        // This event is logged only when a notification was posted; the early return skips it.
        val bundle = Bundle()
        bundle.putString("mName", "push")
        bundle.toString()
        AnalyticsHolder.firebaseAnalytics.logEvent("notification", bundle)

        return ListenableWorker.Result.Success()
    }

    companion object {

        // Cancels all work tagged "tag_notify_unfinish"
        fun cancelNotifyWork() {
            // Uses the application context held by MyApplication, so this can be called without a
            // worker instance.
            val workManager = list.class__2.version(MyApplication.contextHolder.context)
            val cancelWork = After.version_2(workManager, "tag_notify_unfinish")
            (workManager.xmlns as cache.version_2).xml(cancelWork)
        }
    }

}
