package sk.selsavo.financer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "sk.selsavo.financer";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "FI.2.98 #6228";
    public static final int VERSION_CODE = 199;
}
