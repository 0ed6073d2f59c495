/*
 * Shows a single image full screen in a zoomable PhotoView. The image comes from the "url" string
 * extra of the launching intent, and a back icon returns to the previous screen.
 */
package com.tellavan.geniusschool.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tellavan.geniusschool.R
import com.github.chrisbanes.photoview.PhotoView

class ImageDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)

        // The memory cache is skipped, and only the decoded resource is cached on disk.
        // dontAnimate shows the image without a fade. A missing extra passes null to Glide.
        Glide.with(applicationContext).load(intent.getStringExtra("url"))
            .apply(RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate())
            .into(findViewById<PhotoView>(R.id.iv))


        // This gives the back icon the same behaviour as the system back button.
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {onBackPressed()}

    }
}
