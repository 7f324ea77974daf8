/*
 * Test screen with three buttons, of which only tf acts on click, deleting the "unfinish_notify"
 * notification channel. onActivityResult turns a camera or gallery result into a picture path and
 * opens CreateCamPicActivity with it.
 */
package net.lorsalin.allamazing.activity

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.studio.pixel.colorart.R

import java.io.File

import w4.PixelImageUtils

class TestActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        val noti = findViewById<Button>(R.id.te)
        noti.setOnClickListener(this)
        val noti1 = findViewById<Button>(R.id.tf)
        noti1.setOnClickListener(this)
        val cam = findViewById<Button>(R.id.tg)
        findViewById<ImageView>(R.id.jn)
        cam.setOnClickListener(this)
    }

    override fun initData() {}
    /**
     * A result other than RESULT_OK does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val intent = Intent(this, CreateCamPicActivity::class.java)
        if (resultCode == RESULT_OK) {
            var picPath: String?
            if (12001 == requestCode) {
                val file = File(
                    PixelImageUtils.internalCreateDirPath(),
                    "pic_cam.png"
                )
                if (!file.exists()) {
                    return
                }
                picPath = file.absolutePath
                intent.putExtra("extra_pic_path", picPath)
            } else if (12002 == requestCode) {
                if (null != data) {
                    // A result with no URI returns early; otherwise the URI is normalized before
                    // being resolved to a file path.
                    val galleryUri = data.data ?: return
                    picPath = PixelImageUtils.getRealPathFromUri(this, PixelImageUtils.normalizeMediaUri(this, galleryUri))
                    intent.putExtra("extra_pic_path", picPath)
                }
            }
            // Any other request code, or 12002 with null data, still reaches here and launches
            // CreateCamPicActivity without extra_pic_path.
            startActivity(intent)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tf) {
            // Notification channels exist only from API 26, so older versions skip the delete.
            if (Build.VERSION.SDK_INT >= 26) {
                val service = getSystemService(NOTIFICATION_SERVICE)
                (service as NotificationManager).deleteNotificationChannel("unfinish_notify")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cn)
        setupWindow()
    }
}
