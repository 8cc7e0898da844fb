/*
 * Observes the process lifecycle once registerObserver has been called, and logs and reports each
 * switch between foreground and background through CommonNetwork. The first onStart is flagged as
 * a cold boot; after that the flag stays false for the life of the process.
 */
package com.dorrerix.sdk.common.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.logging.LogWriter
import app.common.network.CommonNetwork
import app.monitor.ForegroundState

object AppLifecycleManager : DefaultLifecycleObserver {

    /**
     * True until the first onStart has run.
     */
    private var coldBoot = true
    private val initialState: ForegroundState = ForegroundState.Background

    private val observers = mutableListOf<Any>()

    fun registerObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun notifyListeners(state: ForegroundState) {
        observers.forEach {
        }
    }

    // 这是在 Application 的整个生命周期中只执行一次的回调
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // 应用切换到前台时调用
        LogWriter.log("appLifecycleLog onForeground coldBoot: $coldBoot")

        // 数据采集
        CommonNetwork.appStart(coldBoot)

        // The flag is passed before it is cleared below, so only the first foreground event
        // reports a cold boot.
        notifyListeners(
            ForegroundState.Foreground(coldBoot),
        )

        // 冷启动
        if (coldBoot) coldBoot = !coldBoot
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // 页面切换到前台，处于 resumed 状态

    }

    /**
     * Runs when the process as a whole moves to the background, reporting appStop and a Background
     * state.
     */
    override fun onStop(owner: LifecycleOwner) {
        // 应用切换到后台时调用
        LogWriter.log("appLifecycleLog onBackground")

        // 数据采集
        CommonNetwork.appStop()

        notifyListeners(ForegroundState.Background)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // 页面切换到后台，处于 paused 状态
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // 页面销毁，处于 destroyed 状态


    }
}
