package com.belrovio.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class DHCC_ZipUtils {


    /**
     * srcFile must be non-null. A missing source or a ZipException yields null.
     */
    public static File zipFile(File srcFile, String destFilePath, String password) {
        if (!srcFile.exists()) {
            return null;
        }
        // 压缩参数；有密码时启用加密
        ZipParameters parameters = new ZipParameters();
        parameters.r(8);
        parameters.q(5);
        // A null or empty password means none of these password settings are applied.
        if (!TextUtils.isEmpty(password)) {
            parameters.t(true);
            parameters.u(0);
            parameters.x(password);
        }
        try {
            ZipFile zipFile = new ZipFile(destFilePath);
            zipFile.c(srcFile, parameters);
            File outZipFile = zipFile.y();
            return outZipFile;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Null entries are skipped. A null or empty array returns null without touching destFilePath.
     */
    public static File zipFiles(File[] files, String destFilePath, String password) {
        if (files == null || files.length == 0) {
            return null;
        }
        // 压缩参数；有密码时启用加密
        ZipParameters parameters = new ZipParameters();
        parameters.r(8);
        parameters.q(5);
        if (!TextUtils.isEmpty(password)) {
            parameters.t(true);
            parameters.u(0);
            parameters.x(password);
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
            zipFile.b(fileList, parameters);
            File outZipFile = zipFile.y();
            return outZipFile;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The contract matches zipFile: a missing folder or a ZipException yields null.
     */
    public static File zipFolder(File srcFolder, String destFilePath, String password) {
        if (!srcFolder.exists()) {
            return null;
        }
        // 压缩参数；有密码时启用加密
        ZipParameters parameters = new ZipParameters();
        parameters.r(8);
        parameters.q(5);
        if (!TextUtils.isEmpty(password)) {
            parameters.t(true);
            parameters.u(0);
            parameters.x(password);
        }
        try {
            ZipFile zipFile = new ZipFile(destFilePath);
            zipFile.a(srcFolder, parameters);
            File outZipFile = zipFile.y();
            return outZipFile;
        } catch (ZipException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Any exception returns false. The password is applied only when E() is true and the password
     * is non-empty.
     */
    public static boolean unzipFile(File zipFileFile, String destFilePath, String password) {
        try {
            ZipFile zipFile = new ZipFile(zipFileFile);
            if (zipFile.E() && !TextUtils.isEmpty(password)) {
                zipFile.O(password);
            }
            zipFile.o(destFilePath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
