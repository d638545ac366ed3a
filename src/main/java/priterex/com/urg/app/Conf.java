package priterex.com.urg.app;

/**
 * App-wide settings: the server, the content folder and database names, and the HTML snippets
 * that the article screens wrap around each body (they link files of the content folder).
 */
public class Conf {

    /** The app's server; tests and the start command point it at this machine. */
    public static String SERVER_URL = "http://203.0.113.10";

    /**
     * Built once when the class loads, so later changes to SERVER_URL do not reach it.
     */
    public static final String CONDITIONS_URL = SERVER_URL + "/conditions";

    public static final String FOLDER_UNZIPPED_FILES_NAME = "content";

    public static final String DB_NAME = "urg.db";

    /**
     * Relative href and src resolve against the base URL each screen passes, the content folder.
     */
    public static final String CSS = "<link rel=\"stylesheet\" type=\"text/css\" href=\"css.css\"/>";

    public static final String JS = "<script type=\"text/javascript\" src=\"js.js\"></script>";

    public static final String JQUERY = "<script type=\"text/javascript\" src=\"jquery.js\"></script>";
}
