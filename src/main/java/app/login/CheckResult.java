/*
 * Holds the one string that answers the login check; Builder sets it before build, and toMap gives
 * the {"value": ...} map that LoginCheckApi's codec writes after type byte 128.
 */
package app.login;

import java.util.HashMap;
import java.util.Map;

/** What LoginCheckApi.check answers: one string value. */
public final class CheckResult {
  private String value;

  public String getValue() {
    return value;
  }

  public void setValue(String setterArg) {
    this.value = setterArg;
  }

  public static final class Builder {
    private String value;

    public Builder setValue(String setterArg) {
      this.value = setterArg;
      return this;
    }

    public CheckResult build() {
      CheckResult result = new CheckResult();
      result.setValue(value);
      return result;
    }
  }

  /**
   * Package-private, so only code in this package reads it; a null value stays as a null entry.
   */
  Map<String, Object> toMap() {
    Map<String, Object> toMapResult = new HashMap<>();
    toMapResult.put("value", value);
    return toMapResult;
  }
}
