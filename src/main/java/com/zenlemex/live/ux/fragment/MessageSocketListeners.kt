package com.zenlemex.live.ux.fragment

import com.zenlemex.live.common.Constant
import io.socket.emitter.Emitter

/*
 * Socket handlers of MessageFragment that need only the fragment. A change to a thread made
 * elsewhere (the other user blocked, pinged or left it) is shown by asking the server for the
 * thread list again; its answer comes as "startChat".
 */

/** Asks for the signed-in user's thread list. */
internal fun MessageFragment.reload() {
    mSocket?.emit("load", preference.get(Constant.Pref.User.ID, ""))
}

/** Any change to a thread: the list is asked for again. */
class ReloadListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) = fragment.reload()
}

typealias PeopleInChatListener = ReloadListener
typealias ShowOnlineListener = ReloadListener
typealias DeleteStatusListener = ReloadListener
typealias PingStatusListener = ReloadListener
typealias BlockStatusListener = ReloadListener
typealias LoadPreviousChatListener = ReloadListener

/** On (re)connection the thread list is asked for again. */
class ConnectListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        fragment.isConnected = true
        fragment.reload()
    }
}

class DisconnectListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        fragment.isConnected = false
    }
}

class ConnectErrorListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        fragment.isConnected = false
    }
}
