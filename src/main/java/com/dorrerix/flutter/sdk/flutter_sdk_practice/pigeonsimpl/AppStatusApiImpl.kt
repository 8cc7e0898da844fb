/*
 * Forwards whole-app foreground and background changes to Flutter. While attached to an activity,
 * it observes the process lifecycle and calls appDidBecomeActive on ON_START and
 * appDidEnterBackground on ON_STOP.
 */
package com.dorrerix.flutter.sdk.flutter_sdk_practice.pigeonsimpl

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import app.pigeon.AppStatusFlutter

import io.flutter.embedding.engine.plugins.FlutterPlugin

import plugin.base.ActivityAwarePlugin

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * App 生命周期状态 API 实现。
 *
 * 通过 [LifecycleObserver] 监听应用的前后台切换，并通过 [AppStatusFlutter] 通知 Flutter 层。
 *
 * @property flutterApi Flutter 侧回调接口引用
 */
class AppStatusApiImpl(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) : ActivityAwarePlugin(), LifecycleObserver {
    val flutterApi: AppStatusFlutter = AppStatusFlutter(flutterPluginBinding.binaryMessenger)

    override fun onDetach() {
        super.onDetach()
        // Removing the observer on detach stops lifecycle calls from reaching Flutter until the
        // next onAttach.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    override fun onAttach(binding: ActivityPluginBinding) {
        super.onAttach(binding)
        // A lifecycle that has already started replays ON_START to a newly added observer, so
        // onForeground runs at once on attach.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        // The empty reply callback ignores whatever Flutter returns.
        flutterApi.appDidEnterBackground { }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        flutterApi.appDidBecomeActive { }
    }

}
