/*
 * Stand-in host: the JSON data file the stand-in Jira's services load their data from.
 */
package standin.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Path;

public final class DataFile {
    private static JsonNode root;
    private static Path dir;

    private DataFile() {
    }

    public static void load(Path file) throws IOException {
        root = new ObjectMapper().readTree(file.toFile());
        dir = file.toAbsolutePath().getParent();
    }

    /** The whole document; each service reads its own top-level section. */
    public static JsonNode root() {
        return root;
    }

    /** Files the data names (workflow XML, home folders) are relative to this folder. */
    public static Path resolve(String relative) {
        return dir.resolve(relative);
    }
}
