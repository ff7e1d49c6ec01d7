/*
 * A log entry point that takes a tag and a message, with a maximum length field of 4000.
 */
package free.smart.mdu.turbo.unlimited.c;

public class LogUtil {
    private static int maxLogLength = 4000;

    public static void log(String tag, String msg){
    }

}
