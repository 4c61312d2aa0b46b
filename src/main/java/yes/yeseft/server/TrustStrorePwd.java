package yes.yeseft.server;

/**
 * Gives the password of the terminal's key store and trust store: the system property
 * yeseft.truststore.password when it is set, else "changeit", the JDK's own store password.
 */
public class TrustStrorePwd {

    public String generateTrustStorePassword() {
        return System.getProperty("yeseft.truststore.password", "changeit");
    }
}
