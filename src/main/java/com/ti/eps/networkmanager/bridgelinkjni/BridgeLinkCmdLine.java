/*
 * Runs a console that relays typed lines to the bridge over the command pipe and prints what the
 * bridge sends back. main opens the pipe once and starts UserThread, which reads standard input.
 * Plain lines go straight to the pipe, while 'read' and 'download' requests are passed to the main
 * thread through two volatile static file-name fields. The main loop runs one pending job at a
 * time: either a test script whose lines are sent and whose answers are logged, or a file sent in
 * blocks and closed with a CRC32. Between jobs it polls the USB state and prints any incoming
 * message.
 */
package com.ti.eps.networkmanager.bridgelinkjni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;
import java.util.zip.CRC32;

/**
 * Console program for the Network Manager bridge.
 *
 * @ingroup jni
 */
abstract class BridgeLinkCmdLine {

    /** false if USB not connected; true if USB connected */
    private static boolean connected = false; // false if USB not connected; true if USB connected

    /** name of test file to executed */
    private static volatile String testFileName = null;
    /** name of file to be downloaded */
    private static volatile String downloadFileName = null;

    /**
     * Timeouts passed to the native read and write calls. In runTestFile, TIMEOUT_5000 is also
     * added to System.currentTimeMillis() as a deadline in milliseconds.
     */
    private static final int TIMEOUT_1000 = 1000;
    private static final int TIMEOUT_2000 = 2000;
    private static final int TIMEOUT_5000 = 5000;

    /**
     * Reports only changes. connected starts false, so the first call prints "USB Connected" if a
     * device is present and prints nothing if not. Later calls print only when the state flips.
     */
    private static boolean checkUSBConnection() {
        boolean newConnectStatus = BridgeLinkMessageIO.isUSBConnected();
        if (newConnectStatus != connected) {
            connected = newConnectStatus;
            if (connected) {
                System.out.print("USB Connected\n");
            } else {
                System.out.print("USB Not connected\n");
            }
        }
        return connected;
    }

