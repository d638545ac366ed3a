/*
 * Mutable data holder for user details: an id, an email, a job id, a result flag, an activation
 * date kept as a string, an activation type and a description. Each field has a getter and setter
 * that store and return the value unchanged.
 */
package priterex.com.urg.app.call;

public class UserResponseDTO {
    private int Id;
    private String Email;
    private int IdJob;
    /**
     * This boolean uses the isResult and setResult accessor pair, following bean naming for
     * booleans, and it defaults to false.
     */
    private boolean result;
    private String ActivatedDate;
    private int ActivationType;

    private String description;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getIdJob() {
        return IdJob;
    }

    public void setIdJob(int idJob) {
        IdJob = idJob;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getActivatedDate() {
        return ActivatedDate;
    }

    public void setActivatedDate(String activatedDate) {
        ActivatedDate = activatedDate;
    }

    public int getActivationType() {
        return ActivationType;
    }

    public void setActivationType(int activationType) {
        ActivationType = activationType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
