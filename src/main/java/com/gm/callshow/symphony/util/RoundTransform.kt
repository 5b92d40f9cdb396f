/*
 * Works as a Picasso transformation. It draws the source through a clamped bitmap shader into a
 * new ARGB bitmap of the same size, as one rounded rectangle, so the pixels outside the rounded
 * corners stay transparent.
 */
package com.gm.callshow.symphony.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Rounds the bitmap's corners by radius pixels. */
class RoundTransform(private val radius: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        source.recycle()
        return result
    }

    /**
     * The radius is part of the key so that cached results for different radii stay apart.
     */
    override fun key() = "round$radius"
}
