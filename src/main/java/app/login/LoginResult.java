package app.login;

/** The answer of LoginCheckApi.check: exactly one of the two, once. */
public interface LoginResult {
  void success(CheckResult result);

  void error(Throwable error);
}
