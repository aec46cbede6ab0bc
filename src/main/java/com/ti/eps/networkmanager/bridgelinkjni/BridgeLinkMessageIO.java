package com.ti.eps.networkmanager.bridgelinkjni;

/**
 * @ingroup jni
 *
 */
public final class BridgeLinkMessageIO {

    /* Load the DLL.
	 *
	 * If this doesn't work on Windows, check the system PATH.
	 * Especially older JDKs.
	 *
	 * Make sure that you don't have multiple versions of JDK installed.
	 */
    static {
        // Loads the "bridgelink" native library under its platform file name, for example
        // bridgelink.dll on Windows or libbridgelink.so on Linux. If the library is not on the
        // library path, the first use of this class throws UnsatisfiedLinkError, and none of the
        // native methods can run. Pipe references are opaque values and are passed back unchanged.
        System.loadLibrary("bridgelink"); // use bridgelink.dll (on windows)
    }

    // prevent instantiation of the class, since all methods are static
    private BridgeLinkMessageIO() {
    }

    /**
     * Open the pipe back to the PC.
     *
     * This function opens the command pipe and remains open until the IDE
     * requests that the application terminate.
     *
     * @return long a reference to the JNI pipe
     */
    public static native long openCmdMessageIO();

    /**
     * Close the command pipe opened by openCmdMessageIO
     *
     * @param pipeRef a reference to the JNI pipe returned by openCmdMessageIO
     */
    public static native void closeCmdMessageIO(long pipeRef);

    /**
     * Open the pipe to the 1080 Server
     *
     * This function opens the command pipe and remains open until the IDE
     * requests that the application terminate.
     *
     * @return long a reference to the JNI pipe
     */
    public static native long openNetMessageIO();

    /**
     * Check if the USB bridge proxy is connected to a USB bridge device
     *
     * @return boolean true if USB device connected
     */
    public static native boolean isUSBConnected();

    /**
     * Read the command pipe
     *
     * This function returns the first available JSON message from the command
     * pipe. If the pipe is not available for reading, it returns immediately;
     * if the pipe is available for reading, but there is no data read within
     * BLMSG_PIPE_DELAY_MSEC, an empty string is returned. If the command pipe
     * is not open, returns NULL.
     *
     * @param pipeRef a reference to the JNI pipe previously returned by a call
     * to openCmdMessageIO
     * @param timeout read timeout
     * @return Java byte array containing a single message from the command pipe
     */
    public static native byte[] readMessage(long pipeRef, int timeout);

    /**
     * Write a string to pipe and terminate by adding LF and/or CR characters.
     *
     * @param pipeRef a reference to the named pipe previously returned by a
     * call to either openCmdMessageIO
     * @param message text to be written to pipe
     * @return bool true if message written, false if message dropped or other
     * error.
     */
    public static native boolean writeMessage(long pipeRef, byte[] message, int timout);
}
