package priterex.com.urg.app;

/**
 * The kinds of content a list row can open.
 */
public enum Type {
    /**
     * Item rows default to ARTICLES unless a constructor or setType changes it.
     */
    CHAPTER, ARTICLES, CALCULATOR, SCALE, ALGORITHM, LINKS, PHARMACEUTICALS, INFO
}
