// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): the called
// members only.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Gets the app's own view once the login page has made it from the app's layout. */
public abstract class AbstractPnsViewDelegate {
  public abstract void onViewCreated(View view);
}
