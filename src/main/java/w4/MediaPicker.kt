/*
 * Launches the system camera or image picker for a FragmentActivity, checking media or storage
 * permissions before opening the picker. requestStoragePermission either goes straight to
 * pickFromAlbum or asks EasyPermissions for the needed set with request code 11002.
 * startCameraCapture prepares the target file and hands it to takePhoto. Both launch paths stamp
 * AppOpenAds and call startActivityForResult on the shared activity field, so results return to
 * that activity with 12001 for the camera and 12002 for the album.
 */
package w4

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.studio.pixel.colorart.R
import java.io.File
import java.util.Date
import net.lorsalin.allamazing.app.MyApplication
import o4.AppOpenAds
import pub.devrel.easypermissions.EasyPermissions
import v4.AnalyticsHelper

class MediaPicker(aty: androidx.fragment.app.FragmentActivity) {
    /**
     * startCameraCapture replaces this, so later calls use the activity passed there most
     * recently.
     */
    var activity: Activity = aty
    fun requestStoragePermission() {
        val perList: Array<String>
        // Android 13 (API 33) and later use READ_MEDIA_IMAGES in place of the two storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perList = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            perList = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // The picker opens here only when every permission in perList is held; otherwise an
        // analytics event is logged, the request is shown, and nothing is launched.
        val isAllGranted = EasyPermissions.hasPermissions(activity, *perList)
        if (isAllGranted) {
            pickFromAlbum()
        } else {
            val para = bundleOf("mName" to "reqest")
            AnalyticsHelper.firebaseAnalytics.logEvent("permission_storage", para)
            EasyPermissions.requestPermissions(
                activity,
                activity.getString(R.string.g4),
                11002,
                *perList
            )
        }
    }

    @SuppressLint("WrongConstant")
    fun takePhoto(context: FragmentActivity, file: File?) {
        var hasFeatureCamera =
            MyApplication.res?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

        // A null from a missing MyApplication.res or package manager counts as no camera, so the
        // toast is shown and nothing launches.
        hasFeatureCamera = hasFeatureCamera ?: false
        if (!hasFeatureCamera) {
            val deniedText = activity.getText(R.string.`as`)
            Toast.makeText(activity, deniedText, Toast.LENGTH_SHORT).show()
            return
        }

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val packageManager = MyApplication.res?.packageManager
        val packageName = MyApplication.res?.packageName
        val applicationInfo : ApplicationInfo? = packageManager?.getApplicationInfo(packageName?:"",PackageManager.GET_META_DATA)
        // The FileProvider authority comes from the app's manifest metadata key "authorities"; a
        // missing value or a null file throws NullPointerException on the next line, which
        // startCameraCapture catches.
        val authority = applicationInfo?.metaData?.getString("authorities")
        val uriForFile = FileProvider.getUriForFile(context, authority!!, file!!)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)

        // Lets the camera app write the captured image through the content URI.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        AppOpenAds.scheduleNextAttempt()
        AppOpenAds.lastShownMillis = Date().time
        activity.startActivityForResult(cameraIntent, 12001)
    }

    fun pickFromAlbum() {
        val intentToPickPic = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intentToPickPic.addCategory(Intent.CATEGORY_DEFAULT)
        AppOpenAds.scheduleNextAttempt()
        AppOpenAds.lastShownMillis = Date().time
        try {
            // A failed launch, such as no app handling ACTION_PICK, is logged as an "err" event
            // instead of crashing.
            activity.startActivityForResult(intentToPickPic, 12002)
        } catch (e: Exception) {
            AnalyticsHelper.firebaseAnalytics.logEvent(
                "err",
                bundleOf("mName" to "err_doSelectAlbum"),
            )
        }
    }

    /**
     * Starts the camera to take a photo
     *
     * @param aty activity
     */
    fun startCameraCapture(aty: androidx.fragment.app.FragmentActivity) {
        activity = aty
        // ActivityNotFoundException, NullPointerException and SecurityException from here on end
        // the method silently.
        try {
            val baseFile = File(PixelImageUtils.internalCreateDirPath())
            if (!baseFile.exists()) {
                baseFile.mkdirs()// create the photo folder
            }
            val file = File(PixelImageUtils.internalCreateDirPath())
            if (!file.exists()) {
                file.mkdirs()// create the photo folder
            }
            // The name is fixed, so each capture overwrites the previous pic_cam.png.
            val newFile = File(file, "pic_cam.png")
            takePhoto(aty, newFile)
        } catch (e: ActivityNotFoundException) {
        } catch (e: NullPointerException) {
        } catch (e: SecurityException) {
        }
    }
}
