/*
 * Checks two utilities under Robolectric. The clipboard helper trims copied text and remembers the
 * last copy, so a later read can be told apart from text another app put on the clipboard. The zip
 * helper packs single files, file arrays or a whole folder, with or without a password, and
 * unpacks an archive into a target directory. Every file and folder comes from the TemporaryFolder
 * rule and is removed after each test.
 */
package com.belrovio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ClipBoardAndZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiedTextIsReadBackAndMatchedAgainstTheLastCopy() {
        // Before any copy through the helper the stored clip matches nothing, so even arbitrary
        // text gives false.
        assertFalse(DHCC_ClipBoardUtil.matchesStoredClip("anything"));

        // The surrounding spaces are expected to be trimmed both in what is read back and in what
        // is stored for matching.
        DHCC_ClipBoardUtil.copyToClipboard(context, "  淘口令 ABC  ");
        assertEquals("淘口令 ABC", DHCC_ClipBoardUtil.readClipboard(context));
        assertTrue(DHCC_ClipBoardUtil.matchesStoredClip(DHCC_ClipBoardUtil.readClipboard(context)));

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the primary clip directly bypasses the helper, so the stored copy keeps the
        // earlier text and no longer equals the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText("text", "copied elsewhere"));
        assertFalse(DHCC_ClipBoardUtil.matchesStoredClip(DHCC_ClipBoardUtil.readClipboard(context)));
    }

    private File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void filesAndFoldersZipAndUnzipWithAndWithoutAPassword() throws Exception {
        File src = tmp.newFolder("src");
        File a = write(src, "a.txt", "alpha");
        File b = write(src, "b.txt", "beta");

        // The null entry in the array is expected to be skipped rather than fail the zip, and the
        // files are stored flat, so b.txt lands directly in out.
        File plain = DHCC_ZipUtils.zipFiles(new File[]{a, null, b}, new File(tmp.getRoot(), "plain.zip").getPath(), null);
        File out = tmp.newFolder("out");
        assertTrue(DHCC_ZipUtils.unzipFile(plain, out.getPath(), null));
        assertArrayEquals("beta".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(out, "b.txt").toPath()));

        // Zipping a folder keeps the folder's own name as the entry prefix, which is why the
        // extracted file is read at src/a.txt below.
        File locked = DHCC_ZipUtils.zipFolder(src, new File(tmp.getRoot(), "locked.zip").getPath(), "s3cret");
        // A wrong password makes unzipFile return false rather than throw, and a fresh folder
        // keeps this attempt apart from the successful one.
        assertFalse(DHCC_ZipUtils.unzipFile(locked, tmp.newFolder("wrong").getPath(), "nope"));
        File good = tmp.newFolder("good");
        assertTrue(DHCC_ZipUtils.unzipFile(locked, good.getPath(), "s3cret"));
        assertEquals("alpha", new String(Files.readAllBytes(new File(good, "src/a.txt").toPath()), StandardCharsets.UTF_8));

        // Zipping a file that does not exist yields null instead of an archive.
        assertNull(DHCC_ZipUtils.zipFile(new File(src, "missing.txt"), new File(tmp.getRoot(), "m.zip").getPath(), null));
    }
}
