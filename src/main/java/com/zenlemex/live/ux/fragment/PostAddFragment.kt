/*
 * Builds the screen where a user writes a post with a place and an optional image or video, then
 * sends it as a new post, an event post or an edit of an existing post. The companion's instance
 * methods set bundle arguments, and initView reads them to pick the mode. The place comes from the
 * Play Services place picker or from those arguments. Media comes from the gallery or the camera
 * through onActivityResult and is held as two multipart parts that doPost hands to the presenter
 * with the text fields. The presenter replies through the overridden listener callbacks such as
 * onSuccess and showProgress.
 */
package com.zenlemex.live.ux.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.EditPostModel
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.PostAddModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.location.places.ui.PlacePicker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

import okhttp3.MultipartBody

import pub.devrel.easypermissions.EasyPermissions

/**
 * Receives the presenter's results through the overridden callbacks below, and needs a host
 * activity that implements OnFragmentInteractionListener (see onAttach).
 */
class PostAddFragment : SagFragment() {

    /**
     * Set by both event branches of initView, and makes doPost send post_type event with event_id.
     * Edit mode never sets it, so edits always go out as single.
     */
    private var isEvent: Boolean = false
    /**
     * True only when the CHECK_IN argument equals check-in, ignoring case. In that case the
     * location row opens MapFragment instead of the place picker.
     */
    private var isCheckIn: Boolean = false
    /**
     * Set when a post argument is given. It makes initialize fill the form, makes pickPlace bound
     * the picker to the post's position and makes doPost call doEditPost.
     */
    private var isEdit: Boolean = false

    private lateinit var preference: Preference
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var presenter: SagPresenter
    /**
     * Upload parts for the chosen media and its thumbnail. Both stay null until fetchImage or
     * onCaptureImageResult sets them, and doPost passes them on as they are, so sending with no
     * media picked passes nulls.
     */
    private var multipartBody: MultipartBody.Part? = null
    private var thumbnailMultipartBody: MultipartBody.Part? = null

    private lateinit var addressLocation: TextView
    private lateinit var countChar: TextView

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var actionLocation: RelativeLayout
    private lateinit var actionCamera: RelativeLayout
    private lateinit var actionGallery: RelativeLayout

    private lateinit var actionPost: Button
    private lateinit var description: EditText
    private lateinit var image: ImageView

    /**
     * Filled only from check-in arguments. They prefill the message and label the MapFragment.
     */
    private var title: String? = null
    private var dateStart: String? = null
    private var dateEnd: String? = null

    /**
     * Kept as strings, filled from arguments, from setPostData or from fetchPlace. doPost refuses
     * to send while any of the three is null.
     */
    private var location: String? = null
    private var latitude: String? = null
    private var longitude: String? = null
    private var post: HomePostResponseModel.ResultBean? = null
    private var EVENT_ID: String? = null

    private lateinit var layoutVideo: RelativeLayout
    /**
     * Created in the video size-change callback. The touch listener only shows it once it is
     * non-null.
     */
    var mc: MediaController? = null
    lateinit var videoView: VideoView
    lateinit var videoViewWrapper: FrameLayout
    /**
     * Built lazily on the first configuration change, then swapped in for landscape and portrait.
     */
    private var paramsNotFullscreen: RelativeLayout.LayoutParams? = null
    private var paramsFullscreen: RelativeLayout.LayoutParams? = null
    /**
     * Server id of the post being edited, copied from post in setPostData and sent as post_id.
     */
    private var mPostId: String? = null

