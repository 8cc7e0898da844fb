// Stand-in for the carrier behind the one-key login SDK (a sign-in service that is not here): the
// device's SIM card and the carrier's gateway that gives login tokens for its number. The device
// has no SIM card until a test's own call (or the start's "sim" step) puts one in; without one
// the SDK fails as it does on a device without a SIM.
package com.mobile.auth.gatewayauth;

import java.util.UUID;

/** The SIM card in this device and its carrier. */
public final class Carrier {
  private static String number;

  private Carrier() {
  }

  /** Puts a SIM card of this phone number into the device. */
  public static synchronized void insertSim(String phoneNumber) {
    number = phoneNumber;
  }

  /** Takes the SIM card out. */
  public static synchronized void reset() {
    number = null;
  }

  /** The SIM's number, null without a SIM. */
  static synchronized String number() {
    return number;
  }

  /** The gateway's login token for the SIM's number, null without a SIM. */
  static synchronized String token() {
    return number == null ? null : "carrier-" + UUID.randomUUID();
  }
}
