/*
 * Exercises the filesystem listing endpoints over a small tree built under the home directory. The
 * path can be given three ways: as rootPath in the query, in the URL path, or as filePath in a
 * POST body. Replies are JSON arrays of entries keyed by filePath. level sets how deep folders
 * nest their files, and expand adds self and isDirectory only when it names them. Paths outside
 * the home, paths climbing out through .., a sibling folder whose name starts with the home's
 * name, and plain files all answer 500.
 */
package com.garbelia.admin.rest.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.util.JiraHome;
import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import standin.host.Registry;

public class BrowseJiraHomeResourcesTest extends StandInJiraTest {

    /** home/t2 holds top.txt and dirA/sub/f.txt. */
    private static File tree() throws Exception {
        File root = new File(Registry.get(JiraHome.class).getHome(), "t2");
        // mkdirs on an existing folder does nothing and writeString truncates before writing, so
        // each test can call tree() again and get the same two files.
        new File(root, "dirA/sub").mkdirs();
        Files.writeString(new File(root, "dirA/sub/f.txt").toPath(), "f");
        Files.writeString(new File(root, "top.txt").toPath(), "t");
        return root;
    }

    /** Entries by file name (the order of File.listFiles is not fixed). */
    private static Map<String, JsonNode> byName(JsonNode list) {
        Map<String, JsonNode> map = new HashMap<>();
        for (JsonNode node : list) {
            // Keying by the last name segment lets assertions compare sets such as {top.txt, dirA}
            // whatever order the listing came in.
            map.put(new File(node.get("filePath").asText()).getName(), node);
        }
        return map;
    }

    private static Reply list(File root, String query) throws Exception {
        // The root path is URL-encoded so its separators stay one query value; query is appended
        // as given, so it must start with & when not empty.
        return get(REST + "filesystem?rootPath=" + URLEncoder.encode(root.getPath(), StandardCharsets.UTF_8) + query, "admin");
    }

    @Test
    public void sysadminBrowsesTheHomeByQueryPathAndBody() throws Exception {
        File root = tree();
        File dirA = new File(root, "dirA");
        // level=1 nests one step: dirA carries sub, but sub carries no files of its own, as the
        // has("files") check below shows.
        Reply reply = list(root, "&level=1&expand=self,isDirectory");
        assertEquals(200, reply.status);
        Map<String, JsonNode> files = byName(reply.json());
        assertEquals(Set.of("top.txt", "dirA"), files.keySet());
        assertFalse(files.get("top.txt").get("isDirectory").asBoolean());
        // The plain file gets no self link even though expand names self; only the folder has one.
        assertFalse(files.get("top.txt").has("self"));
        JsonNode dir = files.get("dirA");
        assertTrue(dir.get("isDirectory").asBoolean());
        assertEquals(dirA.getAbsolutePath(), dir.get("filePath").asText());
        assertEquals(Set.of("sub"), byName(dir.get("files")).keySet());
        assertFalse(dir.get("files").get(0).has("files"));

        String self = dir.get("self").asText();
        assertTrue(self, self.endsWith(REST + "filesystem?rootPath=" + dirA.getAbsolutePath()));
        // get is given paths starting at REST, so the part of the absolute self URL before REST is
        // cut off before following it.
        Reply followed = get(self.substring(self.indexOf(REST)), "admin");
        assertEquals(Set.of("sub"), byName(followed.json()).keySet());

        Reply byPath = get(REST + "filesystem/" + URLEncoder.encode(dirA.getPath(), StandardCharsets.UTF_8) + "?level=1", "admin");
        assertEquals(200, byPath.status);
        // Giving dirA in the URL path with level=1 lists dirA itself as the first entry, with sub
        // nesting f.txt.
        assertEquals(Set.of("f.txt"), byName(byPath.json().get(0).get("files")).keySet());

        Reply byBody = post(REST + "filesystem/list", "admin", JSON.createObjectNode().put("filePath", root.getPath()).toString());
        assertEquals(Set.of("top.txt", "dirA"), byName(byBody.json()).keySet());
        // An empty body still answers, and the listing contains t2, so a missing filePath lists
        // the home itself.
        assertTrue(byName(post(REST + "filesystem/list", "admin", "{}").json()).containsKey("t2"));
    }

    @Test
    public void levelNestsThatDeepAndExpandAddsOnlyWhatItNames() throws Exception {
        File root = tree();
        // With neither level nor expand, an entry carries only filePath: no nested files, no self,
        // no isDirectory.
        JsonNode flat = byName(list(root, "").json()).get("dirA");
        assertFalse(flat.has("files"));
        assertFalse(flat.has("self"));
        assertFalse(flat.has("isDirectory"));

        // level=-1 nests without limit: f.txt is reached two levels below dirA, through sub.
        JsonNode all = byName(list(root, "&level=-1&expand=isDirectory").json()).get("dirA");
        JsonNode leaf = all.get("files").get(0).get("files").get(0);
        assertTrue(leaf.get("filePath").asText().endsWith("f.txt"));
        assertFalse(leaf.get("isDirectory").asBoolean());
        assertFalse(all.has("self"));

        JsonNode two = byName(list(root, "&level=2&expand=self").json()).get("dirA");
        // level=2 reaches sub's own files, and there is exactly one, f.txt.
        assertEquals(1, two.get("files").get(0).get("files").size());
        assertFalse(two.has("isDirectory"));
        assertTrue(two.has("self"));
    }

    @Test
    public void pathsOutsideTheHomesOrNotFoldersGive500() throws Exception {
        File root = tree();
        File home = Registry.get(JiraHome.class).getHome();
        // This sibling's path begins with the home's path as a string, yet it is still refused
        // below.
        File sibling = new File(home.getParentFile(), home.getName() + "-t2");
        sibling.mkdirs();
        assertEquals(500, list(new File("/tmp"), "").status);
        // root/../../workflows climbs above the home before naming a folder, so it is outside even
        // though it starts inside.
        assertEquals(500, list(new File(root, "../../workflows"), "").status);
        assertEquals(500, list(sibling, "").status);
        assertEquals(500, list(new File(root, "top.txt"), "").status);
        assertEquals(500, post(REST + "filesystem/list", "admin", "{\"filePath\":\"/tmp\"}").status);
    }
}
