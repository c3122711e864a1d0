/*
 * Deletes file trees and measures their total size on disk, with string-path wrappers for both
 * operations. Deletion recurses depth first and leaves alone any entry whose path contains
 * "download". Size counting walks directories with an explicit stack rather than recursion.
 */
package app.file2;

import android.text.TextUtils;

import java.io.File;
import java.util.Stack;

public class FileUtils2 {

    /**
     * Returns true for every non-null argument, whether or not anything was actually removed.
     * Children go first because File.delete only removes empty directories. A child's path extends
     * its parent's path, so below a directory whose path contains "download" nothing at all is
     * deleted.
     */
    public static boolean deleteRecursively(File file) {
        if(file == null){
            return false;
        }
        if(file.isDirectory()){
            File[] files = file.listFiles();
            if(files != null){
                for(File each:files){
                    deleteRecursively(each);
                }
            }
            if(!file.getPath().contains("download")){
                file.delete();
            }
        }else{
            if(!file.getPath().contains("download")){
                file.delete();
            }
        }
        return true;
    }
    public static long computeSize(File root) {
        if (root == null) {
            return 0;
        }
        if (!root.exists()) {
            return 0;
        }
        if (!root.canRead()) {
            return 0;
        }
        if (root.isFile()) {
            return root.length();
        }
        long size = 0;
        // Only directories are pushed; files found in a listing are added at once, and unreadable
        // or empty directories add nothing.
        Stack<File> stack = new Stack<File>();
        stack.push(root);
        while (!stack.empty()) {
            File temp = stack.pop();
            if (temp == null) {
                continue;
            }
            if (temp.isFile()) {
                size += temp.length();
            } else {
                File[] files = temp.listFiles();
                if (files == null || files.length == 0) {
                    continue;
                }
                for (File f : files) {
                    if (f == null) {
                        continue;
                    }
                    if (f.isFile()) {
                        size += f.length();
                    } else {
                        stack.push(f);
                    }
                }
            }
        }
        return size;
    }
    public static long computeSizeOfPath(String root) {
        if (TextUtils.isEmpty(root)) {
            return 0;
        }
        return computeSize(new File(root));
    }
    /**
     * A null path throws NullPointerException from the File constructor rather than returning
     * false.
     */
    public static boolean deletePath(String downloadFilePath) {
        File file = new File(downloadFilePath);
        return deleteRecursively(file);
    }
}
