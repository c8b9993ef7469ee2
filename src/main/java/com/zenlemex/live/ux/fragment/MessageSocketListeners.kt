package com.zenlemex.live.ux.fragment

import com.zenlemex.live.common.Constant
import io.socket.emitter.Emitter

/*
 * Socket handlers of MessageFragment. The chat-list payloads are handled in the chat issue; until
 * then only the connection state is tracked.
 */

class StartChatTask(private val args: Array<Any>) : Runnable {
    override fun run() {}
}

class LoadReceiverTask(private val args: Array<Any>) : Runnable {
    override fun run() {}
}

class LeaveChatTask(private val args: Array<Any>) : Runnable {
    override fun run() {}
}

class PeopleInChatListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {}
}

class ShowOnlineListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {}
}

class DeleteStatusListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {}
}

class PingStatusListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {}
}

class BlockStatusListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {}
}

class LoadPreviousChatListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {}
}

/** On (re)connection the thread list is asked for again. */
class ConnectListener(private val fragment: MessageFragment) : Emitter.Listener {
    override fun call(vararg args: Any?) {
        fragment.isConnected = true
        fragment.mSocket?.emit("load", fragment.preference.get(Constant.Pref.User.ID, ""))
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
