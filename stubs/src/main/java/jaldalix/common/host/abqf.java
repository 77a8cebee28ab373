/* Stand-in for a minified Frankie so-patch store (no source exists): there is no so patch, so every lookup answers null. */
package jaldalix.common.host;

public class abqf {
    private static final abqf INSTANCE = new abqf();

    public static abqf dm() {
        return INSTANCE;
    }

    public String br(String soName) {
        return null;
    }
}
