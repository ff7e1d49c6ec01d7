// Stand-in for the VPN SDK's rating manager (the maker's SDK can't be had): a small working
// replacement that counts each scene's occasions and remembers its answer in SharedPreferences.
package co.allconnected.lib.rate;

import android.content.Context;
import android.content.SharedPreferences;

public class e {
    /** The prompt is due on every third occasion of a scene, until it is answered. */
    private static final int PROMPT_EVERY = 3;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The prompt for the scene, or null once it is answered.
     */
    public static d a(Context context, String scene) {
        return c(context, scene) ? null : d.newInstance(scene);
    }

    /**
     * Counts an occasion of the scene and says whether the prompt is due on it.
     */
    public static boolean b(Context context, String scene) {
        int count = prefs(context).getInt("count_" + scene, 0) + 1;
        prefs(context).edit().putInt("count_" + scene, count).apply();
        return count % PROMPT_EVERY == 0;
    }

    /**
     * Whether the scene's prompt was answered.
     */
    public static boolean c(Context context, String scene) {
        return prefs(context).getBoolean("answered_" + scene, false);
    }
}
