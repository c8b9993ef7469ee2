/*
 * Shows about-us text fetched through a presenter, under a header whose buttons forward to the
 * host activity. onCreateView builds the presenter, binds the views, wires the clicks and then
 * calls fetchAboutUs. The presenter answers through the SagFragment callbacks, and onSuccess
 * stores the response and fills the text view. The host must implement
 * OnFragmentInteractionListener; onAttach checks this and onDetach clears the reference.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.AboutUsResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import java.util.HashMap

class AboutUsFragment : SagFragment() {

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var content: TextView




    /**
     * Holds the last response received; it stays null until onSuccess runs.
     */
    private var aboutUsResponseModel: AboutUsResponseModel? = null

    private lateinit var presenter: SagPresenter
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    override fun showMessage(message: String) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_about_us, container, false)
        // init and initView must run before onLoad, because onSuccess writes to the content view
        // that initView binds.
        init()
        initView(view)
        initialize()
        onLoad()
        return view
    }

    private fun init() {
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        val headerView: View = view.findViewById<View>(R.id.layout_header) as View
        actionBack = headerView.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = headerView.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = headerView.findViewById<View>(R.id.action_icon_small) as ImageView
        content = view.findViewById<View>(R.id.content) as TextView
    }

    private fun initialize() {
        // These click handlers rely on the listener set in onAttach, which is null again after
        // onDetach.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }
    }

    private fun onLoad() {
        // The request is made with an empty parameter map.
        val map = HashMap<String, String>()
        presenter.fetchAboutUs(map)
    }

    /**
     * Each guard returns quietly and leaves the text unchanged when the response or its data list
     * is missing or empty. Otherwise only the first entry is shown, through toString(), so a null
     * content would appear as "null".
     */
    private fun setData() {
        if (aboutUsResponseModel == null) {
            return
        }
        if (aboutUsResponseModel!!.data == null) {
            return
        }
        val size = aboutUsResponseModel!!.data!!.count()
        if (size <= 0) {
            return
        }
        val dataBean = aboutUsResponseModel!!.data!![0]
        content.text = dataBean.content.toString()
    }

    override fun onSuccess(aboutUsResponseModel: AboutUsResponseModel) {
        this.aboutUsResponseModel = aboutUsResponseModel
        setData()

    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    /**
     * Network errors and failures only dismiss the progress dialog, and the message is discarded,
     * just as showMessage does nothing.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // A host that does not implement the listener makes attaching throw, so the mistake
        // surfaces at attach time.
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        }
        else
        {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()



        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()

        // On each resume the host is told onActiveMenu(4, false); the ?. call skips this while no
        // listener is attached.
        onFragmentInteractionListener?.onActiveMenu(4, false)
    }
}
