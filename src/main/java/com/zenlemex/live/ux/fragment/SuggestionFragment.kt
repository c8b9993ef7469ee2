/*
 * Shows a list of suggested users and lets the user follow or unfollow each one. onCreateView sets
 * up preferences and the presenter, binds the header icons and the list, then asks the presenter
 * for suggestions. Results come back through the onSuccess overrides. The items list is shared by
 * the adapter and the follow handler, so each change to it is followed by an adapter notify.
 * Header clicks and menu highlighting are passed to the host activity, which onAttach requires to
 * implement OnFragmentInteractionListener.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.SuggestionListAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.SuggestionResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import java.util.ArrayList
import java.util.HashMap

class SuggestionFragment : SagFragment() {
    private lateinit var preference: Preference
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SuggestionListAdapter
    /**
     * Backing list handed to SuggestionListAdapter; it is changed in place, never swapped, so the
     * adapter always sees the current rows.
     */
    private val items = ArrayList<SuggestionResponseModel.UserDataBean>()
    private var suggestionResponseModel: SuggestionResponseModel? = null
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private lateinit var presenter: SagPresenter

    /**
     * Callbacks given to the adapter; rows report taps by their position in items.
     */
    private val sagListener: SagEvent = object : SagEvent {
        override fun onOpenProfile(position: Int) {
            // Reads the id from suggestionResponseModel.userData, not from items. The two line up
            // because setAdapterData copies userData into items in the same order.
            Utility.fragmentReplace(
                activity as AppCompatActivity,
                ProfileUserFragment.instance(suggestionResponseModel!!.userData!![position].id!!),
                true
            )

        }

        override fun onFollowing(position: Int) {
            // Ignores positions past the end, for example a tap that arrives after a refresh has
            // emptied items.
            if (items.isNotEmpty() && items.size > position) {

                val data = items[position]

                val jsonRequest = HashMap<String, String>()
                // The logged-in user's id from preferences, or an empty string if none is stored.
                jsonRequest["follower_id"] = preference.get(Constant.Pref.User.ID, "")
                jsonRequest["user_id"] = data.id!!
                // Already following or requested: unfollow ("0"), otherwise follow ("1")
                jsonRequest["follow"] =
                    if (data.is_requested.equals("true", true) || data.is_follow.equals("true", true)) "0" else "1"

                // The row position is passed along so the response can replace that same row.
                presenter.doFollower(jsonRequest, position)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_suggestion, container, false)
        // Order matters: init creates preference and presenter before initialize starts the fetch,
        // and initView binds the views before initialize attaches listeners to them.
        init()
        initView(view)
        initialize()
        return view
    }


    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        val layoutHeader = view.findViewById<View>(R.id.layout_header) as View
        actionBack = layoutHeader.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = layoutHeader.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = layoutHeader.findViewById<View>(R.id.action_icon_small) as ImageView

        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        // Header actions are not handled here; they are forwarded to the host activity.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }

        adapter = SuggestionListAdapter(items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter

        // Requests suggestions with no parameters; the result arrives in
        // onSuccess(SuggestionResponseModel).
        presenter.fetchSuggestion(HashMap())
    }

    override fun showMessage(message: String) {

    }

    override fun onSuccess(suggestionResponseModel: SuggestionResponseModel) {
        this.suggestionResponseModel = suggestionResponseModel
        setAdapterData()
    }

    /**
     * Rebuilds the tapped row from the server's user_data so is_follow and is_requested show the
     * new state. The next tap on that row then sends the opposite follow value, for example "1"
     * then "0".
     */
    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int) {
        super.onSuccess(addFollowerResponseModel, position)

        // Negative positions and positions beyond the current list size are ignored.
        if (position >= 0) {
            if (items.size > position) {
                val model = SuggestionResponseModel.UserDataBean().apply {
                    id = addFollowerResponseModel.user_data!!.id
                    name = addFollowerResponseModel.user_data!!.name
                    email = addFollowerResponseModel.user_data!!.email
                    username = addFollowerResponseModel.user_data!!.username
                    profile_pic = addFollowerResponseModel.user_data!!.profile_pic
                    is_requested = addFollowerResponseModel.user_data!!.is_requested
                    is_follow = addFollowerResponseModel.user_data!!.is_follow
                }
                items[position] = model
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setAdapterData() {
        // Clears first so a refused or empty reply does not leave old rows. For example, status
        // "FALSE" empties the list and the adapter is notified to show nothing.
        items.clear()

        if (suggestionResponseModel != null && suggestionResponseModel!!.status != null) {
            // Rows are only added when status is exactly "TRUE" and userData has at least one
            // entry.
            if (suggestionResponseModel!!.status == "TRUE" && suggestionResponseModel!!.userData != null && suggestionResponseModel!!.userData!!.isNotEmpty()) {
                items.addAll(suggestionResponseModel!!.userData!!)
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows progress in two places at once, a flag in the adapter and a dialog. hideProgress,
     * networkError and onFailure each turn both off.
     */
    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()

    }

    /**
     * Failures only stop the progress indicators; no message is shown because showMessage does
     * nothing.
     */
    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Fails fast if the host context cannot receive the header and menu callbacks.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    /**
     * Each time the fragment becomes visible, the host is told to mark menu entry 0 as active.
     */
    override fun onResume() {
        super.onResume()
        if (onFragmentInteractionListener != null)
            onFragmentInteractionListener!!.onActiveMenu(0, true)
    }
}
