package app.chat.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.chat.FileInfo;
import app.util.SizeFormatter;

/**
 * Lists a directory for the file chooser: first a "Parent Directory" entry (author: the parent's
 * path), then the folders (path "folder") and the files (path "file", url: the size shown,
 * description: the size in bytes, which the chooser hands on as the file's size), each group
 * sorted by name; the author of every entry is its absolute path. Hidden entries are left out.
 */
public class DirectoryLister {

    public ArrayList<FileInfo> listFiles(File directory) {
        ArrayList<FileInfo> folders = new ArrayList<>();
        ArrayList<FileInfo> files = new ArrayList<>();
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    folders.add(new FileInfo(child.getName(), "folder", child.getAbsolutePath(), "", ""));
                } else {
                    FileInfo file = new FileInfo(child.getName(), "file", child.getAbsolutePath(),
                            SizeFormatter.format(String.valueOf(child.length())), String.valueOf(child.length()));
                    file.setSize(child.length());
                    files.add(file);
                }
            }
        }
        Collections.sort(folders);
        Collections.sort(files);
        ArrayList<FileInfo> list = new ArrayList<>();
        File parent = directory.getParentFile();
        list.add(new FileInfo("..", "Parent Directory",
                (parent != null ? parent : directory).getAbsolutePath(), "", ""));
        list.addAll(folders);
        list.addAll(files);
        return list;
    }
}
