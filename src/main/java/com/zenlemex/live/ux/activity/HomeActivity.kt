/*
 * Runs the main screen, which has a side drawer, a bottom navigation bar and a fragment area that
 * swaps content through Utility.fragmentReplace. onCreate must call init before initView, because
 * initView wires up menuAdapter and bottomNavigationView, which init creates; setNavHeader comes
 * after both, because it fills the header views that initView looks up. One receiver, registered
 * in init and unregistered in onDestroy, refreshes the drawer header and the badge counts on the
 * bottom bar. The fragments call back through OnFragmentInteractionListener to open the drawer,
 * highlight menu rows, start a PayPal payment and show the result, and the activity also has
 * helpers for interstitial and banner ads.
 */
package com.zenlemex.live.ux.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.MenuAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.modal.MenuModel
import com.zenlemex.live.ux.fragment.AboutUsFragment
import com.zenlemex.live.ux.fragment.AccountSettingFragment
import com.zenlemex.live.ux.fragment.ContactInformationChangeFragment
import com.zenlemex.live.ux.fragment.ContactUsFragment
import com.zenlemex.live.ux.fragment.EventListFragment
import com.zenlemex.live.ux.fragment.HomeFragment
import com.zenlemex.live.ux.fragment.MessageFragment
import com.zenlemex.live.ux.fragment.PaymentStatusFragment
import com.zenlemex.live.ux.fragment.PostAddFragment
import com.zenlemex.live.ux.fragment.ProfileUserFragment
import com.zenlemex.live.ux.fragment.SearchFragment
import com.zenlemex.live.ux.fragment.SecurityFragment
import com.zenlemex.live.ux.fragment.TabsFragment
import com.zenlemex.live.ux.fragment.UserBlockFragment
import com.zenlemex.live.ux.model.PaymentResponseModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.paypal.android.sdk.payments.PayPalPayment
import com.paypal.android.sdk.payments.PayPalService
import com.paypal.android.sdk.payments.PaymentActivity
import com.paypal.android.sdk.payments.PaymentConfirmation

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal
import java.util.ArrayList

import org.json.JSONException

import q.rorbin.badgeview.QBadgeView

class HomeActivity : AppCompatActivity(), OnFragmentInteractionListener {


