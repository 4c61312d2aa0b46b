/*
 * Checks that startPrinterUtility runs bin/ReceiptPrinter.exe from a home whose path contains a
 * space, and that the arguments "Printer 0 SALE" are passed.
 */
package yes.yeseft.server;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The receipt printer utility is started from the home's bin folder with its arguments. */
public class WindowsUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printerUtilityStartsFromAHomeWithASpace() throws Exception {
        Path home = tmp.newFolder("Program Files").toPath();
        Path printer = Files.createDirectories(home.resolve("bin")).resolve("ReceiptPrinter.exe");
        Path args = home.resolve("args.txt");
        // The executable is a shell script that writes its arguments to args.txt.
        Files.write(printer, ("#!/bin/sh\necho \"$*\" > '" + args + "'\n").getBytes());
        printer.toFile().setExecutable(true);
        new WindowsUtils(home.toString()).startPrinterUtility(0, home.toString(), "SALE");
        File written = args.toFile();
        // The utility is started without waiting for it, so the test polls for up to 5 s until
        // args.txt has content.
        for (int i = 0; i < 50 && written.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("Printer 0 SALE\n", written.exists() ? new String(Files.readAllBytes(args)) : "not started");
    }
}
