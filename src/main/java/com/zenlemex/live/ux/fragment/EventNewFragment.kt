package com.zenlemex.live.ux.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

/**
 * Creates an event, or edits the one given to instance(). The form comes with the events issue.
 */
class EventNewFragment : Fragment() {

    companion object {
        fun instance(eventId: String): Fragment {
            val fragment = EventNewFragment()
            fragment.arguments = Bundle().apply { putString("id", eventId) }
            return fragment
        }
    }
}