    private lateinit var locationManager: LocationManager
    private lateinit var navProfileImage: CircleImageView
    private lateinit var navUserName: TextView
    private lateinit var navUserEmail: TextView
    private lateinit var listView: ListView
    private lateinit var menuAdapter: MenuAdapter
    private lateinit var bottomNavigationView: BottomNavigationViewEx
    private lateinit var preference: Preference
    private lateinit var menuList: ArrayList<MenuModel>
    private lateinit var notificationBadgeView: QBadgeView
    private lateinit var messageBadgeView: QBadgeView




    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)


        // The token is only logged; prepending "" turns a null token into the text "null" rather
        // than failing.
        var fcmToken = FirebaseInstanceId.getInstance().getToken()
        Utility.w("FCM", "" + fcmToken)

        init()
        initView()
        setNavHeader()

        // The start screen comes from the launching intent: only an ACTION extra equal to
        // "NOTIFICATION" opens TabsFragment, and every other case opens HomeFragment. Here the
        // last argument is false, while user-driven navigation below passes true.
        if (intent != null) {
            if (intent.hasExtra("ACTION")) {
                if (intent.getStringExtra("ACTION").equals("NOTIFICATION")) {
                    Utility.fragmentReplace(this@HomeActivity, TabsFragment(), false)

                } else {
                    Utility.fragmentReplace(this@HomeActivity, HomeFragment(), false)
                }
            } else {
                Utility.fragmentReplace(this@HomeActivity, HomeFragment(), false)
            }
        } else {
            Utility.fragmentReplace(this@HomeActivity, HomeFragment(), false)
        }


    }

    /**
     * Binds the notification badge to the bottom item at index 3, the fourth item counting from
     * zero, and sets its number; each call rebinds the same QBadgeView, so there is one badge per
     * item instead of a new one per update.
     */
    private fun setNotificationCount(countNotification: Int) {
        val notificationBottom = bottomNavigationView.getBottomNavigationItemView(3)
        val badgeItem = notificationBadgeView.bindTarget(notificationBottom).setGravityOffset(12f, 4f, true)
        badgeItem.setBadgeNumber(countNotification)


    }

    /**
     * Does the same as setNotificationCount, but with its own badge view on the item at index 4.
     */
    private fun setNotificationMessageCount(countMessage: Int) {
        val notificationBottom = bottomNavigationView.getBottomNavigationItemView(4)
        val badgeItem = messageBadgeView.bindTarget(notificationBottom).setGravityOffset(12f, 4f, true)
        badgeItem.setBadgeNumber(countMessage)


    }

    private fun init() {

        preference = Preference.build(this)
        // The logout branch in the drawer calls this again right after sessionExpire.
        preference.checkSessionActive()
        notificationBadgeView = QBadgeView(this)
        messageBadgeView = QBadgeView(this)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        bottomNavigationView = findViewById<View>(R.id.navigation) as BottomNavigationViewEx


        // mAdView is set only here, and bannerview dereferences it with !!, so init must run
        // before any banner load.
        mAdView = findViewById<View>(R.id.adView) as AdView

        // Turns off shifting animations and hides the item labels, so every bottom item keeps a
        // fixed width and shows only its icon.
        bottomNavigationView.enableShiftingMode(false)
        bottomNavigationView.enableItemShiftingMode(false)
        bottomNavigationView.setTextVisibility(false)

        // A single receiver handles both actions; the unregister in onDestroy pairs with this
        // registration.
        val intentFilter = IntentFilter()
        intentFilter.addAction("nav_profile_refresh")
        intentFilter.addAction("notification_count")
        registerReceiver(broadcastReceiverProfileRefresh, intentFilter)

        // The order of this list has to match the positions in onItemClick shifted by one, because
        // of the list header: index 0 (Security) is position 1, and index 7 (Logout) is position
        // 8. Every row starts unhighlighted until onActiveMenu sets one.
        menuList = ArrayList()
        menuList.add(MenuModel(R.mipmap.ic_security, "Security", false))
        menuList.add(MenuModel(R.mipmap.ic_contact, "Contact Information Changes", false))
        menuList.add(MenuModel(R.mipmap.ic_setting_account, "Account Setting", false))
        menuList.add(MenuModel(R.mipmap.ic_user_block, "User Blocking", false))
        menuList.add(MenuModel(R.mipmap.ic_about_us_nav, "About Us", false))
        menuList.add(MenuModel(R.mipmap.ic_contact_us_nav, "Contact Us", false))
        menuList.add(MenuModel(R.mipmap.ic_invite_friend_id, "Refer a Friend", false))
        menuList.add(MenuModel(R.mipmap.ic_logout, "Logout", false))
        menuAdapter = MenuAdapter(menuList, this)


    }

    private fun initView() {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val headerView = navigationView.getHeaderView(0)

        val relativeLayout: RelativeLayout = headerView.findViewById(R.id.action_profile)
        relativeLayout.setOnClickListener(clickListener)

        navProfileImage = headerView.findViewById(R.id.image)
        navUserName = headerView.findViewById(R.id.name)
        navUserEmail = headerView.findViewById(R.id.email)

        listView = findViewById<NavigationView>(R.id.nav_view).findViewById(R.id.menuListView)
        val inflater = layoutInflater
        // The header is inflated with listView as parent only to get its layout params;
        // attachToRoot is false, so addHeaderView does the actual attaching.
        listView.addHeaderView(inflater.inflate(R.layout.item_drawer_menu_header_layout, listView, false))
        listView.adapter = menuAdapter
        // Positions are checked against the header offset, so position 0, the header itself,
        // matches no branch and only closes the drawer.
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the list header, so menu entries start at 1
                when (position) {

                    1 -> Utility.fragmentReplace(this@HomeActivity, SecurityFragment(), true)
                    2 -> Utility.fragmentReplace(this@HomeActivity, ContactInformationChangeFragment(), true)
                    3 -> Utility.fragmentReplace(this@HomeActivity, AccountSettingFragment(), true)
                    4 -> Utility.fragmentReplace(this@HomeActivity, UserBlockFragment(), true)
                    5 -> Utility.fragmentReplace(this@HomeActivity, AboutUsFragment(), true)


                    6 -> Utility.fragmentReplace(this@HomeActivity, ContactUsFragment(), true)
                    // Opens the system share sheet with a fixed invitation text that holds store
                    // links.
                    7 -> Utility.shareText(
                        this@HomeActivity,
                        "Download and get updated  at Checkin !!",
                        "Please download and follow me:\n\nOn android \nhttps://play.google.com/store/apps/details?id=com.zenlemex.live\n\nOn IOS\nhttps://itunes.apple.com/za/app/checkin/id0000000000?mt=8"
                    )
                    // Logout marks the session expired in Preference and then runs the session
                    // check again.
                    8 -> {
                        preference.sessionExpire()
                        preference.checkSessionActive()
                    }


                }


                // The drawer closes after any tap, including one on the header row.
                if (findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(GravityCompat.START)) {
                    findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawer(GravityCompat.START)
                }

            }
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

    }

    /**
     * Uses fragmentAdd, not fragmentReplace, so the post screen is put on top of the current
     * fragment.
     */
    override fun onIconSmall() {
        Utility.fragmentAdd(this@HomeActivity, PostAddFragment(), true)
    }

    override fun onIconBig() {

    }

    /**
     * true opens the drawer; false closes it, but only when it is already open.
     */
    override fun onOpenMenu(bool: Boolean) {
        if (bool) {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.openDrawer(GravityCompat.START)
        } else if (findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawer(GravityCompat.START)

        }
    }

    /**
     * Bottom-bar calls (isBottom true) leave the drawer alone. The position is matched against
     * menuList indexes from zero with no header offset, so position 2 marks only "Account Setting"
     * as active, and a position outside 0..7 clears every highlight.
     */
    override fun onActiveMenu(position: Int, isBottom: Boolean) {
        if (!isBottom) {
            val recordCount = menuList.size
            for (index in 0 until recordCount) {
                menuList[index].status = position == index
            }
            menuAdapter.notifyDataSetChanged()
        }

    }

    private val broadcastReceiverProfileRefresh: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, data: Intent) {
            val action = data.action
            // Each count extra is optional, so one broadcast can update either badge or both; the
            // default 0 is used only when an extra exists but is not an int.
            if ("nav_profile_refresh" == action) {
                setNavHeader()
            } else if ("notification_count" == action) {
                if (data.hasExtra("notification")) {
                    val countData: Int = data.getIntExtra("notification", 0)
                    setNotificationCount(countData)
                }
                if (data.hasExtra("message")) {
                    val countData: Int = data.getIntExtra("message", 0)
                    setNotificationMessageCount(countData)
                }


            }
        }
    }

    /**
     * Only the drawer header's profile area is registered with this listener; it opens the profile
     * for the stored user ID, which is "" when no ID is saved.
     */
    private val clickListener = View.OnClickListener { view ->
        if (view.id == R.id.action_profile) {
            Utility.fragmentReplace(
                this@HomeActivity,
                ProfileUserFragment.instance(preference.get(Constant.Pref.User.ID, "")),
                true
            )
        }
        if (findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawer(GravityCompat.START)
        }

    }

    /**
     * Fills the drawer header from the values cached in Preference, with empty text and the
     * placeholder picture when they are missing. It runs at startup and again on each
     * "nav_profile_refresh" broadcast.
     */
    private fun setNavHeader() {
        navUserName.text = preference.get(Constant.Pref.User.NAME, "")
        navUserEmail.text = preference.get(Constant.Pref.User.EMAIL, "")
        Utility.Image.loadImage(
            this@HomeActivity,
            navProfileImage,
            preference.get(Constant.Pref.User.PROFILE_PIC, ""),
            R.drawable.user_placeholder
        )

    }

    private fun openDrawable() {
        findViewById<DrawerLayout>(R.id.drawer_layout)!!.openDrawer(GravityCompat.START)
    }


    /**
     * Back first closes an open drawer and only then falls through to normal back handling.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating any menu, so the options menu holds no items.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress dialog still held by Utility, so it does not outlive the
        // activity.
        Utility.dismissProgressDialog()
        unregisterReceiver(broadcastReceiverProfileRefresh)
    }

    /**
     * Returning true marks the tapped item as selected; an id that matches no branch returns
     * false, and the current selection stays as it is.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.action_nav_home -> {
                Utility.fragmentReplace(this@HomeActivity, HomeFragment(), true)
                return@OnNavigationItemSelectedListener true
            }
            R.id.action_nav_mail -> {
                Utility.fragmentReplace(this@HomeActivity, MessageFragment(), true)
                return@OnNavigationItemSelectedListener true
            }
            R.id.action_nav_notification -> {
                Utility.fragmentReplace(this@HomeActivity, TabsFragment(), true)
                return@OnNavigationItemSelectedListener true
            }
            R.id.action_nav_event -> {
                Utility.fragmentReplace(this@HomeActivity, EventListFragment(), true)
                return@OnNavigationItemSelectedListener true
            }
            R.id.action_nav_search -> {
                Utility.fragmentReplace(this@HomeActivity, SearchFragment(), true)
                return@OnNavigationItemSelectedListener true
            }

        }
        false
    }


    ///PAYPAL /////////
    override fun onPayPalPayment(confirmation: PaymentConfirmation, eventID: String, price: String) {
        // Turns the PayPal confirmation into pretty-printed JSON with an indent of 4, logs it,
        // maps it with Gson onto PaymentResponseModel and shows PaymentStatusFragment with the
        // event id and price. A JSONException is only logged, so in that case the current screen
        // stays.
        try {
            val paymentDetails = confirmation.toJSONObject().toString(4)
            Log.i("paymentExample", paymentDetails)

            val gson = Gson()
            val paymentStatusModel = gson.fromJson(paymentDetails, PaymentResponseModel::class.java)


            Utility.fragmentReplace(this, PaymentStatusFragment.instance(paymentStatusModel, eventID, price), false)


        } catch (e: JSONException) {
            Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
        }
    }


    /**
     * Float goes through Double into BigDecimal, so the exact binary value is carried over: 9.99f
     * becomes 9.98999977111816406250. The payment uses the "sale" intent and post_id as its
     * description.
     */
    override fun onPayPalPayment(fragment: Fragment, amount: Float, currency: String, post_id: String) {
        //PAYPAL PAYMENT
        var payment = PayPalPayment(BigDecimal(amount.toDouble()), currency, post_id, "sale")
        var intent = Intent(fragment.context, PaymentActivity::class.java);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, Utility.PayPal.Credential.payPalConfig);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        // Launching from the fragment sends the result, with request code 2010, to that fragment's
        // onActivityResult, not to this activity's.
        fragment.startActivityForResult(intent, 2010);
    }



    //Ads data
    internal lateinit var mInterstitialAd: InterstitialAd
    private val InterstilebannerId: String = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Nullable because it gets its value in init, after the activity has been constructed.
     */
    private var mAdView: AdView? = null


    /**
     * Builds a request that registers two test devices, loads the interstitial and shows it from
     * onAdLoaded, so it appears as soon as loading finishes; the other listener callbacks do
     * nothing.
     */
    private fun IntializeInterstileAdd() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(InterstilebannerId)
        val adRequest = AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                .build()
        mInterstitialAd.loadAd(adRequest)
        mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                showInterstitial()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
            }
        })
    }

    private fun showInterstitial() {
        // show is called only when loading has completed.
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        }
    }


    /**
     * Loads a banner into the view found in init, using the same test-device request and a
     * listener that does nothing.
     */
    private fun bannerview() {
        val adRequest = AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                .build()
        mAdView!!.adListener = object : AdListener() {}
        mAdView!!.loadAd(adRequest)

    }

}
