package velbetor.mls;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
