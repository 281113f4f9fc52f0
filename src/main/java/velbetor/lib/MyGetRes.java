/*
 * Looks up a string resource by name in the app's own package.
 */
package velbetor.lib;

import android.content.Context;

public class MyGetRes {
	public static String GetResStringByName(Context ctx, String name) {
		return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
	}
}
