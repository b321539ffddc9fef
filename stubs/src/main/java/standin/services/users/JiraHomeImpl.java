/* Stand-in Jira service: JiraHome on the folders the data names. */
package standin.services.users;

import com.atlassian.jira.config.util.JiraHome;

import java.io.File;

/** Both folders are created when missing. */
public class JiraHomeImpl implements JiraHome {
    private final File home;
    private final File localHome;

    public JiraHomeImpl(File home, File localHome) {
        this.home = home.getAbsoluteFile();
        this.localHome = localHome.getAbsoluteFile();
        if (!this.home.isDirectory() && !this.home.mkdirs()) {
            throw new IllegalStateException("Cannot create the Jira home " + this.home);
        }
        if (!this.localHome.isDirectory() && !this.localHome.mkdirs()) {
            throw new IllegalStateException("Cannot create the Jira local home " + this.localHome);
        }
    }

    public File getHome() {
        return home;
    }

    public String getHomePath() {
        return home.getPath();
    }

    public File getLocalHome() {
        return localHome;
    }

    public String getLocalHomePath() {
        return localHome.getPath();
    }
}
