/*
 * Answers every login check at once with a CheckResult whose value is an empty string.
 */
package flutter.login

import app.login.CheckResult
import app.login.LoginCheckApi
import app.login.LoginResult
import plugin.base.ActivityAwarePlugin

class LoginCheckHandler : ActivityAwarePlugin(), LoginCheckApi {
    override fun check(result: LoginResult) {
        result.success(CheckResult.Builder()
            .setValue("")
            .build())
    }
}
