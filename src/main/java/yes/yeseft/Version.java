/*
 * Supplies the version as a compact string and a dotted string; running it writes the compact form
 * to version.txt in the working directory.
 */
package yes.yeseft;

import java.io.FileOutputStream;

public class Version {
    public static String version = "103";

    public static String getVersion() {
        return version;
    }

    public static String getEVTVersion() {
        return "1.0.3";
    }

    public static void main(String[] argv) {
        try {
            FileOutputStream fos = new FileOutputStream("version.txt");
            // Uses the platform default charset with no trailing newline, so "103" becomes exactly
            // three bytes.
            fos.write(Version.getVersion().getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }
}
