package com.zenlemex.live.common

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.support.annotation.DrawableRes
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.Spanned
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.paypal.android.sdk.payments.PayPalConfiguration
import com.zenlemex.live.R
import com.zenlemex.live.ux.activity.TransitionActivity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * App-wide helpers: network check, progress dialog, fragment switching, toasts, logs, dates,
 * images and the escaped emoji text the web service stores.
 */
object Utility {

    /** Comment dates as shown. */
    const val PATTERN = "dd MMM yyyy, hh:mm a"
    /** Dates as the web service sends them. */
    const val PATTERN_1 = "yyyy-MM-dd HH:mm:ss"
    /**
     * The T and Z are quoted literals. utcFormat sets the zone to UTC, so a trailing Z is read as
     * UTC only because of that.
     */
    private const val PATTERN_CHAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /**
     * The one dialog this object tracks; it is null whenever nothing is showing through these
     * helpers.
     */
    private var progressDialog: ProgressDialog? = null

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, so the comparison with true yields
        // false instead of throwing.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun showInternetNotConnect(context: Context) = toast(context, "No internet connection")

    fun showProgressDialog(context: Context, cancelable: Boolean) {
        // Dismissing first keeps a second call from stacking a new dialog over one that can no
        // longer be reached.
        dismissProgressDialog()
        progressDialog = ProgressDialog(context).apply {
            setMessage("Please wait...")
            setCancelable(cancelable)
            show()
        }
    }

    fun dismissProgressDialog() {
        try {
            // Dismissing a dialog whose activity window is gone can throw; both exceptions are
            // swallowed so callbacks arriving after a screen closes do not crash.
            progressDialog?.let { if (it.isShowing) it.dismiss() }
        } catch (e: IllegalArgumentException) {
            // The screen that showed it is gone, and its window with it.
        } catch (e: IllegalStateException) {
        }
        // The field is cleared even when dismiss threw, so the next show starts fresh.
        progressDialog = null
    }

    fun fragmentReplace(activity: AppCompatActivity, fragment: Fragment, addToBackStack: Boolean) =
            fragmentReplace(activity, fragment, R.id.container, addToBackStack)

