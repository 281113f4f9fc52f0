/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package velbetor.mls;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="velbetor.mls.permission.C2D_MESSAGE";
    }
}
