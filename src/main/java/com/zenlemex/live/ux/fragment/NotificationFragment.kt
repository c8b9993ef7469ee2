package com.zenlemex.live.ux.fragment

import android.support.v4.app.Fragment

/**
 * The "Notification" tab. The list comes with the notifications issue.
 */
class NotificationFragment : Fragment()