    /**
     * The order init, initView, initialize matters. The default branch of initView reads
     * preference, which init sets. initialize wires listeners to views and reads isEdit, both of
     * which initView sets.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_post_add, container, false)

        init()
        initView(view)
        initialize()

        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()

        // The presenter reports back through this fragment's listener callbacks, such as
        // onSuccess, showProgress and onFailure.
        presenter = SagPresenterImpl(context!!, this as SagListener)
    }

    private fun initView(view: View) {

        val toolbar = view.findViewById<View>(R.id.toolbar)
        actionBack = toolbar.findViewById(R.id.action_back)
        actionIconBig = toolbar.findViewById(R.id.action_icon_big)
        actionIconSmall = toolbar.findViewById(R.id.action_icon_small)
        actionLocation = view.findViewById(R.id.action_location)
        actionCamera = view.findViewById(R.id.action_camera)
        actionGallery = view.findViewById(R.id.action_gallery)
        layoutVideo = view.findViewById(R.id.layout_video)
        videoViewWrapper = view.findViewById(R.id.videoViewWrapper)

        addressLocation = view.findViewById(R.id.address_location)
        countChar = view.findViewById(R.id.count_char)
        image = view.findViewById(R.id.image)
        videoView = view.findViewById(R.id.video_view)
        description = view.findViewById(R.id.edit_description)

        actionPost = view.findViewById(R.id.action_post)

        // Branch order matters because the check-in bundle also carries EVENT_ID. Testing CHECK_IN
        // first keeps it out of the plain event branch, which opens the picker.
        when {

            arguments != null && arguments!!.containsKey("CHECK_IN") -> {

                // Any other CHECK_IN value still enters this branch and sets isEvent, but it
                // leaves isCheckIn false, so the location row opens the picker.
                isCheckIn = arguments!!.getString("CHECK_IN").equals("check-in", true)
                isEvent = true

                if (arguments!!.containsKey("DATE_START"))
                    dateStart = arguments!!.getString("DATE_START")

                if (arguments!!.containsKey("DATE_END"))
                    dateEnd = arguments!!.getString("DATE_END")

                if (arguments!!.containsKey("TITLE"))
                    title = arguments!!.getString("TITLE")

                if (arguments!!.containsKey("EVENT_ID"))
                    EVENT_ID = arguments!!.getString("EVENT_ID")

                if (arguments!!.containsKey("LATITUDE"))
                    latitude = arguments!!.getString("LATITUDE")

                if (arguments!!.containsKey("LONGITUDE"))
                    longitude = arguments!!.getString("LONGITUDE")

                if (arguments!!.containsKey("ADDRESS"))
                    location = arguments!!.getString("ADDRESS")

                // Shows the address taken from the arguments without the user's name, unlike the
                // label that fetchPlace builds.
                addressLocation.text = location.toString()

                // Only this branch prefills the message, and it opens no picker because the place
                // comes from the arguments.
                description.setText(Utility.Emoji.unescape(title))

            }
            // An event post with no place keeps EVENT_ID and opens the picker at once. pickPlace
            // runs before isEvent is set, which changes nothing because pickPlace only checks
            // isEdit.
            arguments != null && arguments!!.containsKey("EVENT_ID") -> {
                EVENT_ID = arguments!!.getString("EVENT_ID")
                pickPlace()
                isEvent = true
            }
            // In edit mode the form is filled later, by setPostData from initialize, after the
            // listeners are attached.
            arguments != null && arguments!!.containsKey("post") -> {
                post = arguments!!.getSerializable("post") as HomePostResponseModel.ResultBean
                isEdit = true
            }
            else -> {
                // For a new single post the label greets the stored user name until a place is
                // picked, and the picker opens right away.
                addressLocation.text = StringBuilder().append("Welcome  @ ").append(preference.get(Constant.Pref.User.NAME, "")).toString()
                pickPlace()
            }
        }
    }

    private fun initialize() {
        // Caps the message at 200 characters, the same limit the textWatcher prints in the
        // counter.
        description.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        description.addTextChangedListener(textWatcher)

        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }

        // In check-in mode the place is fixed, so the row shows it on a map. A missing or
        // non-numeric latitude or longitude throws inside the try, and the click then does
        // nothing.
        actionLocation.setOnClickListener {

            if (isCheckIn) {
                try {

                    val lat = latitude!!.toDouble()
                    val lng = longitude!!.toDouble()

                    // A start of A and an end of B give the map label A - B.
                    val date = "$dateStart - $dateEnd"
                    val fragment = MapFragment.instance(lat, lng, title, location, date)
                    Utility.fragmentReplace(activity as AppCompatActivity, fragment, true)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else
                pickPlace()
        }

        actionGallery.setOnClickListener {
            openGallery()
        }

        actionCamera.setOnClickListener {
            openCamera()
        }

        actionPost.setOnClickListener {

            doPost()
        }

        // Runs after the text watcher is attached, so the description set here also updates the
        // character counter.
        if (isEdit) {
            setPostData()
        }

    }

    private fun setPostData() {

        // Does nothing if the post argument was null.
        post?.let {

            actionPost.text = "Update"

            // Copying the location and coordinates lets doPost pass its checks without the user
            // picking a place again.
            mPostId = it.id
            location = it.location
            latitude = it.lat
            longitude = it.lng

            // The label names the post's author, while fetchPlace builds the same markup with the
            // current user's name.
            val html = StringBuilder().append(" <font color=\"#009ADA\"><bold>")
                    .append(it.username)
                    .append("</bold></font>")
                    .append(" Checked in ")
                    .append(it.location)
                    .toString()

            addressLocation.setText(Utility.fromHtml(html), TextView.BufferType.SPANNABLE)

            description.setText(Utility.Emoji.unescape(it.description))

            // media_type is compared ignoring case, and any other value hides both media views.
            // The parts stay null unless new media is picked, so an edit sends no file of its own.
            when {

                it.media_type.equals("image", true) -> {

                    image.visibility = View.VISIBLE
                    layoutVideo.visibility = View.GONE

                    Utility.Image.loadImage(image, it.media_path)
                }

                it.media_type.equals("video", true) -> {

                    image.visibility = View.GONE
                    layoutVideo.visibility = View.VISIBLE
                }

                else -> {

                    image.visibility = View.GONE
                    layoutVideo.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Checks before sending: first the location and coordinates, then a non-empty message. Each
     * failed check shows a toast and returns without calling the presenter. Whitespace-only text
     * passes, because isEmpty checks only the length.
     */
    private fun doPost() {

        val params = HashMap<String, String>()

        if (location == null || latitude == null || longitude == null) {
            Utility.toast(context!!, "Please choose location")
            return
        }

        if (TextUtils.isEmpty(description.text.toString())) {
            Utility.toast(context!!, "Please write message")
            return
        }

        params["description"] = Utility.Emoji.escape(description.text.toString()).replace("\\u", "\\\\u", true)
        params["location"] = location!!
        params["lat"] = latitude!!
        params["lng"] = longitude!!

        // event_id must be non-null here, and both event branches of initView set it from the
        // arguments.
        if (isEvent) {
            params["post_type"] = "event"
            params["event_id"] = EVENT_ID!!
        } else
            params["post_type"] = "single"


        // Edits add post_id from mPostId and go to doEditPost. Both calls take the same media
        // parts, whether null or not.
        if (isEdit) {
            params["post_id"] = mPostId!!
            presenter.doEditPost(params, multipartBody, thumbnailMultipartBody)
        } else
            presenter.doPost(params, multipartBody, thumbnailMultipartBody)
    }

