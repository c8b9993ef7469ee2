/*
 * A form fragment that books a new event or, when instance() has supplied an id, edits that event.
 * onCreateView asks the presenter for categories, then for the price list (new event) or the
 * event's data (edit), which also carries the plans; the onSuccess callbacks fill the spinners and
 * fields. The place picker sets lat and lng, and the crop screen sets imagePart; both results
 * arrive in onActivityResult. doSubmit checks those values and the fields, builds the request map
 * and calls doEventBook or doEventEdit. The matching result callback then replaces the screen with
 * the user's events, or pops back after an edit.
 */
package com.zenlemex.live.ux.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.android.gms.location.places.ui.PlacePicker
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.EventBookResponseModel
import com.zenlemex.live.ux.model.EventDataResponseModel
import com.zenlemex.live.ux.model.EventEditResponseModel
import com.zenlemex.live.ux.model.EventPriceResponseModel
import com.zenlemex.live.ux.model.TrendsCategoriesResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import okhttp3.MultipartBody

import java.util.Calendar
import java.util.Locale

/**
 * Books a new event, or edits the one given to instance(): its image, title, category, place,
 * dates, contact and price plan. A booked event is listed at once and paid from My events.
 */
class EventNewFragment : SagFragment() {

    /**
     * Assigned in onCreateView; the presenter reports back through this fragment's onSuccess,
     * progress and failure overrides.
     */
    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    /**
     * Set in onAttach, which throws if the host lacks the interface, and cleared in onDetach.
     */
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var image: ImageView
    private lateinit var title: EditText
    private lateinit var category: Spinner
    private lateinit var address: TextView
    private lateinit var city: EditText
    private lateinit var country: EditText
    private lateinit var startDate: EditText
    private lateinit var endDate: EditText
    private lateinit var name: EditText
    private lateinit var phone: EditText
    private lateinit var email: EditText
    private lateinit var priceType: Spinner
    private lateinit var price: Spinner
    private lateinit var actionSubmit: Button

