package app.pigeon.impl

import androidx.lifecycle.lifecycleScope
import app.messages.StorePigeon
import app.store.util.StoreReviewUtil
import app.util.launchSafe
import plugin.base.ActivityAwarePlugin

class StorePigeonImpl : ActivityAwarePlugin(), StorePigeon.StoreHost {
    override fun checkAndroid(reply: StorePigeon.StoreReply<Boolean>?) {
        lifecycleOwner?.lifecycleScope?.launchSafe {
            // Flutter receives true once check() returns. If check() throws, the reply is never
            // sent.
            StoreReviewUtil.check()
            reply?.reply(true)
        }
    }

    /**
     * Each public query below returns the StoreReviewUtil check of one store channel, whatever the
     * method's name says. For example, this method returns StoreReviewUtil.isHuawei().
     */
    override fun isNotificationEnabled(): Boolean {
        return isHuawei()
    }

    override fun isUsbDebugOn(): Boolean {
        return isXiaomi()
    }

    override fun isDeveloperOptionsOn(): Boolean {
        return isOppo()
    }

    override fun isVpnActive(): Boolean {
        return isVivo()
    }

    override fun isMockLocation(): Boolean {
        return isBubugao()
    }

    override fun isYingYongBao(): Boolean {
        return isYingYongBaoChannel()
    }

    /**
     * One StoreReviewUtil call per helper, named after the store channel it checks.
     */
    private fun isHuawei() = StoreReviewUtil.isHuawei()

    private fun isXiaomi() = StoreReviewUtil.isXiaomi()

    private fun isOppo() = StoreReviewUtil.isOppo()

    private fun isVivo() = StoreReviewUtil.isVivo()

    private fun isBubugao() = StoreReviewUtil.isBubugao()

    private fun isYingYongBaoChannel() = StoreReviewUtil.isYingYongBao()
}
