/*
 * Tests the client's calls to the site, which a WebServer on port 8280 answers from the
 * stubs/params folder; that server lives for the whole class, while a meeting server is started
 * before each test. The tests save notes and read them back, follow the notes through a session
 * transfer, and read the FAQ and welcome text. They also inspect the event logs the clients post,
 * as the site records them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** The client's URL API calls, answered by the web site stand-in. */
@ExtendWith(TestClients.End.class)
class WebTest {
    static WebServer web;

    @BeforeAll
    static void site() throws Exception {
        web = new WebServer(8280, new File("stubs/params"));
    }

    @BeforeEach
    void server() throws Exception {
        TestClients.server();
    }

    @AfterAll
    static void stop() throws Exception {
        web.close();
    }

    @Test
    void notesSavedInChunksReadBackWhole() throws Exception {
        SCControler[] s = ConferenceTest.meet();
        StringBuilder text = new StringBuilder();
        // Builds 45 lines of 48 or 49 characters each, with &, angle brackets and non-ASCII
        // letters, well over the 400 that the assertion requires.
        for (int i = 0; i < 45; i++)
            text.append("line ").append(i).append(": printer & <driver> reinstalled, ünïcode\n");
        assertTrue(text.length() > 400);
        s[0].saveNotesTextToDB(text.toString());
        // Both ends are trimmed, so a difference in trailing whitespace does not count.
        assertEquals(text.toString().trim(), s[0].getNotesTextFromDB().trim());
    }

    @Test
    void notesFollowTheSessionToTheNewHost() throws Exception {
        SCControler[] s = ConferenceTest.meet();
        String conf = TestClients.model(s[0]).getParams().getConfName();
        // A second CSR joins the same conference with its own user id and a Base64-encoded name.
        SCControler assistant = TestClients.join(TestClients.launch("csr", "ParmConfName", conf, "ParmHost", "2",
                "ParmUserId", "103", "ParmUserName", java.util.Base64.getEncoder().encodeToString("Eve CSR".getBytes())));
        SCModel next = TestClients.model(assistant);
        TestClients.waitFor("the assistant at the host", () -> next.getHostNodeID() != 0
                && TestClients.model(s[0]).getUserList().containsKey(Integer.valueOf(next.getUserNodeID())));
        // 336 characters of notes, which the host saves before the transfer.
        String text = "Printer driver reinstalled. ".repeat(12);
        s[0].saveNotesTextToDB(text);
        TestClients.view(s[0]).fireEvent("TransferSession", Integer.valueOf(next.getUserNodeID()));
        TestClients.waitFor("the assistant as host with the notes", () -> next.isHost() && text.equals(next.getNoteTextFromDB()));
    }

    @Test
    void faqLinesAndWelcomeReachTheChat() throws Exception {
        SCControler[] s = ConferenceTest.meet();
        Vector<?> faq = TestClients.model(s[0]).readFAQData(0, false);
        assertEquals(2, faq.size());
        assertEquals("How do I share my screen?", faq.get(0));
        // The transcript is read only once the customer's chat field exists.
        TestClients.waitFor("the chat panel", () -> TestClients.field(s[1], "chat") != null);
        TestClients.waitFor("the welcome text", () -> EnginesTest.transcript(s[1]).getText().startsWith("Welcome to Support Center."));
    }

    @Test
    void eventLogOfTheCustomerCountReachesTheServer() throws Exception {
        // All tests of the class share the site, so logs from earlier tests are cleared first.
        web.eventLogs.clear();
        SCControler[] s = ConferenceTest.meet();
        TestClients.waitFor("the event log", () -> web.eventLogs.stream().anyMatch(l -> l.startsWith("<events><event><eventid>")));
        com.daltadex.scclient.SCEventLog.sendEventLog(TestClients.model(s[0]).getParams(),
                new com.daltadex.scclient.SCEventLog(1001, 0, "printer & scanner"));
        // The text arrives inside CDATA, with the ampersand left unescaped.
        assertTrue(web.eventLogs.stream().anyMatch(l -> l.contains("<p1><![CDATA[printer & scanner]]></p1>")));
    }
}
