package org.lorvalia.android.chat

import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.chat.service.UnreadCountRepository
import org.lorvalia.android.common.Result

/**
 * Picks the toolbar's chat icon from the unread message count: the marked icon while any message
 * is unread, the plain one otherwise (also while the count can't be read).
 */
class ChatIconPresenter(private val mainScheduler: Scheduler,
                        private val unreadCountRepository: UnreadCountRepository) :
        BasePresenter<ChatIconPresenter.ChatIconView>() {

    override fun attachView(view: ChatIconView) {
        super.attachView(view)
        // Subscribing loads the count if none is cached yet; later loads (a new chat push, a synced
        // conversation) arrive here too.
        disposables += unreadCountRepository.observeData()
                .map { (result, _) -> result is Result.Success && result.data > 0 }
                .distinctUntilChanged()
                .observeOn(mainScheduler)
                .subscribe { hasUnread ->
                    view.setChatIcon(if (hasUnread) R.drawable.ic_chat_unread_grey_24dp else R.drawable.ic_chat_grey_24dp)
                }
    }

    interface ChatIconView : BasePresenter.View2 {
        fun setChatIcon(res: Int)
    }
}
