package nl.zalnefen.android.base;

public final class BuildConfig {
    public static final String BUILD_INFO = "5.1.1";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "nl.zalnefen.android.base";
    public static final int VERSION_CODE = 45;
    public static final String VERSION_NAME = "5.1.1";
}
