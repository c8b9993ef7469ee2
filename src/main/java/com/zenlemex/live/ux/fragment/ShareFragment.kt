/*
 * Lets the user pick people from a user search and either share a post or invite them to an event,
 * with the target id and kind passed in as arguments. onCreateView runs init, initView and
 * initialize in that order: arguments and the presenter must exist before the click handlers and
 * the button label read them, and the views must be bound before anything uses them. Search
 * results arrive through onSuccess(SearchResponseModel) and are copied into items. ShareAdapter
 * reports taps through sagListener, which keeps the id list itemSelected. The share button sends
 * those ids to the presenter, and a "TRUE" reply shows a toast and navigates back.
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
import android.widget.Button
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.ShareAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.EventInviteResponseModel
import com.zenlemex.live.ux.model.SearchResponseModel
import com.zenlemex.live.ux.model.SharePostResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import java.util.ArrayList
import java.util.HashMap

class ShareFragment : SagFragment() {

    /**
     * Set in onAttach and cleared in onDetach; onAttach throws if the host context does not
     * implement the interface.
     */
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var presenter: SagPresenter
    private lateinit var preference: Preference
    private lateinit var adapter: ShareAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var searchView: SearchView
    private lateinit var actionBack: Button
    private lateinit var actionIconBig: ImageView
    private lateinit var actionShare: Button

    private var searchResponseModel: SearchResponseModel? = null
    /**
     * Passed by reference to ShareAdapter along with itemSelected and never reassigned. Changing
     * these lists in place and then calling notifyDataSetChanged is how the rows are refreshed.
     */
    private val items = ArrayList<SearchResponseModel.DataBean>()
    private val itemSelected = ArrayList<String>()
    /**
     * Stays empty until init reads the "id" argument.
     */
    private var mID = ""
    /**
     * Holds the lowercase form, "post", which matches what instance() stores. initialize compares
     * it with the literal "event".
     */
    private var mType = Type.POST.toString().toLowerCase()

    private val sagListener: SagEvent = object : SagEvent {
        override fun onSelect(position: Int, isSelected: Boolean) {
            // The bounds check drops taps whose position no longer exists in items, for example
            // after a new search has replaced the list.
            if (items.isNotEmpty() && items.size > position) {
                val item = items[position]
                if (isSelected) {
                    itemSelected.add(item.id!!)
                } else {
                    if (itemSelected.contains(item.id!!)) {
                        itemSelected.remove(item.id!!)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    enum class Type{
        POST,
        EVENT
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_share, container, false)
        // init must run first because initialize reads mType, and the presenter must exist before
        // doSearch is called.
        init()
        initView(view)
        initialize()
        return view
    }

    override fun showMessage(message: String) {

    }

    private fun init(){
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        // Each key is checked on its own. A missing bundle or key triggers back navigation, but
        // init keeps going with the default mID or mType.
        arguments?.apply {
            if(containsKey("id")){
                mID = getString("id")
            }else{
                Utility.onBackPress(activity as AppCompatActivity)
            }
        } ?: Utility.onBackPress(activity as AppCompatActivity)
        arguments?.apply {
            if(containsKey("type")){
                mType = getString("type")
            }else{
                Utility.onBackPress(activity as AppCompatActivity)
            }
        } ?: Utility.onBackPress(activity as AppCompatActivity)
    }

    private fun initView(view: View) {
        var mView = view.findViewById<View>(R.id.toolbar)
        actionBack = mView.findViewById(R.id.action_back)
        actionIconBig = mView.findViewById(R.id.action_icon_big)
        actionShare = mView.findViewById(R.id.action_share)

        searchView = view.findViewById(R.id.searchView)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize(){
        actionBack.setOnClickListener {
            Utility.onBackPress(activity as AppCompatActivity)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionShare.setOnClickListener{
            doAction()
        }

        // This is an exact, case-sensitive match, while doAction compares ignoring case.
        if (mType == "event")
            actionShare.text = "Invite"
        else
            actionShare.text = "Share"

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query is sent as an empty search, the same request as the first load.
                // Returning false leaves the SearchView's default submit handling in place.
                query?.let {
                    doSearch(query)
                }?: doSearch("")
                return false
            }
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }

        })

        // The adapter must exist before the first search, because the response and progress
        // callbacks call into it.
        adapter = ShareAdapter(itemSelected, items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 1, 0, 0))
        recyclerView.adapter = adapter
        doSearch("")
    }

    private fun doSearch(search: String){
        val map = HashMap<String, String>()
            map["search_word"] = search
        presenter.doSearchUsers(map)
    }

    private fun doAction(){
        if(itemSelected.isNotEmpty()){
            // Turn the list's "[a, b]" form into a plain "a,b" id list
            var users = itemSelected.toString()
            // For example, ids 12 and 7 give "[12, 7]", which becomes "12,7". The space removal
            // also strips any spaces inside an id.
            if(users.contains("[")){
                users = users.replace("[","")
            }
            if(users.contains("]")){
                users = users.replace("]","")
            }
            if(users.contains(" ")){
                users = users.replace(" ","")
            }
            val map = HashMap<String, String>()
            // If mType is neither post nor event, nothing is sent and no message is shown.
            if(mType.equals(Type.POST.toString(), ignoreCase = true)){
                map["post_id"] = mID
                map["share_users"] = users
                // The post is shared with a fixed position of 0, which the matching onSuccess does
                // not read.
                presenter.doSharePost(map, 0)
            }else if(mType.equals(Type.EVENT.toString(), ignoreCase = true)){
                map["event_id"] = mID
                map["invite_user"] = users
                presenter.doEventInvite(map)
            }
        }else{
            Utility.toast(context!!, "Please Select at least one user")
        }
    }


    override fun onSuccess(searchResponseModel: SearchResponseModel) {
        this.searchResponseModel = searchResponseModel
        setAdapterData()
    }

    /**
     * If status is null nothing happens. If status is anything other than "TRUE" the screen stays
     * open and no message is shown.
     */
    override fun onSuccess(sharePostResponseModel: SharePostResponseModel, position: Int) {
        sharePostResponseModel.status?.apply {
            if(sharePostResponseModel.status.equals("TRUE", ignoreCase = true)){
                Utility.toast(context!!, "Successfully share post!")
                Utility.onBackPress(activity as AppCompatActivity)
            }
        }
    }

    override fun onSuccess(eventInviteResponseModel: EventInviteResponseModel) {
        if(eventInviteResponseModel.status.equals("TRUE", ignoreCase = true)){
            Utility.toast(context!!, "Successfully invite!")
            Utility.onBackPress(activity as AppCompatActivity)
        }
    }

    /**
     * Rebuilds the row at position from user_data, replacing the old DataBean so the adapter shows
     * the new follow state. user_data must be non-null or the !! throws. itemSelected holds ids,
     * so a selection survives the replacement.
     */
    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int) {
        super.onSuccess(addFollowerResponseModel, position)
        if(position >= 0 && items.size > position){
            val item = SearchResponseModel.DataBean()
            item.id = addFollowerResponseModel.user_data!!.id
            item.name = addFollowerResponseModel.user_data!!.name
            item.email = addFollowerResponseModel.user_data!!.email
            item.username = addFollowerResponseModel.user_data!!.username
            item.profile_pic = addFollowerResponseModel.user_data!!.profile_pic
            item.is_requested = addFollowerResponseModel.user_data!!.is_requested
            item.is_follow = addFollowerResponseModel.user_data!!.is_follow
            item.follower = addFollowerResponseModel.user_data!!.follower
            item.following = addFollowerResponseModel.user_data!!.following
            items[position] = item
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * items is cleared before the status is checked, so any reply other than "TRUE" leaves an
     * empty list. notifyDataSetChanged runs only when the stored model and its status are
     * non-null. Otherwise the cleared list is not redrawn until a later notify.
     */
    private fun setAdapterData() {
        items.clear()
        searchResponseModel.run {
            this?.status?.apply {
                if (searchResponseModel!!.status == "TRUE") {
                    searchResponseModel!!.data?.let {
                        if (it.isNotEmpty())
                            items.addAll(it)
                    }
                }
                adapter.notifyDataSetChanged()
            }

        }
    }

    /**
     * Progress is shown in two places, as an in-list flag on the adapter and as a dialog. Every
     * end callback below turns both off.
     */
    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Network errors and failures only stop the progress indicators; neither one shows a message
     * to the user.
     */
    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * The host activity must implement OnFragmentInteractionListener. If it does not, attaching
     * throws.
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

    override fun onResume() {
        super.onResume()
        if (onFragmentInteractionListener != null)
            // Called again on every resume, not only on the first display.
            onFragmentInteractionListener!!.onActiveMenu(0, true)
    }

    companion object {
        private val TAG = ShareFragment::class.java.simpleName
        /**
         * Stores the enum name in lowercase, "post" or "event", which is the form init reads back
         * and initialize compares against.
         */
        fun instance(id: String, type: Type): ShareFragment {
            val fragment = ShareFragment()
            val arg = Bundle()
            arg.putString("id", id)
            var mType = Type.POST.toString().toLowerCase()
            when(type){
                Type.POST -> mType = Type.POST.toString().toLowerCase()
                Type.EVENT -> mType = Type.EVENT.toString().toLowerCase()
            }
            arg.putString("type", mType)
            fragment.arguments = arg
            return fragment
        }
    }
}
