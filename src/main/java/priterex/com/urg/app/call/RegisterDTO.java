/*
 * The registration request body of email, password and job id, filled through the setters before
 * ServiceAPI.register sends it.
 */
package priterex.com.urg.app.call;

public class RegisterDTO {
    private String email;
    private String password;
    private int jobId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
}
