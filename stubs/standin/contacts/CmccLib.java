// Stand-in for the native library libcmcc that com.chinamobile.contacts.im.jni.Jni calls for a number's home location: the library and its data files (data*.txt) are not to be had, so no location is known.
package standin.contacts;

public final class CmccLib {

    private CmccLib() {
    }

    /** Would load the four location tables; there are none to load. */
    public static void initLoc(String path105, String path186, String pathGD, String pathLT) {
    }

    /** The home location of a number, "" when unknown: with no tables, always unknown. */
    public static String findLoc(String phone) {
        return "";
    }
}
