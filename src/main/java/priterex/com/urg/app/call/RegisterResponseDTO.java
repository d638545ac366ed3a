/*
 * Mutable data holder for a registration reply, with two boolean flags, a nested UserResponseDTO
 * and a description string, each read and written through plain accessors.
 */
package priterex.com.urg.app.call;

public class RegisterResponseDTO {
    /**
     * Both flags default to false and the user defaults to null until their setters are called.
     */
    private boolean result;
    private boolean resultEmail;
    private UserResponseDTO user;
    private String description;


    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isResultEmail() {
        return resultEmail;
    }

    public void setResultEmail(boolean resultEmail) {
        this.resultEmail = resultEmail;
    }

    public UserResponseDTO getUser() {
        return user;
    }

    public void setUser(UserResponseDTO user) {
        this.user = user;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