    /**
     * Each line is echoed with '>' to the console and to testFileName.log, which is overwritten.
     * Lines that are blank or start with '#' after trimming are echoed but not sent. Each sent
     * line waits for one reply before the next line is read. Playback stops at end of file, on a
     * read or log write error, or when USB is found disconnected before the next line.
     */
    private static void runTestFile(String testFileName, long pipeRef) {

        BufferedReader inFile;
        try {
            inFile = new BufferedReader(new FileReader(testFileName));
        } catch (IOException e) {
            System.out.println("Unable to open input file '" + testFileName + "': " + e.toString());
            return;
        }
        FileWriter outputFile;
        boolean endFile = false;
        try {
            outputFile = new FileWriter(testFileName + ".log", false);
        } catch (IOException e) {
            System.out.println("Unable to open output file '" + testFileName + "': " + e.toString());
            try {
                inFile.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return;
        }
        while ((!endFile) && BridgeLinkMessageIO.isUSBConnected()) {
            String inputLine = null;
            // Keeps reading until a sendable line turns up or the file ends, so comment and blank
            // lines cost no bridge round trip.
            while ((!endFile) && (inputLine == null)) {
                try {
                    inputLine = inFile.readLine();
                    if (inputLine == null) {
                        endFile = true;
                        System.out.println("end of file\n");
                    } else {
                        System.out.println(">" + inputLine);
                        try {
                            outputFile.write(">" + inputLine + "\n");
                        } catch (IOException e) {
                            System.out.println("Unable to write to output file: " + e.toString());
                            endFile = true;
                        }
                        // Trimming comes after the echo, so the log keeps the line as written
                        // while the bridge gets it without surrounding spaces.
                        inputLine = inputLine.trim();
                        if (inputLine.startsWith("#") || inputLine.length() == 0) {
                            inputLine = null;
                        }
                    }
                } catch (IOException e) {
                    System.out.println("Error reading from input file: " + e.toString());
                    inputLine = null;
                    endFile = true;
                }
            }
            // A log write failure sets endFile while inputLine is still set, so that line is
            // echoed but not sent.
            if (!endFile && inputLine != null) {
                BridgeLinkMessageIO.writeMessage(pipeRef, inputLine.getBytes(), TIMEOUT_1000);
                byte[] reply = null;
                // Waits for a non-empty reply, one-second read after one-second read, for at most
                // five seconds and only while the USB is connected.
                long deadline = System.currentTimeMillis() + TIMEOUT_5000;
                do {
                    reply = BridgeLinkMessageIO.readMessage(pipeRef, TIMEOUT_1000);
                } while (((reply == null) || (reply.length <= 0)) && BridgeLinkMessageIO.isUSBConnected()
                        && (System.currentTimeMillis() < deadline));
                // A null or empty reply after the wait is logged as a fixed text, so every sent
                // line gets exactly one reply line in the log.
                String replyText = ((reply == null) || (reply.length <= 0)) ? "No response from bridge" : new String(reply);
                System.out.print(replyText + "\n");
                try {
                    outputFile.write(replyText + "\n");
                } catch (IOException e) {
                    System.out.println("Unable to write to output file: " + e.toString());
                    endFile = true;
                }
            }
        }
        try {
            outputFile.close();
        } catch (IOException e) {
            System.out.println("Unable to close output file: " + e.toString());
        }
        try {
            inFile.close();
        } catch (IOException e) {
            System.out.println("Unable to close input file: " + e.toString());
        }
    }

    /**
     * A null from readMessage becomes a TimeoutException. An empty array is returned as an empty
     * string and counts as a reply.
     */
    private static String getBridgeResponse(long pipeRef, int timeout) throws TimeoutException {

        byte[] replyBytes = BridgeLinkMessageIO.readMessage(pipeRef, timeout);
        if (replyBytes == null) {
            throw new TimeoutException();
        }
        return new String(replyBytes);
    }

    /**
     * Sends file_create with the file's name, which must be answered or the transfer is dropped.
     * It then sends file_data blocks of at most MAX_DATA bytes, each of which must be answered.
     * Last it sends file_end with the CRC32 of the payload. file_end is sent even after a read
     * error or a missing block reply, and its own reply is not read.
     */
    private static void downloadFile(String fileName, long pipeRef) {
        final int MAX_DATA = 480;

        CRC32 crc32 = new CRC32();
        File inputFile = null;
        FileInputStream inputFileStream = null;

        try {
            inputFile = new File(fileName);
            inputFileStream = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            System.out.println("File " + fileName + " not found");
            return;
        }

        // start of file
        String outputString = "file_create, " + inputFile.getName();
        System.out.println(outputString);
        BridgeLinkMessageIO.writeMessage(pipeRef, outputString.getBytes(), TIMEOUT_2000);
        String replyText;
        try {
            replyText = getBridgeResponse(pipeRef, TIMEOUT_5000);
            System.out.println(replyText);
        } catch (TimeoutException e2) {
            System.out.println("No response from bridge");
            try {
                inputFileStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        // file data
        String fileIntro = "file_data, " + inputFile.getName() + ",";
        byte[] data = fileIntro.getBytes();
        byte[] buffer = new byte[MAX_DATA];
        // The header 'file_data, <name>,' is copied into the front of buffer once. Later reads
        // fill only the bytes after it, so every block starts with the same header. The name must
        // keep the header shorter than MAX_DATA.
        for (int i = 0; i < data.length; i++) {
            buffer[i] = data[i];
        }
        int lastPercentage = 0;
        try {
            int blockCount = 0;
            // Block count used for the progress figure. For a 1000-byte file named a.bin the
            // header is 17 bytes and each block carries 463. That gives maxBlocks = 1000 / 463 + 1
            // = 3, matching blocks of 463, 463 and 74 bytes.
            int maxBlocks = (int) (inputFile.length() / (MAX_DATA - data.length)) + 1;
            boolean abort = false;
            while (!abort) {
                // read returns -1 at end of file, which sets abort and ends the loop.
                int dataRead = inputFileStream.read(buffer, data.length, (MAX_DATA - data.length));
                if (dataRead > 0) {
                    replyText = new String(buffer);
                    // Byte 13 is a carriage return, so each progress line overwrites the last one.
                    // The percentage shown is the one computed after the previous block, and the
                    // header is printed without its trailing comma.
                    System.out.write(13);
                    System.out.print(Integer.toString(lastPercentage) + "% - " + replyText.substring(0, data.length - 1));
                    // Only the header plus the bytes just read are sent, so leftover bytes in
                    // buffer from a longer earlier block never go out.
                    byte[] bytesToWrite = new byte[data.length + dataRead];
                    for (int i = 0; i < data.length + dataRead; i++) {
                        bytesToWrite[i] = buffer[i];
                    }
                    // The CRC covers payload bytes only, not the headers, accumulated across all
                    // blocks in order.
                    for (int i = data.length; i < bytesToWrite.length; i++) {
                        crc32.update(bytesToWrite[i]);
                    }
                    BridgeLinkMessageIO.writeMessage(pipeRef, bytesToWrite, TIMEOUT_2000);
                    // The reply's content is not checked, but a missing reply throws and ends the
                    // data phase.
                    replyText = getBridgeResponse(pipeRef, TIMEOUT_5000);
                    blockCount++;
                    // Integer arithmetic: with maxBlocks 3, the three blocks give 33, 66 and 100.
                    lastPercentage = 100 * blockCount / maxBlocks;
                } else {
                    abort = true;
                }
            }
        } catch (IOException e) {
            System.out.println("Error reading input file: " + fileName);
            System.out.println(e.getMessage());
        } catch (TimeoutException e1) {
            System.out.println("No response from bridge");
        }
        System.out.write(13);
        System.out.print(Integer.toString(lastPercentage) + "% - ");

        //  end of file
        outputString = "file_end, " + inputFile.getName() + ", " + Long.toString(crc32.getValue(), 16);
        // The CRC is written in lowercase hex without leading zeros, as Long.toString with radix
        // 16 produces.
        System.out.println(outputString);
        BridgeLinkMessageIO.writeMessage(pipeRef, outputString.getBytes(), TIMEOUT_5000);

        try {
            inputFileStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Idle step of the main loop. When connected, it polls the pipe with a timeout of 1 and prints
     * any non-empty message, so output the bridge sends unasked still shows. When not connected,
     * it sleeps 50 ms so the loop does not spin.
     */
    private static void checkUsb(long pipeRef) {
        if (checkUSBConnection()) {
            byte[] reply = BridgeLinkMessageIO.readMessage(pipeRef, 1);
            if ((reply != null) && (reply.length > 0)) {
                System.out.print(new String(reply) + "\n");
            }
        } else {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Class UserThread
     *
     */
    static class UserThread extends Thread {

        /**
         * The same pipe reference main uses. This thread writes typed lines to it while the main
         * thread reads from and writes to it.
         */
        private long pipeRef;

        /**
         * Constructor of the thread.
         *
         * @param pipeRef pipe reference value
         */
        UserThread(long pipeRef) {
            this.pipeRef = pipeRef;
        }

        /**
         * 'exit' must match the whole line, ignoring case. 'read ' and 'download ' match as
         * prefixes in any case, and the rest of the line, untrimmed, becomes the file name handed
         * to the main thread. A second request of the same kind made before the main loop takes
         * the first replaces it. Any other non-empty line, 'help' included, goes to the bridge as
         * typed.
         */
        @Override
        public void run() {
            // create buffered reader that reads data from System.in
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            boolean quit = false;

            while (!quit) {
                try {
                    String userInput = in.readLine();
                    if (userInput != null) {
                        if (("exit").equalsIgnoreCase(userInput)) {
                            quit = true;
                        } else if (userInput.toLowerCase().startsWith("read ")) {
                            BridgeLinkCmdLine.testFileName = userInput.substring(5);
                        } else if (userInput.toLowerCase().startsWith("download ")) {
                            BridgeLinkCmdLine.downloadFileName = userInput.substring(9);
                        } else if (userInput.length() > 0) {
                            if (BridgeLinkMessageIO.isUSBConnected()) {
                                boolean ret = BridgeLinkMessageIO.writeMessage(pipeRef, userInput.getBytes(), TIMEOUT_1000);
                                if (!ret) {
                                    System.err.println("Error: Message could not be sent to bridgelink!");
                                }
                            } else {
                                System.out.print("USB Not connected\n");
                            }
                        }
                    } else {
                        // End of input, as when piped input ends or the console closes: same as exit
                        quit = true;
                    }
                } catch (IOException e) {
                    // A read error is printed and reading goes on.
                    System.err.println(e);
                }
            }
        }
    }

    public static void main(String[] args) {

        // open the command pipe back to the PC
        long pipeRef = BridgeLinkMessageIO.openCmdMessageIO();

        //Create a user input thread
        UserThread ui = new UserThread(pipeRef);

        System.out.print("+ Network Manager Bridge console program +\n");
        System.out.print("Type 'help' for available commands\n");
        System.out.print("Type 'exit' to quit\n");
        ui.start();
        // The loop ends once the input thread has seen "exit" or the end of input and no file job
        // is waiting. File jobs run here, one at a time.
        while (ui.isAlive() || (testFileName != null) || (downloadFileName != null)) {
            // A pending test file is taken before a pending download. While a job runs, USB state
            // is not polled and unasked messages are not printed.
            if (BridgeLinkCmdLine.testFileName != null) {
                String fileName = testFileName;
                // Cleared before the job starts, so the loop does not start it again and a file
                // asked for while it runs is kept for the next pass.
                testFileName = null;
                runTestFile(fileName, pipeRef);
            } else if (BridgeLinkCmdLine.downloadFileName != null) {
                String fileName = downloadFileName;
                downloadFileName = null;
                downloadFile(fileName, pipeRef);
            } else {
                checkUsb(pipeRef);
            }
        }

        // Reached only after the input thread has ended and both job fields are null.
        System.out.print("Bye\n");
    }
}