    fun fragmentReplace(activity: AppCompatActivity, fragment: Fragment, containerId: Int, addToBackStack: Boolean) {
        // replace removes whatever fragments the container holds before adding this one.
        val transaction = activity.supportFragmentManager.beginTransaction().replace(containerId, fragment)
        // The back stack entry has no name, so onBackPress can only pop the most recent one.
        if (addToBackStack) transaction.addToBackStack(null)
        // This commits even after the activity has saved its state; the trade-off is that such a
        // change may be missing when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    fun fragmentAdd(activity: AppCompatActivity, fragment: Fragment, addToBackStack: Boolean) {
        // add stacks the fragment over the container's current ones, which stay alive underneath,
        // unlike fragmentReplace.
        val transaction = activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    fun fragmentAddWithAnimation(activity: AppCompatActivity, fragment: Fragment, addToBackStack: Boolean) {
        // The four animations are enter, exit, pop-enter and pop-exit, so the fragment slides up
        // when shown and slides down when popped.
        val transaction = activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                .add(R.id.container, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    fun onBackPress(activity: AppCompatActivity) {
        // popBackStack is asynchronous; the pop happens when the fragment manager next runs its
        // pending transactions.
        activity.supportFragmentManager.popBackStack()
    }

    fun toast(context: Context, message: String) = toast(context, message, false)

    fun toast(context: Context, message: String, long: Boolean) {
        // long selects LENGTH_LONG, otherwise LENGTH_SHORT.
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    /**
     * An empty type is passed on to TransitionActivity as the type extra.
     */
    fun transition(activity: AppCompatActivity, view: View, imagePath: String, title: String, description: String) =
            transition(activity, view, imagePath, title, description, "")

    /** Opens the image full screen; type tells how imagePath is read (FILE, HTTP or BASE64). */
    fun transition(activity: AppCompatActivity, view: View, imagePath: String, title: String, description: String, type: String) {
        val intent = Intent(activity, TransitionActivity::class.java)
                .putExtra("image", imagePath)
                .putExtra("title", title)
                .putExtra("description", description)
                .putExtra("type", type)
        // The new activity scales up from the tapped view's own bounds, from (0, 0) to its width
        // and height.
        val options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height)
        activity.startActivity(intent, options.toBundle())
    }

    fun shareText(context: Context, subject: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text)
        // The subject is used both as the mail subject and as the title of the chooser.
        context.startActivity(Intent.createChooser(intent, subject))
    }

    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

    /** Chat times, written by Time.getTimeUTC(PATTERN_CHAT). */
    fun getStringFormatToDateUTC(date: String): Date? =
            try { utcFormat(PATTERN_CHAT).parse(date) } catch (e: Exception) { null }

    /**
     * The span is rounded to whole minutes, so a date 90 seconds ago reads as about one minute
     * ago, not in seconds.
     */
    fun getInverterData(date: Date): CharSequence =
            DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)

    /**
     * A new formatter is made on each call because SimpleDateFormat keeps mutable state and must
     * not be shared across threads. Locale.US keeps month names and digits the same on every
     * device.
     */
    private fun utcFormat(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    object Device {
        const val type = "android"

        /** Names this installation's run of the app; callers have no context to read a system id. */
        val id: String = UUID.randomUUID().toString()
    }

    object Image {
        /**
         * The same drawable is used as the placeholder and as the error image, so a failed load
         * looks the same as one still loading.
         */
        private fun options(@DrawableRes placeholder: Int) = RequestOptions().placeholder(placeholder).error(placeholder)

        fun loadImage(imageView: ImageView, url: String?) {
            // With no placeholder, a null url leaves Glide to clear the view.
            Glide.with(imageView.context).load(url).into(imageView)
        }

        fun loadImage(imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
            Glide.with(imageView.context).load(url).apply(options(placeholder)).into(imageView)
        }

        fun loadImage(context: Context, imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
            // Ties the load to the given context's lifecycle rather than the view's.
            Glide.with(context).load(url).apply(options(placeholder)).into(imageView)
        }

        /** Shows the progress bar until the image has loaded or failed. */
        fun loadImage(imageView: ImageView, url: String?, progressBar: ProgressBar) {
            progressBar.visibility = View.VISIBLE
            Glide.with(imageView.context).load(url).listener(object : RequestListener<android.graphics.drawable.Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<android.graphics.drawable.Drawable>?, isFirstResource: Boolean): Boolean {
                    progressBar.visibility = View.GONE
                    // Returning false lets Glide still put the image, or its error drawable, into
                    // the view after the bar is hidden.
                    return false
                }

                override fun onResourceReady(resource: android.graphics.drawable.Drawable?, model: Any?, target: Target<android.graphics.drawable.Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    progressBar.visibility = View.GONE
                    return false
                }
            }).into(imageView)
        }

        fun loadHomeImage(imageView: ImageView, url: String?) {
            // Only a placeholder is set, so a failed load keeps showing the placeholder.
            Glide.with(imageView.context).load(url).apply(RequestOptions().placeholder(R.drawable.placeholder_checkin)).into(imageView)
        }

        fun loadImageCache(imageView: ImageView, url: String?, @DrawableRes placeholder: Int) {
            // DiskCacheStrategy.ALL caches both the downloaded data and the resized result, so
            // reloading the same url skips the network.
            Glide.with(imageView.context).load(url).apply(options(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView)
        }

        fun decodeBase64ToBitmap(base64: String): Bitmap? = try {
            // Malformed base64 throws IllegalArgumentException, which turns into null below; bytes
            // that are not an image make decodeByteArray return null.
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }

        /** The file's bytes as base64 text. */
        fun convertBase64ToString(path: String?): String = Base64.encodeToString(File(path!!).readBytes(), Base64.NO_WRAP)

        /** Writes base64 image data to a file in the cache folder. */
        fun saveImage(context: Context, base64: String): File? = try {
            // The name comes from the text's hashCode, so saving the same base64 again writes the
            // same file. Any failure to decode or write gives null.
            File(context.cacheDir, "chat_" + base64.hashCode() + ".jpg").apply { writeBytes(Base64.decode(base64, Base64.DEFAULT)) }
        } catch (e: Exception) {
            null
        }

        fun getBitmap(context: Context, uri: Uri): Bitmap? =
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }

        fun createMultipartBody(uri: Uri, partName: String): MultipartBody.Part? =
                uri.path?.let { createMultipartBody(File(it), partName, "image") }

        fun createMultipartBody(path: String, partName: String, mediaType: String): MultipartBody.Part =
                createMultipartBody(File(path), partName, mediaType)

        /** mediaType is the top-level type, "image" or "video". */
        fun createMultipartBody(file: File, partName: String, mediaType: String): MultipartBody.Part {
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "$mediaType/*"
            return MultipartBody.Part.createFormData(partName, file.name, RequestBody.create(MediaType.parse(type), file))
        }

        /**
         * Only the extension is checked, not the contents; a name with no known extension gives
         * false.
         */
        fun isImageFile(path: String): Boolean = URLConnection.guessContentTypeFromName(path)?.startsWith("image") == true

        fun isVideoFile(path: String): Boolean = URLConnection.guessContentTypeFromName(path)?.startsWith("video") == true

        /** Size in whole megabytes. */
        fun getSize(path: String): Long = File(path).length() / (1024 * 1024)
    }

