/*
 * Searches users through a presenter and lists the results, each row offering a profile link and a
 * follow toggle. onCreateView sets up the preference, presenter, views and listeners in that
 * order, then sends an empty-word search so the list is filled on open. Presenter callbacks write
 * into the shared items list, and the adapter reads that list directly, so each change ends with
 * notifyDataSetChanged. Row events come back through sagListener, which opens a profile or sends a
 * follow request whose result replaces that row in place. The host activity must implement
 * OnFragmentInteractionListener, which onAttach enforces.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.SearchAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.SearchResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class SearchFragment : SagFragment() {

    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    private var searchResponseModel: SearchResponseModel? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SearchAdapter
    /**
     * The adapter holds this same list instance, so clearing or replacing entries here changes
     * what it shows. It is rebuilt on each search result and patched on each follow result.
     */
    private val items = ArrayList<SearchResponseModel.DataBean>()
    private lateinit var searchView: SearchView
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        // init must run before initialize, because initialize ends with doSearch, which calls the
        // presenter.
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
        val action = view.findViewById<View>(R.id.action)
        actionBack = action.findViewById(R.id.action_back)
        actionIconBig = action.findViewById(R.id.action_icon_big)
        actionIconSmall = action.findViewById(R.id.action_icon_small)
        searchView = view.findViewById(R.id.searchView)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        // These handlers assume the fragment is attached, since onDetach sets the listener back to
        // null.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) doSearch(query)
                // Returning false leaves SearchView's own submit handling in place after the
                // search is sent.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })

        // A tap anywhere on the collapsed view expands it for typing, not only a tap on the icon.
        searchView.setOnClickListener { searchView.isIconified = false }

        adapter = SearchAdapter(items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter
        // An empty search_word is sent so the list has content before the user types anything.
        doSearch("")
    }

    private fun doSearch(search: String) {
        val parameter = HashMap<String, String>()
        parameter["search_word"] = search
        presenter.doSearchUsers(parameter)
    }

    override fun onSuccess(searchResponseModel: SearchResponseModel) {
        this.searchResponseModel = searchResponseModel
        setAdapterData()
    }

    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int) {
        super.onSuccess(addFollowerResponseModel, position)
        // A newer search may have shortened the list while the follow request was pending. For
        // example, a result for position 3 when only 2 items remain is ignored.
        if (position >= 0 && items.size > position) {
            // The row is rebuilt from the server's user_data, so is_follow, is_requested and the
            // counts match the server's state after the change.
            val data = SearchResponseModel.DataBean()
            data.id = addFollowerResponseModel.user_data!!.id
            data.name = addFollowerResponseModel.user_data!!.name
            data.email = addFollowerResponseModel.user_data!!.email
            data.username = addFollowerResponseModel.user_data!!.username
            data.profile_pic = addFollowerResponseModel.user_data!!.profile_pic
            data.is_requested = addFollowerResponseModel.user_data!!.is_requested
            data.is_follow = addFollowerResponseModel.user_data!!.is_follow
            data.follower = addFollowerResponseModel.user_data!!.follower
            data.following = addFollowerResponseModel.user_data!!.following

            items[position] = data
            adapter.notifyDataSetChanged()
        }
    }

    private fun setAdapterData() {
        // The list is cleared first, so a result that is not "TRUE" or has null or empty data
        // leaves an empty list instead of the previous results.
        items.clear()
        if (searchResponseModel != null && searchResponseModel!!.status != null) {
            // Only the exact string "TRUE" counts as success; any other casing is handled like a
            // failure.
            if (searchResponseModel!!.status == "TRUE") {
                if (searchResponseModel!!.data != null && searchResponseModel!!.data!!.isNotEmpty())
                    items.addAll(searchResponseModel!!.data!!)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) onFragmentInteractionListener = context
        else throw RuntimeException("${context!!} must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun networkError() {
        // Network errors and failures only stop the progress indicators; the list keeps its
        // contents and no message is shown.
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onResume() {
        super.onResume()
        onFragmentInteractionListener?.onActiveMenu(0, true)
    }

    private val sagListener = object : SagEvent {
        override fun onOpenProfile(position: Int) {
            // The id is read from searchResponseModel.data, not from items; a follow result
            // replaces a row with the same user's data, so the ids still line up by position.
            Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(searchResponseModel!!.data!![position].id!!), true)
        }

        override fun onFollowing(position: Int) {
            if (items.isNotEmpty() && items.size > position) {
                val post = items[position]
                val param = HashMap<String, String>()
                param["follower_id"] = preference.get(Constant.Pref.User.ID, "")
                param["user_id"] = post.id!!
                // Sends "0" when is_requested or is_follow is "true" in any casing, and "1"
                // otherwise, so a followed or requested user is unfollowed and any other user is
                // followed. A null flag compares as not equal.
                param["follow"] = if (post.is_requested.equals("true", true) || post.is_follow.equals("true", true)) "0" else "1"
                // The position goes along so that onSuccess(AddFollowerResponseModel, position)
                // can replace the same row.
                presenter.doFollower(param, position)
            }
        }
    }
}
