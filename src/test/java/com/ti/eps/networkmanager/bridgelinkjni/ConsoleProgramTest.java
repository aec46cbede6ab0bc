/*
 * Runs the bridge command-line program as a separate JVM against the AP that Program.writeAp
 * writes, types commands into its standard input and waits for expected text in its output. A
 * reader thread copies every output line into a shared list, and waitForLine polls that list, so
 * the tests check only that a line appeared, not where. The first test walks through a typed
 * command, a script run with its log, a firmware download and exit. The second shows that closing
 * standard input ends the program with status 0.
 */
package com.ti.eps.networkmanager.bridgelinkjni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.networkmanager.testsupport.Program;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The bridge console program, started as the README says, with typed input.
 */
public class ConsoleProgramTest {

    /**
     * The reader thread adds to this list while the test thread iterates it; a copy-on-write list
     * lets both happen without ConcurrentModificationException.
     */
    private final List<String> output = new CopyOnWriteArrayList<String>();

    @Test
    public void typedMessageReadFileDownloadAndExit() throws Exception {
        // The AP file is written before the program starts, so the program finds it when it first
        // connects.
        Program.writeAp(Program.exampleAp());
        File script = File.createTempFile("console", ".txt");
        // The cradle out of range does not answer; the run goes on with the next line
        Files.write(script.toPath(), Arrays.asList("# a comment", "GET_AP_MODE", "SEND_NSPIRE_MESSAGE,00:09:37:00:1a:2f,1,,,t310",
                "SET_AP_CHANNEL,6"));
        File firmware = File.createTempFile("firmware", ".bin");
        Files.write(firmware.toPath(), "version=2.1.0.0\n".getBytes());

        Process console = start();
        Writer typed = new OutputStreamWriter(console.getOutputStream());
        waitForLine("USB Connected");
        type(typed, "GET_AP_CHANNEL");
        // 11 is the example AP's channel. The script later sets 6, and the same query after the
        // download reads 6.
        waitForLine("GET_AP_CHANNEL 11");
        type(typed, "read " + script.getPath());
        // The program prints this after the script's last line. The log beside the script, named
        // by appending .log, echoes each input line with a > in front, followed by the reply to
        // it.
        waitForLine("end of file");
        assertEquals(Arrays.asList("># a comment", ">GET_AP_MODE", "GET_AP_MODE 3", ">SEND_NSPIRE_MESSAGE,00:09:37:00:1a:2f,1,,,t310",
                "No response from bridge", ">SET_AP_CHANNEL,6", "SET_AP_CHANNEL ok"),
                Files.readAllLines(new File(script.getPath() + ".log").toPath()));
        type(typed, "download " + firmware.getPath());
        waitForLine("file_end ok");
        type(typed, "GET_AP_CHANNEL");
        waitForLine("GET_AP_CHANNEL 6");
        type(typed, "exit");
        waitForLine("Bye");
        // waitFor blocks until the process ends and returns its exit status.
        assertEquals(0, console.waitFor());
    }

    @Test
    public void theEndOfInputEndsTheProgram() throws Exception {
        Program.writeAp(Program.exampleAp());
        Process console = start();
        waitForLine("USB Connected");
        // Closing stdin gives the program end of input, which must end it the same way exit does.
        console.getOutputStream().close();
        waitForLine("Bye");
        assertEquals(0, console.waitFor());
    }

    private Process start() throws Exception {
        // Uses the running JVM's java executable and its java.library.path, so native libraries
        // load as they do in the test JVM. Classes come from target/classes, so the main code must
        // be compiled first.
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", "target/classes",
                "com.ti.eps.networkmanager.bridgelinkjni.BridgeLinkCmdLine");
        // Error output is merged in, so messages on either stream reach waitForLine.
        builder.redirectErrorStream(true);
        final Process console = builder.start();
        // Reads until end of stream, which comes when the process exits. A read failure is stored
        // as a line, so it shows up in a failed wait's message.
        new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(console.getInputStream()));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        output.add(line);
                    }
                } catch (Exception e) {
                    output.add(e.toString());
                }
            }
        }.start();
        return console;
    }

    private static void type(Writer typed, String line) throws Exception {
        // The newline ends the command. The flush is needed because OutputStreamWriter buffers,
        // and the program would not see the text without it.
        typed.write(line + "\n");
        typed.flush();
    }

    private void waitForLine(String start) throws Exception {
        // 400 polls, 50 ms apart, give each wait about 20 seconds. Lines match by substring with
        // carriage returns removed, so CRLF endings and text before the expected words do not
        // matter.
        for (int i = 0; i < 400; i++) {
            for (String line : output) {
                if (line.replace("\r", "").contains(start)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        // Fails with the whole output so far in the message.
        assertTrue("No '" + start + "' in " + output, false);
    }
}
