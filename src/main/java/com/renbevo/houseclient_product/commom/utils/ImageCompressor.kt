package com.renbevo.houseclient_product.commom.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shrinks a picture for upload: decodes the source scaled down by powers of two until its longer
 * side is at most 1280 px, and writes it as JPEG (quality 80) to the target file, or into the
 * target directory under the source's name. Runs on the calling thread.
 */
class ImageCompressor private constructor(private val context: Context) {
    private var sourcePath: String? = null
    private var target: File? = null

    fun setSourceFile(path: String?) {
        sourcePath = path
    }

    fun setTargetDir(target: File) {
        this.target = target
    }

    fun compress(listener: CompressListener) {
        try {
            val source = File(sourcePath ?: throw IOException("no source file"))
            val dest = target?.let { if (it.isDirectory) File(it, source.name) else it } ?: File(context.cacheDir, source.name)
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(source.path, bounds)
            var sampleSize = 1
            while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) sampleSize *= 2
            val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
                    ?: throw IOException("cannot decode " + source.path)
            dest.parentFile?.mkdirs()
            FileOutputStream(dest).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            bitmap.recycle()
            listener.onSuccess(dest)
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    interface CompressListener {
        fun onSuccess(file: File)
        fun onError(e: Throwable)
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80

        @JvmStatic
        fun with(context: Context): ImageCompressor = ImageCompressor(context.applicationContext)
    }
}
