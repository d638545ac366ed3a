/*
 * Mutable data holder for a receipt record, with an id, the receipt text, a platform name, an
 * activation date kept as a string and an integer activation type, each exposed through a getter
 * and setter.
 */
package priterex.com.urg.app.call;

public class ReceipDTO {
    private int id;
    private String receipt;
    /**
     * Every new instance starts with platform set to "ANDROID", and it keeps that value unless
     * setPlatform replaces it, possibly with null.
     */
    private String platform = "ANDROID";
    private String activatedDate;
    private int activationType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getActivatedDate() {
        return activatedDate;
    }

    public void setActivatedDate(String activatedDate) {
        this.activatedDate = activatedDate;
    }

    public int getActivationType() {
        return activationType;
    }

    public void setActivationType(int activationType) {
        this.activationType = activationType;
    }
}
