package priterex.com.urg.ui.lists.pojo;

/**
 * An option or answer of a scale: checked, or holding a typed number (newScore, and the one
 * before it in oldScore).
 */
public class SelectableItem {

    private String option;
    private int id;
    private double score;
    private int orderSort;

    /**
     * These are public alongside their getters; the scores start at 0.0 and, having no setters,
     * are written through the fields.
     */
    public boolean isChecked;
    public double oldScore;
    public double newScore;

    /**
     * Score, id and order stay 0 until set.
     */
    public SelectableItem(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setOrderSort(int orderSort) {
        this.orderSort = orderSort;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getOldScore() {
        return oldScore;
    }

    public double getNewScore() {
        return newScore;
    }
}
