package schoolserver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The backend stand-in's own rules that the login and push jobs rest on. */
public class SchoolServerTest {

    private String base;

    @Before
    public void setUp() {
        SchoolServer.reset();
        base = SchoolServer.start().baseUrl();
    }

    @Test
    public void unknownSchoolCodeAnswersAMessage() throws Exception {
        assertNotEquals("", new JSONObject(get("api_school_url/school_code_url?SC=9999")).getString("Message"));
        JSONObject school = new JSONObject(get("api_school_url/school_code_url?SC=1080"));
        assertEquals("", school.getString("Message"));
        assertEquals(base + "teacher/", school.getString("TeacherApi"));
    }

    @Test
    public void wrongPasswordAnswersInvalidUser() throws Exception {
        assertEquals("Invalid user", get("teacher/api_tch_account/account_get_new_login_url?username=tch_anita&password=nope&udid=1"));
        assertEquals("Invalid user", get("principal/api_pr_account/account_get_new_login_url?username=pr_principal&password=nope&udid=1"));
    }

    @Test
    public void pushSentToATopicIsRecorded() throws Exception {
        String body = "{\"to\":\"/topics/greenfield1080\",\"data\":{\"type\":\"school\",\"message\":\"Holiday tomorrow\"},\"priority\":\"high\"}";
        assertEquals(1, new JSONObject(post("push_send_url", body, "key=test")).getInt("message_id"));
        JSONObject sent = new JSONObject(get("push_send_url?topic=greenfield1080")).getJSONArray("messages").getJSONObject(0);
        assertEquals("Holiday tomorrow", sent.getJSONObject("data").getString("message"));
        assertEquals(400, status("push_send_url", "", "key=test"));
    }

    @Test
    public void subscriptionIsRecordedAndRemoved() throws Exception {
        post("push_subscribe_url", "{\"to\":\"/topics/greenfield1080\",\"token\":\"t1\",\"action\":\"subscribe\"}", null);
        assertEquals("t1", new JSONObject(get("push_subscribe_url?topic=greenfield1080")).getJSONArray("tokens").getString(0));
        post("push_subscribe_url", "{\"to\":\"/topics/greenfield1080\",\"token\":\"t1\",\"action\":\"unsubscribe\"}", null);
        assertEquals(0, new JSONObject(get("push_subscribe_url?topic=greenfield1080")).getJSONArray("tokens").length());
    }

    private String get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        return read(c.getInputStream());
    }

    private String post(String path, String body, String key) throws IOException {
        HttpURLConnection c = open(path, body, key);
        return read(c.getInputStream());
    }

    private int status(String path, String body, String key) throws IOException {
        return open(path, body, key).getResponseCode();
    }

    private HttpURLConnection open(String path, String body, String key) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (key != null)
            c.setRequestProperty("Authorization", key);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream i = in) {
            return new String(i.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