    /**
     * null means a new event is being booked; otherwise it is the id passed to instance().
     */
    private var eventId: String? = null
    /**
     * Kept as strings; filled by the place picker or the loaded event, and submission needs both.
     */
    private var lat: String? = null
    private var lng: String? = null
    /**
     * Set only after an image has been cropped; booking requires it, an edit may send null.
     */
    private var imagePart: MultipartBody.Part? = null
    /**
     * Index-aligned with the category spinner's titles, so a spinner position picks the id at the
     * same index.
     */
    private var categoryIds: List<String> = ArrayList()
    /** Selections of the category spinner: its first layout selects the first category, the later ones are the user's. */
    private var categorySelections = 0
    /** The plans of each type, in the order of the type spinner: (id, label). */
    private val plans = ArrayList<List<Pair<String, String>>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_event_new, container, false)
        // Created before initialize, which reads the stored name, phone and email from it.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        eventId = arguments?.getString("id")
        // initView must run first, since initialize sets listeners on the views it finds.
        initView(view)
        initialize(view)
        presenter.fetchTrendsCategories(HashMap())
        // A new event only needs the plan list; an edit loads the event, whose response also holds
        // the plans.
        if (eventId == null) presenter.fetchEventPrice(HashMap())
        else presenter.fetchEventData(hashMapOf("event_id" to eventId!!))
        return view
    }

    private fun initView(view: View) {
        image = view.findViewById(R.id.event_image)
        title = view.findViewById(R.id.edit_title)
        category = view.findViewById(R.id.spinner_category)
        address = view.findViewById(R.id.address_location)
        city = view.findViewById(R.id.edit_city)
        country = view.findViewById(R.id.edit_country)
        startDate = view.findViewById(R.id.edit_start_date)
        endDate = view.findViewById(R.id.edit_end_date)
        name = view.findViewById(R.id.edit_name)
        phone = view.findViewById(R.id.edit_phone)
        email = view.findViewById(R.id.edit_email)
        priceType = view.findViewById(R.id.spinner_price_type)
        price = view.findViewById(R.id.spinner_price)
        actionSubmit = view.findViewById(R.id.action_submit)
    }

    private fun initialize(view: View) {
        val header = view.findViewById<View>(R.id.header_event_new)
        // The non-null assertions rely on onAttach having set the listener while the fragment is
        // attached.
        header.findViewById<View>(R.id.action_back).setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        header.findViewById<View>(R.id.action_icon_big).setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        header.findViewById<View>(R.id.action_icon_small).setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }

        actionSubmit.text = if (eventId == null) "Book" else "Update"
        // Contact fields start with the signed-in user's stored details; for an edit, the loaded
        // event overwrites them.
        name.setText(preference[Constant.Pref.User.NAME, ""])
        phone.setText(preference[Constant.Pref.User.MOBILE, ""])
        email.setText(preference[Constant.Pref.User.EMAIL, ""])

        image.setOnClickListener {
            // Crops to 16:9; the result returns to onActivityResult with CropImage's request code.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(16, 9).start(context!!, this)
        }
        view.findViewById<View>(R.id.action_location).setOnClickListener {
            // The chosen place returns to onActivityResult under PICK_PLACE.
            startActivityForResult(PlacePicker.IntentBuilder().build(activity), PICK_PLACE)
        }
        startDate.setOnClickListener { pickDate(startDate) }
        endDate.setOnClickListener { pickDate(endDate) }
        priceType.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) = showPlans(position)
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        category.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            // Counts every selection, including the automatic one on first layout; doSubmit reads
            // the count to tell a real choice apart.
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) { categorySelections++ }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        actionSubmit.setOnClickListener { doSubmit() }
    }

    /** Dates are sent as yyyy-MM-dd. */
    private fun pickDate(field: EditText) {
        val cal = Calendar.getInstance()
        // DatePickerDialog months are 0-based, so month + 1 is written; month 0 and day 5 give
        // "-01-05" after the year. The dialog opens on today.
        DatePickerDialog(context!!, { _, year, month, day ->
            field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun setPlans(onceOff: List<Pair<String, String>>, monthly: List<Pair<String, String>>, daily: List<Pair<String, String>>) {
        // plans index 0, 1 and 2 match PRICE_TYPES: once off, monthly and daily.
        plans.clear()
        plans.addAll(listOf(onceOff, monthly, daily))
        // Setting a new adapter resets the type spinner to its first entry.
        priceType.adapter = ArrayAdapter(context!!, R.layout.spinner_drop_down_item_1, PRICE_TYPES)
        // Fills the plan spinner at once rather than waiting for the selection callback.
        showPlans(priceType.selectedItemPosition)
    }

    private fun showPlans(type: Int) {
        // Guards against a type chosen before plans arrive, and against -1 when nothing is
        // selected.
        if (plans.size <= type || type < 0) return
        price.adapter = ArrayAdapter(context!!, R.layout.spinner_drop_down_item_1, plans[type].map { it.second })
    }

    /**
     * Pairs the plan id with its label; title "Gold" and price "20" give "Gold : $20". A null id
     * becomes the text "null".
     */
    private fun plan(id: String?, title: String?, amount: String?) = id.toString() to "$title : $$amount"

    override fun onSuccess(eventPriceResponseModel: EventPriceResponseModel) {
        eventPriceResponseModel.data?.let { data ->
            setPlans(data.once_off.orEmpty().map { plan(it.id, it.title, it.price) },
                    data.monthly.orEmpty().map { plan(it.id, it.title, it.price) },
                    data.daily.orEmpty().map { plan(it.id, it.title, it.price) })
        }
    }

    override fun onSuccess(eventDataResponseModel: EventDataResponseModel) {
        // In the edit response the plans sit under price_data rather than data.
        eventDataResponseModel.price_data?.let { data ->
            setPlans(data.once_off.orEmpty().map { plan(it.id, it.title, it.price) },
                    data.monthly.orEmpty().map { plan(it.id, it.title, it.price) },
                    data.daily.orEmpty().map { plan(it.id, it.title, it.price) })
        }
        // Without an event, only the plans are filled in.
        val event = eventDataResponseModel.data?.firstOrNull() ?: return
        Utility.Image.loadImage(image, event.image, R.drawable.placeholder_checkin)
        // The service stores the title with escapes, so they are turned back into characters for
        // editing.
        title.setText(Utility.Emoji.unescape(event.title))
        address.text = event.address
        lat = event.lat
        lng = event.lng
        city.setText(event.city)
        country.setText(event.country)
        startDate.setText(event.start_date)
        endDate.setText(event.end_date)
        name.setText(event.name)
        phone.setText(event.phone)
        email.setText(event.email)
        // Maps the stored type through Constant.Event.Type.getType to one of the PRICE_TYPES
        // names; no match gives -1, and the spinners stay as they are.
        val type = PRICE_TYPES.indexOfFirst { Constant.Event.Type.getType(event.event_price_type) == it }
        if (type >= 0) {
            priceType.setSelection(type)
            // Called directly because the spinner's selection callback runs later, and
            // price.setSelection below needs this type's plans already in the adapter.
            showPlans(type)
            // A plan id not found among the plans falls back to the first plan.
            price.setSelection(plans[type].indexOfFirst { it.first == event.event_price_id }.coerceAtLeast(0))
        }
    }

    override fun onSuccess(trendsCategoriesResponseModel: TrendsCategoriesResponseModel) {
        val categories = trendsCategoriesResponseModel.data.orEmpty()
        // Ids and titles come from the same list in the same order, keeping positions aligned.
        categoryIds = categories.map { it.id.toString() }
        category.adapter = ArrayAdapter(context!!, R.layout.spinner_drop_down_item_1, categories.map { it.title.toString() })
    }

    private fun doSubmit() {
        // The checks run in order, and only the first failing one is shown.
        val message = when {
            title.text.isBlank() -> "Please write the event title"
            lat == null || lng == null -> "Please choose location"
            startDate.text.isEmpty() || endDate.text.isEmpty() -> "Please choose the dates"
            // -1 means the plan spinner is empty, for example before plans have loaded.
            price.selectedItemPosition < 0 -> "Please choose a price plan"
            // An edit can keep the event's current image, so only a booking needs one.
            eventId == null && imagePart == null -> "Please choose an image"
            else -> null
        }
        if (message != null) {
            Utility.toast(context!!, message)
            return
        }
        val map = hashMapOf(
                "title" to Utility.Emoji.escape(title.text.toString()).replace("\\u", "\\\\u", true),
                "address" to address.text.toString(),
                "lat" to lat!!,
                "lng" to lng!!,
                "city" to city.text.toString(),
                "country" to country.text.toString(),
                "start_date" to startDate.text.toString(),
                "end_date" to endDate.text.toString(),
                "name" to name.text.toString(),
                "phone" to phone.text.toString(),
                "email" to email.text.toString(),
                "event_price_id" to plans[priceType.selectedItemPosition][price.selectedItemPosition].first)
        // An edit keeps the event's category unless the user picks another.
        if ((eventId == null || categorySelections > 1) && category.selectedItemPosition >= 0 && categoryIds.size > category.selectedItemPosition) {
            // The count above 1 means a selection beyond the automatic first one, so a new event
            // always sends a category.
            map["category_id"] = categoryIds[category.selectedItemPosition]
        }
        if (eventId == null) {
            // The validation above guarantees imagePart is set when booking.
            presenter.doEventBook(map, imagePart!!)
        } else {
            // edit_event is sent as given, without the interactor adding the user.
            map["event_id"] = eventId!!
            // The user id comes from the stored session.
            map["user_id"] = preference[Constant.Pref.User.ID, ""]
            // imagePart is null when no new image was cropped.
            presenter.doEventEdit(map, imagePart)
        }
    }

    override fun onSuccess(eventBookResponseModel: EventBookResponseModel) {
        eventBookResponseModel.message?.let { Utility.toast(context!!, it) }
        // Status is compared ignoring case; on success the form is replaced by the user's events
        // list without a back stack entry, so Back does not return to it.
        if (eventBookResponseModel.status.equals("TRUE", true)) {
            Utility.fragmentReplace(activity as AppCompatActivity, EventListMyFragment(), false)
        }
    }

    override fun onSuccess(eventEditResponseModel: EventEditResponseModel) {
        eventEditResponseModel.message?.let { Utility.toast(context!!, it) }
        if (eventEditResponseModel.status.equals("TRUE", true)) {
            // A successful edit pops back to the screen that opened the form.
            Utility.onBackPress(activity as AppCompatActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or crop, or one with no data, leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == PICK_PLACE) {
            val place = PlacePicker.getPlace(context, data)
            // The place name is shown, and its coordinates are kept for submission.
            address.text = place.name
            lat = place.latLng.latitude.toString()
            lng = place.latLng.longitude.toString()
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val uri = CropImage.getActivityResult(data).uri
            // Shows the crop as a preview and builds the upload part under the form name "image".
            image.setImageBitmap(Utility.Image.getBitmap(context!!, uri))
            imagePart = Utility.Image.createMultipartBody(uri, "image")
        }
    }

    override fun showProgress() {
        // The dialog is cancelable, so the user can dismiss it while a request runs.
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    override fun networkError() {
        // The network error and failure callbacks only close the dialog; no message is shown.
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {}

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The header buttons call the host through this interface, so a host without it is
        // rejected at once.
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

    companion object {
        /**
         * Request code for the place picker, distinct from CropImage's own code.
         */
        private const val PICK_PLACE = 4
        /** The price types as Constant.Event.Type names them, in the server's order. */
        private val PRICE_TYPES = listOf("Once Off", "Monthly", "Daily")

        /**
         * Builds the fragment in edit mode; onCreateView reads the id back from the "id" argument.
         */
        fun instance(eventId: String): EventNewFragment {
            val fragment = EventNewFragment()
            fragment.arguments = Bundle().apply { putString("id", eventId) }
            return fragment
        }
    }
}
