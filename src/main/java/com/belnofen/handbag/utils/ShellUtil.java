/*
 * Runs one command string in an sh or su process and collects its exit code, stdout and stderr
 * into a CommandResult. stdout is read on the calling thread and stderr on a helper thread, and
 * both must finish before the result is built.
 */
package com.belnofen.handbag.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 执行 shell 命令
 */
public class ShellUtil {

    public static class CommandResult {
        /** 退出码，0 为成功，-1 为无法执行 */
        public int result;
        public String successMsg;
        public String errorMsg;

        CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * 用 sh（isRoot 时用 su）执行 command，等待结束，返回退出码与输出
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            // The command is fed through the shell's stdin rather than as an argument; the
            // appended exit makes the shell end after it, and closing the stream marks the end of
            // input.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                os.write(command.getBytes());
                os.writeBytes("\nexit\n");
                os.flush();
            }
            final Process p = process;
            final ByteArrayOutputStream err = new ByteArrayOutputStream();
            // stderr 在另一线程读，避免任一管道写满后进程阻塞
            Thread errReader = new Thread(() -> copy(p.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            // stdout has already reached end of stream here; joining errReader afterwards makes
            // sure err holds all of stderr before toString.
            int code = process.waitFor();
            errReader.join();
            return new CommandResult(code, out.toString(), err.toString());
        } catch (IOException | InterruptedException e) {
            // A failure to start the process, or an interrupt, yields code -1 with the exception
            // message and no stdout.
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[4096];
        int n;
        try (InputStream is = in) {
            // Reads until end of stream and closes the stream; an IOException ends the copy
            // quietly and keeps the bytes already read.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
        }
    }
}