    /**
     * The web service stores text with emoji as \uXXXX escapes; other characters stay as they are.
     */
    object Emoji {
        private val ESCAPE = Regex("\\\\+u([0-9a-fA-F]{4})")

        fun escape(text: String): String {
            val builder = StringBuilder()
            for (c in text) {
                if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL.toInt()) {
                    // Always four lowercase hex digits, which the ESCAPE pattern reads back.
                    builder.append(String.format("\\u%04x", c.toInt()))
                } else {
                    builder.append(c)
                }
            }
            return builder.toString()
        }

        /**
         * Each escape becomes one char, and adjacent surrogate escapes rejoin into the original
         * character. A null text gives an empty string.
         */
        fun unescape(text: String?): String = ESCAPE.replace(text ?: "") { it.groupValues[1].toInt(16).toChar().toString() }
    }

    object Time {
        /** Now, in UTC. */
        fun getTimeUTC(pattern: String): String = utcFormat(pattern).format(Date())

        fun getTimeUTC(date: String?, inPattern: String, outPattern: String): String? =
                try { utcFormat(outPattern).format(utcFormat(inPattern).parse(date!!)!!) } catch (e: Exception) { date }

        /**
         * Unlike its neighbours this throws ParseException on bad input instead of falling back.
         */
        fun getDateUTC(date: String, pattern: String): Date = utcFormat(pattern).parse(date)!!

        fun getTime(date: String?, inPattern: String, outPattern: String): String? = try {
            // Both formatters use the device's default time zone, so only the pattern changes, not
            // the clock time.
            SimpleDateFormat(outPattern, Locale.US).format(SimpleDateFormat(inPattern, Locale.US).parse(date!!)!!)
        } catch (e: Exception) {
            date
        }
    }

    object Math {
        /**
         * Surrounding spaces are trimmed, so " 42 " gives 42; null, "4.2" or a number beyond Int
         * range all give 0.
         */
        fun toInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
    }

    object PayPal {
        object Credential {
            const val CURRENCY = "USD"
            /** Client id of the app registered with PayPal, for its sandbox. */
            private const val CLIENT_ID = "zenlemex-live-sandbox"

            /**
             * Built once when the object loads, and pointed at PayPal's sandbox environment with
             * the app's client id.
             */
            val payPalConfig: PayPalConfiguration = PayPalConfiguration()
                    .environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
                    .clientId(CLIENT_ID)
        }
    }
}
