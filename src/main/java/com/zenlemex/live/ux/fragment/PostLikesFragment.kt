/*
 * Shows the users who liked one post, whose id arrives in the arguments built by instance().
 * Creating the view reads that id, binds the header buttons and the list, and asks the presenter
 * to fetch the likes. The presenter's callbacks refill the shared items list and turn the progress
 * indicators on the adapter and the dialog on and off. Header clicks and each resume are passed to
 * the hosting activity, which must implement OnFragmentInteractionListener or attaching throws.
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
import com.zenlemex.live.adapter.PostLikesAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.PostLikesResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class PostLikesFragment : SagFragment() {
    /**
     * Stays empty when the arguments lack "POST_ID", so the fetch then sends an empty post_id.
     */
    private var POST_ID = ""

    private lateinit var recyclerView: RecyclerView

    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    private var postLikesResponseModel: PostLikesResponseModel? = null

    /**
     * The adapter is given this same list, so it is cleared and refilled in place and never
     * replaced.
     */
    private val items: ArrayList<PostLikesResponseModel.ResultBean> = ArrayList()
    private lateinit var adapter: PostLikesAdapter

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_following_list, container, false)
        // The order matters: init sets presenter and POST_ID, initView binds the views, and
        // initialize needs both to attach listeners and start the fetch.
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        // Called from onCreateView, where the fragment is attached, so context is present.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        if (arguments != null && arguments!!.containsKey("POST_ID"))
            POST_ID = arguments!!.getString("POST_ID")
    }

    private fun initView(view: View) {
        (view.findViewById<View>(R.id.frame_header) as View).apply {
            actionBack = findViewById<View>(R.id.action_back) as ImageView
            actionIconBig = findViewById<View>(R.id.action_icon_big) as ImageView
            actionIconSmall = findViewById<View>(R.id.action_icon_small) as ImageView
        }
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        actionBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Relies on the listener set in onAttach and cleared in onDetach.
                onFragmentInteractionListener!!.onOpenMenu(true)
            }

        })

        actionIconBig.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onFragmentInteractionListener!!.onIconBig()
            }

        })

        actionIconSmall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onFragmentInteractionListener!!.onIconSmall()
            }

        })

        adapter = PostLikesAdapter(items, object : SagEvent {
            override fun onProfile(user_id: String) {
                // The tapped user's id opens ProfileUserFragment through Utility.fragmentReplace.
                Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(user_id), true)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter
        // Runs every time the view is created, so returning to this fragment fetches the likes
        // again.
        presenter.fetchPostLikes(HashMap<String, String>().apply {
            put("post_id", POST_ID)
        })
    }

    override fun onSuccess(postLikesResponseModel: PostLikesResponseModel) {
        this.postLikesResponseModel = postLikesResponseModel
        setAdapterData()
    }

    private fun setAdapterData() {
        items.clear()
        // A missing response or status still empties the list and refreshes it, so stale likes are
        // not shown.
        if (postLikesResponseModel == null || postLikesResponseModel!!.status == null) {
            adapter.notifyDataSetChanged()
            return
        }
        // The comparison ignores case, so "true" and "True" both pass; any other status leaves the
        // list empty. A passing status assumes result is non-null.
        if (postLikesResponseModel!!.status.equals("TRUE", true)) {
            items.addAll(postLikesResponseModel!!.result!!)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onFailure(message: String) {
        // A failure or network error only stops both progress indicators; the message is not shown
        // and items keep their current contents.
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {

    }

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

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            // If the host does not implement the listener, attaching fails at once rather than at
            // the first click.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // The listener is checked here because resume can follow onDetach only in an unusual
        // lifecycle, and the call then is skipped.
        if (onFragmentInteractionListener != null)
            onFragmentInteractionListener!!.onActiveMenu(0, true)
    }

    companion object {
        /**
         * Stores post_id under "POST_ID", the same key init reads back.
         */
        fun instance(post_id: String): PostLikesFragment {
            return PostLikesFragment().apply {
                arguments = Bundle().apply {
                    putString("POST_ID", post_id)
                }
            }
        }
    }
}
