/* Stand-in Jira service: one workflow of the data file (its osworkflow XML file and what the data says about it). */
package standin.services.workflows;

import com.opensymphony.workflow.loader.WorkflowDescriptor;
import com.opensymphony.workflow.loader.WorkflowLoader;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Date;

final class WorkflowSource {
    final String name;
    final Path file;
    final String description;
    final String updateAuthorKey;
    final Date updatedDate;
    final boolean system;

    WorkflowSource(String name, Path file, String description, String updateAuthorKey, Date updatedDate, boolean system) {
        this.name = name;
        this.file = file;
        this.description = description;
        this.updateAuthorKey = updateAuthorKey;
        this.updatedDate = updatedDate;
        this.system = system;
    }

    /** Reads the XML file anew, so each call gives a descriptor of its own. */
    WorkflowDescriptor load() {
        try (InputStream in = Files.newInputStream(file)) {
            return WorkflowLoader.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read workflow '" + name + "' from " + file + ": " + e.getMessage(), e);
        }
    }

    /** ISO instant, offset or local date-time, ISO date, or milliseconds since the epoch; null when blank. */
    static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d+")) {
            return new Date(Long.parseLong(value));
        }
        try {
            return Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (RuntimeException notOffset) {
            try {
                return Date.from(Instant.parse(value));
            } catch (RuntimeException notInstant) {
                try {
                    return Date.from(LocalDateTime.parse(value).atZone(ZoneId.systemDefault()).toInstant());
                } catch (RuntimeException notLocal) {
                    return Date.from(LocalDate.parse(value).atStartOfDay(ZoneId.systemDefault()).toInstant());
                }
            }
        }
    }
}
