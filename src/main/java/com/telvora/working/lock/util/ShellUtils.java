/*
 * Runs shell commands by writing them to the standard input of a new sh or su process and collects
 * its stdout and stderr as text. execCommand writes each command on its own line, ends with exit,
 * closes the input, and reads both streams before waiting for the process.
 */
package com.telvora.working.lock.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {

    /**
     * Runs the commands one after another in one shell ("su" when isRoot, else "sh") and waits
     * for it to end. A shell that cannot start gives null messages.
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot) {
        CommandResult commandResult = new CommandResult();
        try {
            Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                os.write(command.getBytes());
                os.writeBytes("\n");
            }
            // exit ends the shell after the last command, so the reads below reach end of stream.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // Stdout is read to its end before stderr is read at all.
            commandResult.successMsg = readAll(process.getInputStream());
            commandResult.errorMsg = readAll(process.getErrorStream());
            // The exit code is not kept; only the two texts are returned.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            // After a failure, a message that was already read stays set and the other stays null.
            e.printStackTrace();
        }
        return commandResult;
    }

    private static String readAll(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Each line gets a newline appended, so non-empty output ends with "\n" and no output
            // gives "".
            builder.append(line).append('\n');
        }
        reader.close();
        return builder.toString();
    }

    public static class CommandResult {
        public String successMsg;
        public String errorMsg;
    }
}
