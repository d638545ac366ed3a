/*
 * Mutable data holder pairing an integer id with a job title description string; the fields start
 * at 0 and null until they are set.
 */
package priterex.com.urg.app.call;

public class JobDTO {

    int Id;
    String JobTitleDescription;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getJobTitleDescription() {
        return JobTitleDescription;
    }

    public void setJobTitleDescription(String jobTitleDescription) {
        JobTitleDescription = jobTitleDescription;
    }
}
