/*
 * Shows the details of one event: a factory puts the event id into the fragment arguments, and
 * onCreateView reads it back, binds the views, wires the header buttons and asks the presenter to
 * fetch the details for that id. The presenter calls back onSuccess, which stores the response and
 * fills the views from its first data entry. The other presenter callbacks show or dismiss a
 * shared progress dialog. The hosting activity must implement OnFragmentInteractionListener, which
 * receives the back, big-icon and resume signals.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlemex.live.R
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.EventDetailsResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class EventDetailsFragment : SagFragment() {

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var date: TextView
    private lateinit var location: TextView
    private lateinit var contact: TextView
    private lateinit var email: TextView
    private lateinit var userName: TextView
    private lateinit var presenter: SagPresenter
    private var eventDetailsResponseModel: EventDetailsResponseModel? = null
    private lateinit var preference: Preference
    private var EVENT_ID: String = ""


    companion object {
        /**
         * Stores the id under the same "EVENT_ID" key that init reads back; a fragment built
         * without this factory keeps the initial id.
         */
        fun instance(event_id: String): EventDetailsFragment {
            val fragment = EventDetailsFragment()
            val args = Bundle()
            args.putString("EVENT_ID", event_id)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_event_details, container, false)
        // Order matters: init creates the presenter and reads the id, initView assigns the
        // lateinit views, and initialize uses both, so running them in another order throws on an
        // uninitialized property.
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        // When arguments are null or lack the key, EVENT_ID keeps its initial value, and that
        // value is still what initialize sends.
        arguments?.let{
            if (it.containsKey("EVENT_ID")) {
                EVENT_ID = it.getString("EVENT_ID")
            }
        }
    }

    private fun initView(view: View) {
        val header = view.findViewById(R.id.header_event_details) as View
        actionBack = header.findViewById(R.id.action_back) as ImageView
        actionIconBig = header.findViewById(R.id.action_icon_big) as ImageView
        actionIconSmall = header.findViewById(R.id.action_icon_small) as ImageView
        image = view.findViewById(R.id.image) as ImageView
        title = view.findViewById(R.id.title) as TextView
        date = view.findViewById(R.id.date) as TextView
        location = view.findViewById(R.id.location) as TextView
        contact = view.findViewById(R.id.contact) as TextView
        email = view.findViewById(R.id.email) as TextView
        userName = view.findViewById(R.id.user_name) as TextView
    }

    /**
     * Returns without touching the views when no response, no data list or an empty list has
     * arrived; otherwise only the first entry is displayed.
     */
    fun setData() {
        if (eventDetailsResponseModel == null){
            return
        }
        if (eventDetailsResponseModel?.data == null){
            return
        }

        val datum = eventDetailsResponseModel?.data!!
        if (datum.isEmpty()){
            return
        }

        val d = datum[0]
        Utility.Image.loadImage(image, d.image, R.drawable.placeholder_checkin)
        title.text = Utility.Emoji.unescape(d.title)
        // Both dates are reparsed from "yyyy-MM-dd" and written as "dd MMMM, yy", then joined with
        // " - " into one range.
        val dd = Utility.Time.getTime(d.start_date, "yyyy-MM-dd", "dd MMMM, yy")
        val dn = Utility.Time.getTime(d.end_date, "yyyy-MM-dd", "dd MMMM, yy")
        date.text = "$dd - $dn"
        // Kotlin string templates render a null field as the text "null" rather than leaving the
        // view blank.
        location.text = "${d.address}"
        contact.text = "${d.user_phone}"
        email.text = "${d.user_email}"
        userName.text = "${d.user_name}"
    }

    private fun initialize(){
        actionBack.setOnClickListener {
            // The !! throws if a click arrives after onDetach has cleared the listener.
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionIconSmall.setOnClickListener{

            // Swaps this screen for EventListMyFragment in the hosting activity.
            Utility.fragmentReplace(activity as AppCompatActivity,
                    EventListMyFragment(),
                    true)
        }

        // The request carries a single "event_id" entry holding the id read in init.
        val map = HashMap<String, String>()
        map["event_id"] = EVENT_ID
        presenter.fetchEventDetails(map)
    }

    /**
     * The response is kept in the field before setData runs, because setData reads the field
     * rather than a parameter.
     */
    override fun onSuccess(eventDetailsResponseModel: EventDetailsResponseModel) {
        this.eventDetailsResponseModel = eventDetailsResponseModel
        setData()
    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    /**
     * Network errors and failures only dismiss the dialog, so the views keep their inflated
     * content.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {

    }

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    /**
     * Throws when the host does not implement the interface, so a wrong host fails at attach time
     * rather than on a later click.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Cleared so the detached fragment no longer holds the activity.
     */
    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // Signals the host each time the fragment returns to the foreground; the safe call skips
        // it when no listener is attached.
        onFragmentInteractionListener?.onActiveMenu(0,true)
    }
}
