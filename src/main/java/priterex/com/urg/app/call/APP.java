package priterex.com.urg.app.call;

/**
 * The content version the server offers.
 */
public class APP {
    /**
     * The body of ServiceAPI.getVersion; there is no setter, only this getter.
     */
    private String version;

    public String getVersion() {
        return version;
    }
}
