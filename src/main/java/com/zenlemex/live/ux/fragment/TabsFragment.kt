/*
 * Hosts a two-page tab screen under a header with a back button and two icon buttons. onCreateView
 * runs init, initView and initialize in that order. init reads preferences, builds the presenter
 * and registers a broadcast receiver on the host activity. initView looks up the views, and
 * initialize wires the clicks and fills the pager. Icon clicks and resume events go to the host
 * activity through OnFragmentInteractionListener, which onAttach requires. Broadcasts named
 * tab_active_notification or tab_active_request switch the visible page while the receiver stays
 * registered, from init until onDestroy.
 */
package com.zenlemex.live.ux.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener

import java.util.ArrayList

class TabsFragment : SagFragment() {
    private lateinit var preference: Preference
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var presenter: SagPresenter

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached;
     * onResume checks for that before using it.
     */
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    // Switches to the tab requested by a broadcast
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(activity: Context, data: Intent) {
            val action = data.action

            // Page indexes follow the order setupViewPager adds pages, so Notification is 0 and
            // Request is 1; any other action leaves the page unchanged.
            if ("tab_active_notification" == action) {
                viewPager.currentItem = 0
            } else if ("tab_active_request" == action) {
                viewPager.currentItem = 1
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_tabs, container, false)
        init()
        // initView must run before initialize, which reads the lateinit views assigned here;
        // reading them first would throw UninitializedPropertyAccessException.
        initView(rootView)
        initialize()
        return rootView
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this as SagListener)

        val filter = IntentFilter()
        filter.addAction("tab_active_request")
        filter.addAction("tab_active_notification")
        // The receiver is registered on the activity, not the fragment, and onDestroy removes the
        // same receiver object.
        activity!!.registerReceiver(broadcastReceiver, filter)
    }

    private fun initView(rootView: View) {
        val headerView = rootView.findViewById<View>(R.id.sticky_header)
        actionBack = headerView.findViewById(R.id.action_back)
        actionIconBig = headerView.findViewById(R.id.action_icon_big)
        actionIconSmall = headerView.findViewById(R.id.action_icon_small)
        tabLayout = headerView.findViewById(R.id.tabs)
        viewPager = rootView.findViewById(R.id.view_pager)
    }

    private fun initialize() {
        actionBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Utility.onBackPress(activity as AppCompatActivity)
            }
        })
        actionIconBig.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onFragmentInteractionListener!!.onIconBig()
            }
        })
        actionIconSmall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onFragmentInteractionListener!!.onIconSmall()
            }
        })
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's page count and titles.
        setupViewPager(viewPager)
        tabLayout.setupWithViewPager(viewPager)
    }


    private fun setupViewPager(viewPager: ViewPager) {
        // childFragmentManager is used because the pages are fragments nested inside this one.
        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(NotificationFragment(), "Notification")
        adapter.addFragment(UserRequestFragment(), "Request")
        viewPager.adapter = adapter
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement OnFragmentInteractionListener makes attaching fail at
        // once, with a RuntimeException naming the host.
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
     * Pages and titles sit in two parallel lists that addFragment always appends to together. A
     * position therefore indexes the matching page and title, and getCount returns the page list
     * size.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {

    }

    /**
     * Network errors and failures only close the progress dialog; the message is not shown.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        activity!!.unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        if (onFragmentInteractionListener != null) {
            // Each resume reports to the host with arguments 0 and true, and the call is skipped
            // while detached.
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
    }
}