    /**
     * Starts the Play Services place picker, whose result comes back through onActivityResult as
     * PICK_PLACE. If Play Services is missing or needs repair, the exceptions are swallowed and
     * nothing opens.
     */
    private fun pickPlace() {
        try {

            val builder = PlacePicker.IntentBuilder()

            // The picker gets bounds only in edit mode, where setPostData has filled the
            // coordinates. A parse failure leaves it unbounded.
            if (isEdit) {
                try {

                    // Both corners are the post's own position
                    val latLng1 = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
                    val latLng2 = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
                    builder.setLatLngBounds(LatLngBounds(latLng1, latLng2))

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            startActivityForResult(builder.build(activity), PICK_PLACE)
        } catch (e: GooglePlayServicesRepairableException) {

        } catch (e: GooglePlayServicesNotAvailableException) {

        }
    }

    private fun openGallery() {

        // Without read storage permission this asks for it. On a grant, onRequestPermissionsResult
        // calls this method again, which then passes the check and opens the picker.
        if (EasyPermissions.hasPermissions(context!!, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/* video/*"
            startActivityForResult(intent, PICK_IMAGE)

        } else {
            EasyPermissions.requestPermissions(this, context!!.getString(R.string.permission_msg_gallery), PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun openCamera() {
        // The order matters: onRequestPermissionsResult reads grantResults[0] and grantResults[1]
        // in this same order.
        val permissions: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        if (EasyPermissions.hasPermissions(context!!, *permissions)) {

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // No output file is given, so the result carries only a small bitmap in the data
            // extra, which onCaptureImageResult reads.
            startActivityForResult(intent, CAPTURE_IMAGE)

        } else {
            EasyPermissions.requestPermissions(this, context!!.getString(R.string.permission_msg_camera), PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE, *permissions)
        }
    }

    /**
     * Copies the picked place's name and coordinates into the fields that doPost checks.
     * Double.toString keeps the full value, so 51.5 becomes the string 51.5.
     */
    private fun fetchPlace(data: Intent?) {

        if (data == null)
            return

        val place = PlacePicker.getPlace(context, data)

        location = place.name.toString()
        latitude = place.latLng!!.latitude.toString()
        longitude = place.latLng!!.longitude.toString()

        // Wraps the user name in font and bold tags, passes the markup through Utility.fromHtml
        // and sets the result as spannable text.
        val html = StringBuilder().append(" <font color=\"#009ADA\"><bold>")
                .append(preference.get(Constant.Pref.User.NAME, ""))
                .append("</bold></font>")
                .append(" Checked in ")
                .append(place.name.toString())
                .toString()

        addressLocation.setText(Utility.fromHtml(html), TextView.BufferType.SPANNABLE)
    }

    /**
     * Resolves the picked content URI to a file path through the MediaStore DATA column, then
     * branches on the file type. A path that is neither image nor video changes nothing.
     */
    private fun fetchImage(data: Intent?) {

        if (data == null)
            return

        var imagePath: String = ""
        val selectedImageUri: Uri? = data.data
        val filePathColumn: Array<String> = arrayOf(MediaStore.Images.Media.DATA)

        // Reads only the first row, since one picked URI names one item.
        val cursor: Cursor = context!!.contentResolver.query(selectedImageUri!!, filePathColumn, null, null, null)
        cursor.moveToFirst()
        val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
        // A picker with no file path (a cloud-backed one, say) gives null: nothing is taken.
        imagePath = cursor.getString(columnIndex) ?: ""
        cursor.close()

        // For an image, the full file is decoded for the preview, and the same path backs both the
        // file part and the tumb_img part.
        if (Utility.Image.isImageFile(imagePath)) {

            val bitmap = BitmapFactory.decodeFile(imagePath)
            image.setImageBitmap(bitmap)

            image.visibility = View.VISIBLE
            layoutVideo.visibility = View.GONE

            multipartBody = Utility.Image.createMultipartBody(imagePath, "file", "image")
            thumbnailMultipartBody = Utility.Image.createMultipartBody(imagePath, "tumb_img", "image")

        } else if (Utility.Image.isVideoFile(imagePath)) {

            // The size is compared with 10, and the toast names the unit as MB. A size of 12 shows
            // "Video size is 12 MB" and attaches nothing, so any earlier parts are kept.
            val size = Utility.Image.getSize(imagePath)
            if (size <= 10) {
                multipartBody = Utility.Image.createMultipartBody(imagePath, "file", "video")

                // Takes a micro-size frame, encodes it as JPEG at quality 90, writes it to the
                // external storage root under a millisecond timestamp name and uses that file as
                // the tumb_img part.
                val thumBitmap = ThumbnailUtils.createVideoThumbnail(imagePath, MediaStore.Images.Thumbnails.MICRO_KIND)

                val bytes = ByteArrayOutputStream()
                thumBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
                val destination = File(Environment.getExternalStorageDirectory(), System.currentTimeMillis().toString() + ".jpg")

                try {
                    destination.createNewFile()

                    FileOutputStream(destination).use { it.write(bytes.toByteArray()) }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                thumbnailMultipartBody = Utility.Image.createMultipartBody(destination, "tumb_img", "image")

                image.visibility = View.GONE
                layoutVideo.visibility = View.VISIBLE

                val controller = MediaController(context)
                videoView.setMediaController(controller)
                videoView.setVideoPath(imagePath)
                videoView.requestFocus()

                // Playback starts once the video is prepared. The controller set just above is
                // replaced in the size-change callback registered here.
                videoView.setOnPreparedListener(MediaPlayer.OnPreparedListener { mediaPlayer ->

                    // Move the controller into the wrapper so it stays inside the video area
                    mediaPlayer.setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener { player, width, height ->
                        mc = MediaController(context)
                        videoView.setMediaController(mc)
                        mc!!.setAnchorView(videoView)
                        // setAnchorView has put the controller into some parent. It must be
                        // detached from there before it is added to videoViewWrapper, because a
                        // view can have only one parent.
                        val oldParent = mc!!.parent as ViewGroup
                        oldParent.removeView(mc)
                        videoViewWrapper.addView(mc)

                        // Starts hidden, and the touch listener shows it.
                        mc!!.visibility = View.INVISIBLE
                    })

                    videoView.start()
                })

                // Each touch shows the controller for 2000 ms and then hides it. Returning false
                // leaves the event to VideoView's own handling.
                videoView.setOnTouchListener { view, motionEvent ->

                    if (mc != null) {

                        mc!!.visibility = View.VISIBLE
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                // Hide the MediaController again
                                mc!!.visibility = View.INVISIBLE
                            }
                        }, 2000)
                    }

                    false
                }

            } else {
                Utility.toast(context!!, StringBuilder().append("Video size is ").append(size).append(" MB,").append(" Size must be small then 10 MB.").toString(), true)
            }
        }
    }

    /**
     * Saves the camera's small bitmap as a JPEG at quality 90, under a timestamp name on the
     * external storage root, and attaches it as both parts. On a write failure it returns before
     * touching views or parts, so any earlier choice stays.
     */
    private fun onCaptureImageResult(data: Intent?) {

        if (data == null)
            return

        // The data extra holds the bitmap because no output file was requested. A missing extras
        // bundle throws here.
        val thumbnail: Bitmap = data.extras!!.get("data") as Bitmap
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

        val destination: File = File(Environment.getExternalStorageDirectory(), System.currentTimeMillis().toString() + ".jpg")

        try {
            destination.createNewFile()
            FileOutputStream(destination).use { it.write(bytes.toByteArray()) }
        } catch (e: FileNotFoundException) {
            // Without the file there is nothing to show or upload.
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }

        image.setImageBitmap(thumbnail)
        image.visibility = View.VISIBLE
        layoutVideo.visibility = View.GONE

        multipartBody = Utility.Image.createMultipartBody(destination, "file", "image")
        thumbnailMultipartBody = Utility.Image.createMultipartBody(destination, "tumb_img", "image")

    }

    /**
     * Add result: a status of TRUE, in any case, moves to HomeFragment. Any message is shown as a
     * toast whether or not the add succeeded.
     */
    override fun onSuccess(postAddModel: PostAddModel) {

        if (postAddModel.status != null && postAddModel.status!!.equals("TRUE", true)) {
            val fragment = HomeFragment()
            Utility.fragmentReplace(activity as AppCompatActivity, fragment, false)
        }

        if (postAddModel.message != null)
            Utility.toast(context!!, postAddModel.message!!)

        Utility.d(TAG, StringBuilder().append(postAddModel.status).append(postAddModel.message).toString())
    }

    /**
     * Edit result: a status of TRUE goes back to the previous screen. Unlike the add result, it
     * shows no message.
     */
    override fun onSuccess(editPostModel: EditPostModel) {

        if (editPostModel.status != null && editPostModel.status!!.equals("TRUE", true)) {

            Utility.onBackPress(activity as AppCompatActivity)
        }

        Utility.d(TAG, StringBuilder().append(editPostModel.status).append(editPostModel.message).toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results other than OK, such as a cancelled picker, are ignored. Each request code goes
        // to the handler for the activity that was started with it.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PICK_PLACE -> fetchPlace(data)
                PICK_IMAGE -> fetchImage(data)
                CAPTURE_IMAGE -> onCaptureImageResult(data)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {

            PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
            }

            PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                }
            }
        }
    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    /**
     * Network errors and failures only close the progress dialog and show the user nothing.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    /**
     * Messages from the presenter are dropped.
     */
    override fun showMessage(message: String) {

    }

    /**
     * A host that does not implement OnFragmentInteractionListener throws here. So the listener is
     * non-null from attach to detach, and the toolbar click handlers rely on that.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    /**
     * This property initializer runs when the fragment is constructed, so the watcher exists
     * before initialize attaches it.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Shows the current length against 200, so 37 characters display as 37/200.
            countChar.text = StringBuilder().append(s!!.length).append("/").append("200").toString()
        }

    }

    override fun onResume() {
        super.onResume()

        if (onFragmentInteractionListener != null) {
            // Sent on every resume, not only when the view is first created.
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
    }

    /**
     * The first call takes videoView's current params as the normal ones and builds a copy with no
     * margins, match-parent size and rules pinning it to every parent edge. Later calls only swap
     * the two sets: landscape gets fullscreen, portrait gets normal and any other orientation is
     * left as it is.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (paramsFullscreen == null) {
            paramsNotFullscreen = videoView.getLayoutParams() as RelativeLayout.LayoutParams
            paramsFullscreen = RelativeLayout.LayoutParams(paramsNotFullscreen)
            paramsFullscreen!!.setMargins(0, 0, 0, 0)
            paramsFullscreen!!.height = ViewGroup.LayoutParams.FILL_PARENT
            paramsFullscreen!!.width = ViewGroup.LayoutParams.FILL_PARENT
            paramsFullscreen!!.addRule(RelativeLayout.CENTER_IN_PARENT)
            paramsFullscreen!!.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            paramsFullscreen!!.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            paramsFullscreen!!.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            paramsFullscreen!!.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        if (newConfig!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.layoutParams = paramsFullscreen
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.layoutParams = paramsNotFullscreen
        }
    }

    override fun onPause() {

        // Pauses playback before super, so the video stops while the fragment is not in front.
        if (videoView.isPlaying)
            videoView.pause()

        super.onPause()
    }

    companion object {

        private val TAG = PostAddModel::class.java.simpleName

        /**
         * Distinct codes let onActivityResult and onRequestPermissionsResult tell the picker,
         * gallery, camera and permission flows apart.
         */
        private const val PICK_PLACE = 1010
        private const val PICK_IMAGE = 1011
        private const val CAPTURE_IMAGE = 1012

        private const val PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: Int = 1013
        private const val PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE: Int = 1014

        /**
         * Edit mode: the post is passed as a Serializable under the post key.
         */
        fun instance(post: HomePostResponseModel.ResultBean): PostAddFragment {
            val fragment = PostAddFragment()
            val bundle = Bundle()
            bundle.putSerializable("post", post)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Event post with no place: initView takes its EVENT_ID branch and opens the picker.
         */
        fun instance(event_id: String): PostAddFragment {
            val fragment = PostAddFragment()
            val bundle = Bundle()
            bundle.putString("EVENT_ID", event_id)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Check-in mode: latlong is stored under LATITUDE, and CHECK_IN is set to check-in, so
         * initView takes its first branch and isCheckIn becomes true.
         */
        fun instance(event_id: String, title: String, address: String, latlong: String, longitude: String,
                     dateStart: String, dateEnd: String): PostAddFragment {
            val fragment = PostAddFragment()
            val bundle = Bundle()
            bundle.putString("TITLE", title)
            bundle.putString("CHECK_IN", "check-in")
            bundle.putString("EVENT_ID", event_id)
            bundle.putString("ADDRESS", address)
            bundle.putString("LATITUDE", latlong)
            bundle.putString("LONGITUDE", longitude)
            bundle.putString("DATE_START", dateStart)
            bundle.putString("DATE_END", dateEnd)
            fragment.arguments = bundle
            return fragment
        }
    }
}
