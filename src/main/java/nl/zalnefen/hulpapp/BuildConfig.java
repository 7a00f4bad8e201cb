package nl.zalnefen.hulpapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.zalnefen.hulpapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "0.0.2-live";
  public static final String API_BASE_URL = "https://api.service.example/api/";
  public static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";
  public static final String CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER";
  public static final String WEBAPP_BASE_URL = "https://service.example/";
  public static final String BUILD_INFO = "9db9429*";
}
