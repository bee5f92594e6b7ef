/*
 * Wraps the zip4j ZipFile API to pack a single file, a list of files or a whole folder into an
 * archive at destFilePath, and to extract an archive. The three zip methods use the same
 * compression settings and turn on encryption with the given password only when it is non-empty.
 * Failures do not reach the caller: the zip methods print the ZipException and return null, and
 * unzipFile returns false.
 */
package com.belrovio.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class DHCC_ZipUtils {


    /**
     * Returns null without creating anything when the source does not exist; otherwise returns the
     * archive file zip4j reports.
     */
    public static File zipFile(File srcFile, String destFilePath, String password) {
        if (!srcFile.exists()) {
            return null;
        }
        // 压缩参数；有密码时启用加密
        ZipParameters parameters = new ZipParameters();
        // These compression and encryption values are repeated in zipFiles and zipFolder; keep all
        // three in step when changing them.
        parameters.setCompressionMethod(8);
        parameters.setCompressionLevel(5);
        if (!TextUtils.isEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);
            parameters.setPassword(password);
        }
        try {
            ZipFile zipFile = new ZipFile(destFilePath);
            zipFile.addFile(srcFile, parameters);
            File outZipFile = zipFile.getFile();
            return outZipFile;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A null or empty array returns null; null entries are skipped, so {a, null, b} archives a and
     * b.
     */
    public static File zipFiles(File[] files, String destFilePath, String password) {
        if (files == null || files.length == 0) {
            return null;
        }
        // 压缩参数；有密码时启用加密
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(8);
        parameters.setCompressionLevel(5);
        if (!TextUtils.isEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);
            parameters.setPassword(password);
        }
        ArrayList<File> fileList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file != null) {
                fileList.add(file);
            }
        }
        try {
            ZipFile zipFile = new ZipFile(destFilePath);
            zipFile.addFiles(fileList, parameters);
            File outZipFile = zipFile.getFile();
            return outZipFile;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A missing folder returns null; otherwise the folder and its contents are added with the same
     * settings as zipFile.
     */
    public static File zipFolder(File srcFolder, String destFilePath, String password) {
        if (!srcFolder.exists()) {
            return null;
        }
        // 压缩参数；有密码时启用加密
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(8);
        parameters.setCompressionLevel(5);
        if (!TextUtils.isEmpty(password)) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);
            parameters.setPassword(password);
        }
        try {
            ZipFile zipFile = new ZipFile(destFilePath);
            zipFile.addFolder(srcFolder, parameters);
            File outZipFile = zipFile.getFile();
            return outZipFile;
        } catch (ZipException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Any exception returns false. The password is applied only when isEncrypted() is true and the password
     * is non-empty.
     */
    public static boolean unzipFile(File zipFileFile, String destFilePath, String password) {
        try {
            ZipFile zipFile = new ZipFile(zipFileFile);
            if (zipFile.isEncrypted() && !TextUtils.isEmpty(password)) {
                zipFile.setPassword(password);
            }
            // Every entry is written under destFilePath.
            zipFile.extractAll(destFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
