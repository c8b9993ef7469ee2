/*
 * Shows the user's blocked-user list and lets each row toggle its block state through a presenter.
 * onCreateView creates the presenter, binds the views, attaches the adapter and requests the list.
 * The presenter answers through two onSuccess overloads: one refills the shared items list, the
 * other patches a single row by position. Each row's block action sends a request that carries the
 * row's position, so the reply can find that row again. The progress and failure callbacks switch
 * the adapter's progress flag and the shared progress dialog, and the host activity must implement
 * OnFragmentInteractionListener.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.BlockUserAdapter
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.ux.model.BlockResponseModel
import com.zenlemex.live.ux.model.BlockUserResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class UserBlockFragment : SagFragment() {

    private lateinit var presenter: SagPresenter
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BlockUserAdapter
    /**
     * The adapter receives this same list instance, so the list is mutated in place and the
     * adapter is then notified, rather than the list being replaced.
     */
    private val items = ArrayList<BlockUserResponseModel.DataBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_user_block, container, false)
        // The order matters: initialize uses the presenter created by init and the views bound by
        // initView.
        init()

        initView(rootView)

        initialize()

        return rootView
    }

    private var blockUserResponseModel: BlockUserResponseModel? = null

    override fun onSuccess(blockUserResponseModel: BlockUserResponseModel) {
        this.blockUserResponseModel = blockUserResponseModel
        setAdapterData()
    }

    /**
     * The list is cleared before the status check, so a response with a non-"TRUE" status leaves
     * an empty list once the adapter is notified.
     */
    private fun setAdapterData() {
        items.clear()
        blockUserResponseModel?.apply {
            status?.apply {
                // This comparison is case-sensitive, unlike the one in the block-response handler,
                // so "true" is not accepted here.
                if (equals("TRUE")) {
                    data?.apply {
                        if (data!!.isNotEmpty()) items.addAll(data!!)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun init() {
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        (view.findViewById<View>(R.id.topMenu) as View).apply {
            actionBack = findViewById<View>(R.id.action_back) as ImageView
            actionIconBig = findViewById<View>(R.id.action_icon_big) as ImageView
            actionIconSmall = findViewById<View>(R.id.action_icon_small) as ImageView
        }
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }

        // sagListener is a property initialised at construction, so it already exists when this
        // runs from onCreateView.
        adapter = BlockUserAdapter(items, sagListener as SagListener)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@UserBlockFragment.context)
            addItemDecoration(DividerItemDecoration(0, 1, 0, 0))
            adapter = this@UserBlockFragment.adapter
        }
        // The list request is sent with an empty parameter map.
        presenter.fetchBlockUser(HashMap())
    }

    private val sagListener = object : SagEvent {

        override fun onBlockUser(position: Int) {
            // The bounds check skips positions that are no longer in the list after a refresh.
            if (!items.isEmpty() && items.size > position) {
                HashMap<String, String>().apply {
                    put("block_user_id", items[position].id!!)
                    // This inverts the current state: an is_block of "1" or any other casing of
                    // "1" sends "0", and any other value, including null, sends "1".
                    put("block", if (items[position].is_block.equals("1", true)) "0" else "1")
                    // The position travels with the request and comes back in
                    // onSuccess(BlockResponseModel, Int).
                    presenter.doBlockUser(this, position)
                }
            }
        }
    }

    override fun onSuccess(blockResponseModel: BlockResponseModel, position: Int) {
        blockResponseModel.apply {
            if (status.equals("TRUE", true)) {
                if (!items.isEmpty() && items.size > position) {
                    // The row takes the is_block value from the server's reply, not the value that
                    // was sent.
                    items[position].is_block = is_block
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun showMessage(message: String) {

    }

    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    /**
     * hideProgress, networkError and onFailure each clear both the adapter flag and the dialog
     * that showProgress set.
     */
    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            // A host that does not implement the listener interface stops the attach with an
            // exception.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        onFragmentInteractionListener?.onActiveMenu(3, false)
    }

}
