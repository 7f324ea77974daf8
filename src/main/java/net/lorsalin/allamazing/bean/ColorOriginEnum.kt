package net.lorsalin.allamazing.bean

/**
 *  填色图片的来源 :
 *  本地; 相机拍照生成; 下载(第三方来源的其他图片)
 */
enum class ColorOriginEnum{
    /**
     * Origin fields store the ordinal, so reordering changes saved values.
     */
    LOCAL, CAMERA, DOWNLOAD
}
