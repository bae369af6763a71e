package com.ms.engage.utils;

/**
 * Icon of a chat attachment by its file type or name.
 */
public class FileIconUtil {

    public static int getFileIcon(String fileType) {
        return FileUtility.getFileIcon(fileType != null && !fileType.contains(".") ? "x." + fileType : fileType);
    }
}
