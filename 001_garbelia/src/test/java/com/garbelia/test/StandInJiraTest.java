package com.garbelia.test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.host.Host;
import standin.services.plugins.TestLicences;

/**
 * Starts the stand-in Jira with both plug-ins loaded from their descriptors, on the test data, once per test
 * class, and calls it over HTTP as a user would. Users: admin (sysadmin), jadmin (admin), fred (neither).
 */
public abstract class StandInJiraTest {
    public static final String FAE_KEY = "com.garbelia.jira.jira-plugin-garbelia-field-admin-enhanced";
    public static final String REST = "/rest/garbelia/1.0/";
    public static final String ADMIN = "/secure/admin/";
    protected static final ObjectMapper JSON = new ObjectMapper();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    protected static Host host;

    @BeforeClass
    public static void startHost() throws Exception {
        host = Host.start(Paths.get(StandInJiraTest.class.getResource("/testdata/jira.json").toURI()), 0);
    }

    @AfterClass
    public static void stopHost() {
        TestLicences.setPaid(FAE_KEY, false);
        host.stop();
    }

    /** Sets or removes a paid UPM licence of the field admin plug-in; the stand-in never grants one itself. */
    protected static void paidLicence(boolean paid) {
        TestLicences.setPaid(FAE_KEY, paid);
    }

    public static final class Reply {
        public final int status;
        public final String body;
        public final HttpResponse<String> response;

        Reply(HttpResponse<String> response) {
            this.response = response;
            this.status = response.statusCode();
            this.body = response.body();
        }

        public JsonNode json() throws Exception {
            return JSON.readTree(body);
        }

        public String header(String name) {
            return response.headers().firstValue(name).orElse(null);
        }
    }

    /** user null: anonymous; the password of each test user is its name. */
    protected static Reply call(String method, String path, String user, String jsonBody) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(host.baseUrl() + path))
                .method(method, jsonBody == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(jsonBody));
        if (jsonBody != null) {
            request.header("Content-Type", path.endsWith(".jspa") ? "application/x-www-form-urlencoded" : "application/json");
        }
        if (user != null) {
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":" + user).getBytes(StandardCharsets.UTF_8)));
        }
        return new Reply(CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString()));
    }

    protected static Reply get(String path, String user) throws Exception {
        return call("GET", path, user, null);
    }

    protected static Reply post(String path, String user, String body) throws Exception {
        return call("POST", path, user, body);
    }
}
