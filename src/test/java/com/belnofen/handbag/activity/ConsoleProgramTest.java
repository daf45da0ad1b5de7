/*
 * Captures standard output as UTF-8 while the console program's main runs with no arguments, then
 * restores the real stream and compares the printed text with the expected two lines.
 */
package com.belnofen.handbag.activity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ConsoleProgramTest {

    @Test
    public void printsTextWithBracePlaceholderReplaced() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            com.belnofen.handbag.activity.Test.main(new String[0]);
        } finally {
            // Restored in finally, so later tests print to the real console even if main throws.
            System.setOut(out);
        }
        // The comparison is exact: one \n between the lines and nothing after the second, so a
        // trailing line break would fail.
        String printed = buffer.toString(StandardCharsets.UTF_8.name());
        assertEquals("【正确下单步骤：识别图中二维码→领券购买复制淘口令→点开手机淘宝领券下单！！】\n"
                + "復製这条评论信息ddddddddd，去【tao寳】下单", printed);
    }
}
