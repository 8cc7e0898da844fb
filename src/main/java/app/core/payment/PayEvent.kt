/*
 * Carries a payment result code and message, compared by value.
 */
package app.core.payment

class PayEvent(val errCode: Int?, val errStr : String?) {
    /**
     * A null code counts as failure; only 0 is success.
     */
    val isSuccess get() = errCode != null && errCode == 0

    companion object {
        /**
         * Code 0 with an empty message, so isSuccess is true.
         */
        fun createSuccess() = PayEvent(0, "")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayEvent) return false
        if (errCode != other.errCode) return false
        if (errStr != other.errStr) return false
        return true
    }

    /**
     * Combines both fields as 31 * code hash + message hash, with null hashing to 0, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = errCode?.hashCode() ?: 0
        result = 31 * result + (errStr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WXPayEvent(errCode=$errCode, errStr=$errStr)"
    }
}
