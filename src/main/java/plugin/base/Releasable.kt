/*
 * Declares one release method for objects that free resources on demand.
 */
package plugin.base

// 动态释放
interface Releasable{
    fun release()
}
