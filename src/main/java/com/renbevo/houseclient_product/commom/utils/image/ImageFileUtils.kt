package com.renbevo.houseclient_product.commom.utils.image

import android.content.Context
import android.os.Environment
import com.renbevo.houseclient_product.converter.AppConfig
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageFileUtils {
    /**
     * Where the compressed copy of a picture goes: name in the picture cache directory.
     */
    @JvmStatic
    fun createCompressedFile(name: String?, context: Context): File {
        val dir = File(AppConfig.pictureCacheDir.ifEmpty { File(context.cacheDir, "PictureCache").path })
        dir.mkdirs()
        return File(dir, name ?: "IMG_" + System.currentTimeMillis() + ".jpg")
    }

    /**
     * A new empty file for a camera picture in the app's pictures directory, or null without a
     * context or when it can't be created.
     */
    @JvmStatic
    fun createImageFile(context: Context?): File? {
        if (context == null) return null
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return try {
            dir.mkdirs()
            File.createTempFile("IMG_" + stamp + "_", ".jpg", dir)
        } catch (e: IOException) {
            null
        }
    }
}
